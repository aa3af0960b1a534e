/*
 * Drives the bug-report window end to end against a ReportServer on a free port that stores each
 * report in the temp folder. A Jframe client whose update port leads nowhere sits on its loading
 * screen while the test opens the window with "::bugreport", places two comments, sends the report
 * and checks the stored PNG and text against the client's screen and log buffer. A second report
 * sent at once must come back with a wait message. The second test points the report port at a
 * closed socket and expects the connection error. Both set static Client fields before creating a
 * client and reuse ErrorLogsTest's press, waitFor and waitForWindow helpers.
 */
package src.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static src.frame.ErrorLogsTest.press;
import static src.frame.ErrorLogsTest.waitFor;
import static src.frame.ErrorLogsTest.waitForWindow;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.ReportServer;
import src.Client;
import src.Jframe;
import src.client.PreferenceKey;

/**
 * The bug-report window, opened by the "::bugreport" client command, against the report service
 * stand-in. Runs under Xvfb.
 */
class BugReportFrameTest {

    @TempDir
    File folder;

    @Test
    void reportsTheScreenshotWithTwoCommentsThenRefusesASecondAtOnce() throws Exception {
        // Port 0 lets the system choose a free port, which getPort then reports to the client.
        ReportServer server = new ReportServer(0, folder, 60);
        new Thread(server).start();
        Client.reportPort = server.getPort();
        // Opening and closing a socket yields a port with no listener, so the client's update
        // connection fails and loading stops on "Unable to load".
        try (ServerSocket closed = new ServerSocket(0)) {
            Client.updatePort = closed.getLocalPort();
        }
        Client.cacheDirectory = folder.toString();
        Client client = new Jframe();
        Client.loginName = "alice";
        // This line must come back as the end of bug-1.txt.
        client.logBuffer.append("log line\n");
        try {
            // No update server: the loading screen stays once it says so (and is drawn again).
            waitFor(() -> Client.gameScreen.width == client.getWidth() && client.loadingText.startsWith("Unable to load")
                    && Arrays.stream(Client.gameScreen.pixels).anyMatch(pixel -> pixel != 0));
            Thread.sleep(200);
            assertTrue(client.handleClientCommand("::bugreport"));
            BugReportFrame frame = waitForWindow(BugReportFrame.class);
            // The window shape's bounds match the window size, so the shape covers the whole
            // window.
            assertEquals(frame.getSize(), frame.getShape().getBounds().getSize());
            // The content pane starts at the frame's origin, so a click at a frame point puts a
            // comment at the same content-pane point, which commentAt relies on.
            assertEquals(new Point(0, 0), SwingUtilities.convertPoint(frame.getContentPane(), 0, 0, frame));

            // The second comment goes in the screenshot's last 8 columns.
            int[][] places = {{100, 100}, {frame.getWidth() - 12, 200}};
            // Each pass arms "Add Comment", presses button 1 at the point to place a CommentArea
            // there, and fills it with text.
            for (int[] at : places) {
                press(frame, "Add Comment");
                // Run on the event thread and waited for, so the comment exists before commentAt
                // searches for it.
                SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), 0, at[0], at[1], 1, false, MouseEvent.BUTTON1)));
                SwingUtilities.invokeAndWait(() -> commentAt(frame, at[0], at[1]).setText("here"));
            }
            press(frame, "Report");
            waitFor(() -> frame.message.startsWith("Report succefully sent!"));
            // Ref 1 is the first report the server numbered, and it also names bug-1.png and
            // bug-1.txt.
            assertEquals("Report succefully sent! Thank you for helping! (Ref: 1)", frame.message);

            BufferedImage png = ImageIO.read(new File(folder, "bug-1.png"));
            // Only the middle row is compared pixel by pixel with the client's game screen image.
            int middle = png.getHeight() / 2;
            assertEquals(Client.gameScreen.width, png.getWidth());
            for (int x = 0; x < png.getWidth(); x++) {
                assertEquals(Client.gameScreen.image.getRGB(x, middle), png.getRGB(x, middle));
            }
            for (int[] at : places) {
                // For each comment, the pixel 7 left of it and 19 above it must be pure red in its
                // low 16 bits; for the comment at (100,100) that is pixel (93,81).
                int corner = png.getRGB(at[0] - 7, at[1] - 19);
                assertTrue((corner & 0xFFFF) == 0 && (corner & 0xFF0000) != 0, Integer.toHexString(corner));
            }
            String details = Files.readString(new File(folder, "bug-1.txt").toPath());
            assertTrue(details.startsWith("Player: alice\nCategory: 0\nWorld: 1\nVersion: 19\nRevision: 5\nError code: 0\n")
                    && details.endsWith("\nlog line\n"), details);
            assertTrue(Client.preferences.getString(PreferenceKey.LAST_BUG_REPORT, "").matches("\\d+"));

            press(frame, "Report");
            waitFor(() -> frame.message.startsWith("Please wait more "));
            // Stripping every non-digit leaves the seconds, so the message must hold no other
            // digits.
            int seconds = Integer.parseInt(frame.message.replaceAll("\\D", ""));
            assertTrue(seconds > 0 && seconds <= 60, frame.message);
            assertFalse(new File(folder, "bug-2.png").exists());

            press(frame, "Cancel");
            assertFalse(frame.isDisplayable());
        } finally {
            // Stops the server and tears down the client and its frame even when an assertion
            // fails.
            server.close();
            client.destroy();
            client.frame.dispose();
        }
    }

    @Test
    void reportWithoutTheServiceIsAConnectionError() throws Exception {
        try (ServerSocket unused = new ServerSocket(0)) {
            Client.reportPort = unused.getLocalPort();
        }
        // The window is opened directly, with no loading screen or command.
        new Client().openBugReport();
        BugReportFrame frame = waitForWindow(BugReportFrame.class);
        press(frame, "Report");
        waitFor(() -> "Connection error... please try again later.".equals(frame.message));
        press(frame, "Cancel");
    }

    /**
     * Scans only the content pane's direct children for a CommentArea whose top-left corner is
     * exactly the clicked point.
     */
    private static CommentArea commentAt(BugReportFrame frame, int x, int y) {
        for (Component child : frame.getContentPane().getComponents()) {
            if (child instanceof CommentArea && child.getX() == x && child.getY() == y) {
                return (CommentArea) child;
            }
        }
        throw new AssertionError("no comment at " + x + "," + y);
    }
}
