/*
 * Shares one logged-in client across its tests. BeforeAll resets the fog, roofs, cursor and damage
 * settings to false before logging in, and AfterAll destroys the client. The tests click through
 * the options screen's drop-downs, the client options tab and the settings interface, then check
 * static flags, preferences and screen pixels. They also make a second Client to see that the
 * choices are read back, and each time set Client.instance back to the shared client right after.
 * Because state carries from test to test, openOptions clicks only when the screen isn't already
 * open.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.GameServer;
import server.UpdateServer;
import src.client.PreferenceKey;
import src.scene.Scene;
import src.timer.TimerType;

/**
 * The options screen, the custom cursor and the timers in a running client logged in to the
 * stand-ins, driven through its mouse listeners and chat commands. Runs under Xvfb.
 */
class OptionsTest {
    private static UpdateServer update;
    private static GameServer server;
    private static Client client;

    @BeforeAll
    static void logIn() throws Exception {
        // These four settings start false, so each test's choice is a change it can detect.
        for (PreferenceKey key : new PreferenceKey[] {PreferenceKey.FOG_EFFECT, PreferenceKey.HIDE_ROOFS, PreferenceKey.CUSTOM_CURSOR, PreferenceKey.NEW_DAMAGE}) {
            Client.settings.set(key, false);
        }
        update = new UpdateServer(0).start();
        server = new GameServer(0, "");
        server.start();
        // The cache goes in a new temporary directory because the @TempDir field style isn't used
        // with this static setup.
        InterfaceTest.useStandIns(update, server, Files.createTempDirectory("cache").toString());
        client = InterfaceTest.logIn("tester");
    }

    @AfterAll
    static void stop() throws Exception {
        client.destroy();
        server.stop();
        update.close();
    }

    @Test
    void fogAndRoofsChosenInTheOptionsHoldAfterARestart() throws Exception {
        openOptions();
        // Row 3's arrow is at y 70 + 150 + 9 = 229, and the choice is drawn at 242; row 0's arrow
        // is at y 79, and its choice at 92.
        choose(3, 242);
        JframeTest.waitFor(() -> Client.fogEffect);
        choose(0, 92);
        JframeTest.waitFor(() -> Scene.hideRoofs);

        // The flags are cleared so that only reading the saved settings, in the constructor of the
        // second client, can set them again.
        Client.fogEffect = false;
        Scene.hideRoofs = false;
        Client restarted = new Client();
        Client.instance = client;
        assertTrue(Client.fogEffect);
        assertTrue(Scene.hideRoofs);
        // The new client's selectedOptions must show the choices made above.
        assertArrayEquals(new String[] {"Always", "All", "On", "On", "Off"}, restarted.selectedOptions);
    }

    @Test
    void tenTimesDamageTickedInEitherTabScalesHitsAtOnceAndHoldsAfterARestart() throws Exception {
        int sidebarX = Client.gameScreen.width - 219;
        // the client options' tick at (162, 155), the settings' in its sixth row
        click(Client.gameScreen.width - 246 + 7 + 4 * 33 + 12, Client.gameScreen.height - 37 + 14);
        // The tab click lands at (width - 95, height - 23), which is (670, 480) at 765 by 503; the
        // second click is the settings row.
        click(sidebarX + 171, 204 + 164);
        JframeTest.waitFor(() -> Client.scaledHits);
        Client.scaledHits = false;
        Client restarted = new Client();
        Client.instance = client;
        assertTrue(Client.scaledHits);
        // The restarted client must also hold variable 904 as 1.
        assertEquals(1, restarted.variables[904]);
        command("::open 72");
        JframeTest.waitFor(() -> client.sidebarInterfaceId == 72);
        // Row index 5: y = 204 + 23 + 5 + 110 + 6 = 348, the same point in the tick box as the
        // first row's click plus five row pitches.
        click(sidebarX + 160, 204 + 23 + 5 + 5 * 22 + 6);
        JframeTest.waitFor(() -> !Client.scaledHits);
        // The setting is stored as the string "false".
        assertEquals("false", Client.settings.getString(PreferenceKey.NEW_DAMAGE, ""));
        // Closes the interface again, so the shared client has no sidebar interface open for the
        // tests that follow.
        command("::close");
    }

