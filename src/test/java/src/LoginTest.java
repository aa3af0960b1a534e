/*
 * Drives the title screen and chat through the client's own listeners and calls processGameCycle
 * by hand, so the title-screen tests never start a client thread. The tests cover a full login
 * with chat, a command, the world probe's report and a remembered name. They also cover refusals
 * for an empty password, a refused name and a stopped server, as well as emoticon and icon images
 * drawn in the chat box and ConsoleOutputStream writing into logBuffer. The type and press helpers
 * are reused by the other UI tests, and AfterEach clears the remembered account and stops the
 * server after each test.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.GameServer;
import server.UpdateServer;
import src.client.PreferenceKey;

/**
 * Logging in to the game server stand-in from the title screen and chatting; runs under Xvfb.
 * The client is driven through its own mouse and key listeners and its cycle.
 */
class LoginTest {
    /**
     * Kept in a field so AfterEach can stop whichever server the test started.
     */
    private GameServer server;

    @BeforeAll
    static void probeOnlyThisMachine() {
        // The property is set once for the whole run, before any test.
        System.setProperty("network.probe.host", "localhost");
    }

    @AfterEach
    void forget() throws Exception {
        // The server is null when a test has already stopped it itself.
        if (server != null) {
            server.stop();
        }
        Client.preferences.set(PreferenceKey.REMEMBER_ACC, false);
        // The logIn test saves the name, so it is cleared here and not seen by later tests.
        Client.preferences.set(PreferenceKey.USERNAME, "");
        Client.preferences.set(PreferenceKey.PASSWORD, "");
    }

    private Client titleScreen(String refused) throws Exception {
        server = new GameServer(0, refused);
        server.start();
        Client.worlds = Client.readWorlds("1:localhost:" + server.getPort() + ":Test");
        Client.loginName = "";
        Client client = new Client();
        client.loginPassword = "";
        // The client is never started; gameState is set to 1 so it acts as if it were on the title
        // screen without loading.
        client.gameState = 1;
        return client;
    }

    @Test
    void logInChatAndCommandReachServerAndChatBox() throws Exception {
        Client client = titleScreen("");
        int x = Client.gameScreen.width / 2 - 180;
        // The login box is centred; at 765 by 503, x is 202 and y is 136, and every click below is
        // an offset from that point.
        int y = Client.gameScreen.height / 2 - 115;
        click(client, x + 100, y + 65);
        type(client, "tester");
        press(client, KeyEvent.VK_TAB);
        type(client, "secret");
        click(client, x + 45, y + 130);
        click(client, x + 180, y + 170);
        // This waitFor runs game cycles itself, because no client thread is running.
        waitFor(client, () -> client.gameState == 2);
        waitFor(client, () -> client.chatMessages[0] != null);
        assertEquals("Welcome to the game server stand-in, tester.", client.chatMessages[0]);

        type(client, "hi all");
        press(client, KeyEvent.VK_ENTER);
        type(client, "::msg hello");
        press(client, KeyEvent.VK_ENTER);
        // New messages go in at index 0, so after "hello" arrives, the chat line is at index 1.
        waitFor(client, () -> "hello".equals(client.chatMessages[0]));
        assertEquals("tester: hi all", client.chatNames[1] + ": " + client.chatMessages[1]);
        assertEquals("::msg hello", Client.lastCommand);
        // Each packet is one byte longer than its text: "hi all" has 6 characters and length 7,
        // and "msg hello" has 9 characters and length 10, sent without the leading "::".
        assertTrue(server.log.contains("tester: opcode 4, length 7, chat \"hi all\""), server.log.toString());
        assertTrue(server.log.contains("tester: opcode 103, length 10, command \"msg hello\""), server.log.toString());

        // the world probe's count reaches the service report half a second after login
        waitFor(client, () -> !server.reports.isEmpty());
        assertTrue(server.log.contains("world probe answered: 1 player(s) online"), server.log.toString());
        assertTrue(server.reports.get(0).endsWith(", player count 1"), server.reports.get(0));

        // remembered: the next start has the name
        Client.loginName = "";
        // A new, unstarted Client is enough to read the remembered name into the static loginName.
        new Client();
        assertEquals("tester", Client.loginName);
    }

