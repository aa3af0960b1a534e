/*
 * Tests the console-logs window and provides the polling and button helpers that
 * BugReportFrameTest imports. The first test takes the window through Send Report, Copy, Update,
 * Clear and Done in order against a ReportServer writing to the temp folder. The second points the
 * report port at a closed socket and expects the failure line. The third resets the private static
 * consoleCaptured flag by reflection so that a new client captures System.err again. All waits
 * poll every 20 ms for up to 10 seconds, and button clicks run on the event thread.
 */
package src.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.ReportServer;
import src.Client;

/**
 * The console-logs window, opened by the "::logs" client command, against the report service
 * stand-in. Runs under Xvfb.
 */
class ErrorLogsTest {

    @TempDir
    File folder;

    @Test
    void sendsCopiesUpdatesClearsAndCloses() throws Exception {
        ReportServer server = new ReportServer(0, folder, 60);
        new Thread(server).start();
        Client.reportPort = server.getPort();
        Client client = new Client();
        Client.loginName = "alice";
        client.logBuffer.append("Loading done\n");
        try {
            assertTrue(client.handleClientCommand("::logs"));
            ErrorLogs logs = waitForWindow(ErrorLogs.class);
            // The text area is filled from the client's log buffer when the window opens.
            assertEquals("Loading done\n", logs.area.getText());
            assertEquals(logs.getSize(), logs.getShape().getBounds().getSize());

            press(logs, "Send Report");
            // ID 1 is the first report the server stored, which is why the file read next is
            // logs-1.txt.
            waitFor(() -> logs.status.getText().equals("Logs report successfully sent! ID: 1"));
            // Layout is run on the event thread first, so the check sees the status label's real
            // bounds after its longer text.
            SwingUtilities.invokeAndWait(logs::validate);
            assertTrue(new Rectangle(logs.status.getParent().getSize()).contains(logs.status.getBounds()), "status line hidden");
            String stored = Files.readString(new File(folder, "logs-1.txt").toPath());
            assertTrue(stored.startsWith("Player: alice\n") && stored.endsWith("\nLoading done\n"), stored);

            press(logs, "Copy");
            assertEquals("Loading done\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

            client.logBuffer.append("Later line\n");
            // Update reads the log buffer again, picking up the line appended after the window
            // opened.
            press(logs, "Update");
            assertEquals("Loading done\nLater line\n", logs.area.getText());

            press(logs, "Clear");
            assertEquals("", logs.area.getText());
            // Clear empties the client's log buffer as well as the text area.
            assertEquals(0, client.logBuffer.length());

            press(logs, "Done");
            assertFalse(logs.isDisplayable());
        } finally {
            server.close();
        }
    }

    @Test
    void sendReportWithoutTheServiceShowsTheFailureLine() throws Exception {
        try (ServerSocket unused = new ServerSocket(0)) {
            Client.reportPort = unused.getLocalPort();
        }
        Client client = new Client();
        client.openConsoleLogs();
        ErrorLogs logs = waitForWindow(ErrorLogs.class);
        press(logs, "Send Report");
        waitFor(() -> logs.status.getText().equals("Unable to send logs report, please try again later..."));
        press(logs, "Done");
    }

    @Test
    void errorLinesShowInTheLogs() throws Exception {
        // The console is captured once, for the first client: this one.
        Field captured = Client.class.getDeclaredField("consoleCaptured");
        captured.setAccessible(true);
        // The flag is reset to false so this client captures the console even if an earlier test's
        // client already did.
        captured.set(null, false);
        Client client = new Client();
        // Printed after the client exists, this error line must show up in the area with its
        // newline.
        System.err.println("Invalid music");
        client.handleClientCommand("::logs");
        ErrorLogs logs = waitForWindow(ErrorLogs.class);
        assertTrue(logs.area.getText().contains("Invalid music\n"), logs.area.getText());
        press(logs, "Done");
    }

    /**
     * Scans all windows, sleeping 20 ms after each miss, and returns the first showing window of
     * the type; after 10 seconds it fails.
     */
    static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * The click runs on the event thread and is waited for, so its synchronous handling has
     * finished when press returns.
     */
    static void press(Container container, String label) throws Exception {
        AbstractButton button = find(container, label);
        assertTrue(button != null, label);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Depth-first search in component order for a button with exactly this label; it returns the
     * first match or null.
     */
    private static AbstractButton find(Container container, String label) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = find((Container) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The condition is checked before the deadline, so a condition that is already true returns at
     * once; otherwise the test fails with "timed out" after 10 seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }
}