    @Test
    void customCursorFollowsTheMenuTextUntilSwitchedOff() throws Exception {
        assertEquals(Cursor.DEFAULT_CURSOR, client.getCursor().getType());
        openOptions();
        // Row 4's arrow is at y 279, and the choice at 292; choosing it a second time below
        // switches it back off.
        choose(4, 292);
        JframeTest.waitFor(() -> Client.customCursor);
        move(272, 33);
        // Over (272, 33), the cursor must show sprite 1; elsewhere, at (400, 300), it must show
        // 289.
        JframeTest.waitFor(() -> shows(1));
        assertEquals(Cursor.CUSTOM_CURSOR, client.getCursor().getType());
        // the close button's tooltip box, grey (its UiWidget is made with invert false), right of
        // the pointer while the pointer is left of the button's centre
        assertEquals(0x4d4c4c, Client.gameScreen.pixels[(33 - 28) * Client.gameScreen.width + 275] & 0xffffff);
        move(400, 300);
        JframeTest.waitFor(() -> shows(289));

        choose(4, 292);
        JframeTest.waitFor(() -> client.getCursor().getType() == Cursor.DEFAULT_CURSOR);
        move(272, 33);
        Thread.sleep(200);
        // After switching off and waiting 200 ms, hovering the same point must leave the default
        // cursor.
        assertEquals(Cursor.DEFAULT_CURSOR, client.getCursor().getType());
    }

    @Test
    void twoTimersShowAndTheShorterGoesWhenItRunsOut() throws Exception {
        command("::timer 0 4");
        command("::timer 2 1");
        // The two rows are checked at y 8 and 46; once the shorter timer ends, only the row at 8
        // stays drawn, and the remaining timer is ANTI_FIRE.
        JframeTest.waitFor(() -> client.timers.size() == 2 && drawn(8) && drawn(46));
        JframeTest.waitFor(() -> client.timers.size() == 1 && !drawn(46));
        assertEquals(TimerType.ANTI_FIRE, client.timers.get(0).timerType);
        assertTrue(drawn(8));
    }

    /** Opens the client options tab (11) and presses its Change button (2500). */
    private static void openOptions() throws Exception {
        // Tests share the client, so the screen may already be open from an earlier test.
        if (!client.optionsOpen) {
            click(Client.gameScreen.width - 246 + 7 + 4 * 33 + 12, Client.gameScreen.height - 37 + 14);
            // The second click is at (sidebarX + 153, 247).
            click(Client.gameScreen.width - 219 + 143 + 10, 204 + 35 + 8);
            JframeTest.waitFor(() -> client.optionsOpen);
        }
    }

    /** Opens drop-down row's list by its arrow, then clicks the choice drawn at y. */
    private static void choose(int row, int y) throws Exception {
        // The arrow is at x 259 and y 70 + row * 50 + 9; the pause gives the list time to open
        // before the choice is clicked.
        click(259, 70 + row * 50 + 9);
        Thread.sleep(150);
        click(213, y);
    }

    private static boolean shows(int cursorId) {
        int[] sprite = Client.sprites.get("Cursor", cursorId).pixels;
        // Compares the 256 values getRGB returns for the 16 by 16 cursor image with the sprite's
        // pixel array, exactly.
        return client.cursorManager.currentImage != null && client.getCursor().getType() == Cursor.CUSTOM_CURSOR
                && Arrays.equals(sprite, client.cursorManager.currentImage.getRGB(0, 0, 16, 16, null, 0, 16));
    }

    /** Whether the timer row at y has a timer's name (orange text) drawn. */
    private static boolean drawn(int y) {
        // The screen's lock is held for the whole scan.
        synchronized (Client.gameScreen) {
            int width = Client.gameScreen.width;
            for (int row = y; row < y + 34; row++) {
                // Scans columns width - 347 up to width - 253, which are 418 to 511 at a width of
                // 765, over 34 rows from y.
                for (int x = width - 253 + 4 - 134 + 36; x < width - 253; x++) {
                    if ((Client.gameScreen.pixels[row * width + x] & 0xffffff) == 0xff981f) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void command(String text) {
        LoginTest.type(client, text);
        LoginTest.press(client, KeyEvent.VK_ENTER);
    }

    private static void move(int x, int y) {
        for (MouseMotionListener listener : client.getMouseMotionListeners()) {
            listener.mouseMoved(new MouseEvent(client, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
        }
    }

    private static void click(int x, int y) throws InterruptedException {
        // The pointer is moved first so the hover position matches the click; after clickButton
        // returns to 0, a further 60 ms pause follows.
        move(x, y);
        for (MouseListener listener : client.getMouseListeners()) {
            listener.mousePressed(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            listener.mouseReleased(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        }
        JframeTest.waitFor(() -> client.clickButton == 0);
        Thread.sleep(60);
    }
}
