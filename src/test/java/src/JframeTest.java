/*
 * Opens the game window through Jframe and checks the saved window state both ways. The resizable
 * window draws the loading screen, follows a resize and, when closed, stores its size, the
 * resizable mode and no last command. With the resizable preference saved as false, the window is
 * fixed at 765 by 503. waitFor, a polling helper with a ten-second limit, and litPixels are shared
 * with the other test classes.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

import src.client.PreferenceKey;

/**
 * The start: Jframe opens the window around the client, which shows the loading screen, and
 * closing saves the window's state. Runs under Xvfb.
 */
class JframeTest {

    @Test
    void opensResizableWindowWithLoadingScreenAndSavesSizeOnClose() throws Exception {
        // Starts from an emptied preference node and no last command; the final assertion relies
        // on this, because nothing is stored under LAST_COMMAND and the default "none" comes back.
        Preferences.userRoot().node("Software/GamePreferences").clear();
        Client.lastCommand = null;
        Client client = new Jframe();
        try {
            assertTrue(client.frame.getTitle().endsWith(" - Resizable."), client.frame.getTitle());
            // The frame must open at 800 by 560 or larger.
            waitFor(() -> client.frame.getWidth() >= 800 && client.frame.getHeight() >= 560);
            waitFor(() -> litPixels() > 0);

            client.frame.setSize(1000, 700);
            // After the frame is set to 1000 by 700, the canvas, gameScreen.width and screenWidth
            // must all agree on the new width.
            waitFor(() -> client.getWidth() > 900 && Client.gameScreen.width == client.getWidth() && Client.screenWidth == client.getWidth());
            ((Jframe) client).windowClosing(null);
            // windowClosing is called directly with a null event, so saving must not depend on the
            // event.
            assertEquals(client.getWidth(), Client.preferences.getInt(PreferenceKey.SCREEN_WIDTH, -1));
            assertEquals(client.getHeight(), Client.preferences.getInt(PreferenceKey.SCREEN_HEIGHT, -1));
            assertTrue(Client.preferences.getBoolean(PreferenceKey.RESIZABLE_MODE, false));
            assertEquals("none", Client.preferences.getString(PreferenceKey.LAST_COMMAND, "none"));
        } finally {
            client.destroy();
            // destroy stops the client; the frame is then disposed separately.
            client.frame.dispose();
        }
    }

    @Test
    void fixedModeWhenSavedSo() throws Exception {
        // The previous test leaves the resizable mode stored as true, so this test sets it to
        // false explicitly.
        Client.preferences.set(PreferenceKey.RESIZABLE_MODE, false);
        Client client = new Jframe();
        try {
            assertTrue(client.frame.getTitle().endsWith(" - Fixed Mode."), client.frame.getTitle());
            assertEquals(765, client.getWidth());
            assertEquals(503, client.getHeight());
            assertEquals(765, Client.gameScreen.width);
        } finally {
            client.destroy();
            client.frame.dispose();
        }
    }

    static int litPixels() {
        int lit = 0;
        // Any pixel other than 0 counts, so any drawing at all makes the count positive.
        for (int pixel : Client.gameScreen.pixels) {
            if (pixel != 0) {
                lit++;
            }
        }
        return lit;
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked every 20 ms until it holds or ten seconds pass, and then the
        // test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }
}
