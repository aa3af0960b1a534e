/*
 * Builds a SnapshotViewer holding two snapshots of 3x2 PNG frames, each frame marked by one
 * coloured pixel at (1,1). The test selects snapshots and frames in code and reads the colour of
 * the shown icon. All Swing work runs inside invokeAndWait on the event thread, and the viewer is
 * disposed even when an assertion fails.
 */
package src.util.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The viewer lists snapshots; choosing one and a frame of it (by code, as the keyboard does:
 * no adjusting events) shows that frame.
 */
class SnapshotViewerTest {

    @Test
    void choosingSnapshotAndFrameShowsThatFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SnapshotViewer viewer = new SnapshotViewer(null);
            try {
                // Bank's two frames are red, then green.
                viewer.add(new Snapshot(viewer, "Bank", new int[] {3, 2}, new byte[][] {png(0xFF0000), png(0x00FF00)}));
                viewer.add(new Snapshot(viewer, "Lobby", new int[] {3, 2}, new byte[][] {png(0x0000FF)}));
                viewer.setVisible(true);
                assertEquals(2, viewer.snapshotList.getModel().getSize());
                assertEquals(0x0000FF, shown(viewer)); // the newest, its first frame

                // Index 0 is Bank, the first snapshot added, so the list keeps the order of
                // adding.
                viewer.snapshotList.setSelectedIndex(0);
                assertEquals(2, viewer.frameList.getModel().getSize());
                assertEquals(0xFF0000, shown(viewer));
                viewer.frameList.setSelectedIndex(1);
                assertEquals(0x00FF00, shown(viewer));
                assertTrue(viewer.info.getText().contains("Bank:"));
                assertTrue(viewer.info.getText().contains("Size: 3x2\nFrames: 2"));
            } catch (Exception e) {
                // Checked exceptions are wrapped because the Runnable cannot throw them, and
                // invokeAndWait passes the failure back to the test.
                throw new RuntimeException(e);
            } finally {
                viewer.dispose();
            }
        });
    }

    /**
     * Reads the marked pixel of the shown icon with the alpha bits masked off, which requires the
     * icon image to be a BufferedImage.
     */
    private static int shown(SnapshotViewer viewer) {
        ImageIcon icon = (ImageIcon) viewer.frameView.getIcon();
        return ((BufferedImage) icon.getImage()).getRGB(1, 1) & 0xFFFFFF;
    }

    private static byte[] png(int rgb) throws Exception {
        // The rest of the image stays black, so only pixel (1,1) tells the frames apart.
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
