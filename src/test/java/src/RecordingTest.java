/*
 * Tests the client's "::record" and "::snapshot" chat commands by calling handleClientCommand
 * directly on a live client. The recording test keeps the loading screen unchanging, parses the
 * written AVI's RIFF chunks, and compares the frame count with the elapsed time and the last frame
 * with the screen's pixels. The snapshot test opens the windowed client and counts the entries in
 * the snapshot viewer's lists.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import src.avi.AviWriterTest;
import src.avi.AviWriterTest.Riff;
import src.util.ui.SnapshotViewer;

/**
 * The client's chat commands: "::record" records the game screen to an AVI file at 30 frames per
 * second, "::snapshot" takes a short snapshot and shows it in the snapshot viewer. Runs under Xvfb.
 */
class RecordingTest {

    @Test
    void recordCommandWritesGameScreenToAviInNamedFolder(@TempDir File dir) throws Exception {
        // no update server: the loading screen stays the same while it waits to retry
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed at the end of the try block, so nothing listens on its port,
            // and every attempt to reach the update server fails.
            Client.updatePort = closed.getLocalPort();
        }
        Client.cacheDirectory = dir.toString();
        Client client = new Client();
        Client.gameScreen.setDimensions(765, 503);
        client.start();
        try {
            JframeTest.waitFor(() -> client.loadingText.startsWith("Unable to load title screen - retrying"));
            // handleClientCommand returns true for a command the client handles itself; "::open"
            // is left to the server, so it returns false.
            assertTrue(client.handleClientCommand("::record " + dir));
            long start = System.currentTimeMillis();
            Thread.sleep(1000);
            assertTrue(client.handleClientCommand("::record"));
            long seconds = System.currentTimeMillis() - start;
            assertFalse(client.handleClientCommand("::open 5"));

            File[] files = dir.listFiles((folder, name) -> name.endsWith(".avi"));
            assertEquals(1, files.length);
            List<Riff> chunks = AviWriterTest.read(files[0]);
            ByteBuffer avih = chunks.get(2).data();
            // In the AVI main header, offset 16 holds the total frame count and offsets 32 and 36
            // the width and height.
            int frames = avih.getInt(16);
            // seconds holds milliseconds, so the expected count is ms * 30 / 1000; for 1000 ms
            // that is 30, accepting 27 to 32.
            assertTrue(frames >= seconds * 30 / 1000 - 3 && frames <= seconds * 30 / 1000 + 2, frames + " frames");
            assertEquals(Client.gameScreen.width, avih.getInt(32));
            assertEquals(Client.gameScreen.height, avih.getInt(36));
            // Each "00db" chunk is one uncompressed video frame, and the index, the last chunk,
            // holds 16 bytes per frame.
            assertEquals(frames, chunks.stream().filter(c -> c.id().equals("00db")).count());
            assertEquals(frames * 16, chunks.get(chunks.size() - 1).data().limit());

            // the loading screen does not change: the last frame is the screen now (bottom row first)
            ByteBuffer last = chunks.get(chunks.size() - 2).data();
            int width = Client.gameScreen.width;
            // Each frame row is 3 bytes per pixel padded to a multiple of 4; at width 765 that is
            // 2295 rounded up to 2296.
            int stride = (width * 3 + 3) & ~3;
            int[] expected = new int[width];
            int[] actual = new int[width];
            for (int y = 0; y < Client.gameScreen.height; y += 17) {
                for (int x = 0; x < width; x++) {
                    int at = (Client.gameScreen.height - 1 - y) * stride + x * 3;
                    // The bytes are blue, green, red, rebuilt into 0xRRGGBB; every 17th row is
                    // compared, and the row order is flipped.
                    actual[x] = (last.get(at) & 0xFF) | (last.get(at + 1) & 0xFF) << 8 | (last.get(at + 2) & 0xFF) << 16;
                    expected[x] = Client.gameScreen.pixels[y * width + x] & 0xFFFFFF;
                }
                assertArrayEquals(expected, actual, "row " + y);
            }
        } finally {
            client.destroy();
        }
    }

    @Test
    void snapshotCommandListsSnapshotsInViewer() throws Exception {
        Client client = new Jframe();
        try {
            // The screen must match the window's width and show lit pixels before the first
            // snapshot is taken.
            JframeTest.waitFor(() -> Client.gameScreen.width == client.getWidth() && client.getWidth() >= 790 && JframeTest.litPixels() > 0);
            assertTrue(client.handleClientCommand("::snapshot"));
            JframeTest.waitFor(() -> client.getSnapshotViewer() != null && client.getSnapshotViewer().isVisible());
            client.handleClientCommand("::snapshot");
            SnapshotViewer viewer = client.getSnapshotViewer();
            JframeTest.waitFor(() -> viewer.snapshotList.getModel().getSize() == 2);
            // Each snapshot lists SNAPSHOT_FRAMES frames.
            assertEquals(Client.SNAPSHOT_FRAMES, viewer.frameList.getModel().getSize());
        } finally {
            client.destroy();
            client.frame.dispose();
            if (client.getSnapshotViewer() != null) {
                client.getSnapshotViewer().dispose();
            }
        }
    }
}