    @Test
    void emptyPasswordRefusedNameAndNoServerStayOnTitleScreen() throws Exception {
        Client client = titleScreen("Badname");
        client.loginField = 1;
        Client.loginName = "tester";
        press(client, KeyEvent.VK_ENTER);
        // One cycle handles the Enter key; with the password empty, the client only sets the
        // message.
        client.processGameCycle();
        assertEquals("Please enter your username and password.", client.loginMessage);
        Thread.sleep(200);
        // The server log still holds only its single line, so no login attempt arrived.
        assertEquals(1, server.log.size(), "nothing reached the server: " + server.log);

        Client.loginName = "badname";
        client.loginPassword = "secret";
        press(client, KeyEvent.VK_ENTER);
        // the login thread ends after the message; until then Enter starts no other login
        waitFor(client, () -> client.loginMessage.contains("refused") && !client.loggingIn);
        // The message names the login as it was typed.
        assertEquals("The server refused the name badname.", client.loginMessage);

        server.stop();
        server = null;
        // With the server stopped and set to null, Enter now fails to connect, and the client
        // stays on the title screen.
        press(client, KeyEvent.VK_ENTER);
        waitFor(client, () -> client.loginMessage.startsWith("Error"));
        assertEquals("Error connecting to server.", client.loginMessage);
        assertEquals(1, client.gameState);
    }

    @Test
    void chatDrawsEmoticonsAndChatIconsAsTheirImages(@TempDir Path cache) throws Exception {
        UpdateServer update = new UpdateServer(0).start();
        server = new GameServer(0, "");
        server.start();
        InterfaceTest.useStandIns(update, server, cache.toString());
        Client client = InterfaceTest.logIn("tester");
        try {
            InterfaceTest.command(client, "hi [haha] there");
            InterfaceTest.command(client, "::msg <img=4>Fill the fields");
            // The stand-in's placeholders: emoticons yellow, chat icons blue, in the chat box.
            int top = (Client.gameScreen.height - 158) * Client.gameScreen.width;
            for (int rgb : new int[] {0xffd040, 0x3060d0}) {
                // Each colour must appear somewhere in that band; the alpha byte is masked off.
                JframeTest.waitFor(() -> Arrays.stream(Client.gameScreen.pixels, top, top + 150 * Client.gameScreen.width)
                        .anyMatch(pixel -> (pixel & 0xffffff) == rgb));
            }
            // the world probe after login goes to this server, not the next test's
            JframeTest.waitFor(() -> !server.reports.isEmpty());
        } finally {
            client.destroy();
            update.close();
        }
    }

    @Test
    void consoleLogKeepsCharacters() {
        Client client = new Client();
        // The buffer is emptied first so only the character written here is in it.
        client.logBuffer.setLength(0);
        new ConsoleOutputStream(client).write('A');
        assertEquals("A", client.logBuffer.toString());
    }

    static void waitFor(Client client, BooleanSupplier condition) throws InterruptedException {
        // Up to 250 cycles 20 ms apart, about five seconds; the final assertion checks the
        // condition once more.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            client.processGameCycle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void click(Client client, int x, int y) {
        for (MouseListener listener : client.getMouseListeners()) {
            listener.mousePressed(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        }
        client.processGameCycle();
    }

    static void type(Client client, String text) {
        for (char c : text.toCharArray()) {
            for (KeyListener listener : client.getKeyListeners()) {
                // A typed key carries the character, with VK_UNDEFINED as its code.
                listener.keyTyped(new KeyEvent(client, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        }
    }

    static void press(Client client, int keyCode) {
        for (KeyListener listener : client.getKeyListeners()) {
            // A pressed key carries the code, with CHAR_UNDEFINED as its character.
            listener.keyPressed(new KeyEvent(client, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        }
    }
}
