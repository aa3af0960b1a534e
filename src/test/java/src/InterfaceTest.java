/*
 * Logs a client in to local update and game servers, then opens three interfaces with chat
 * commands. On the interface opened with 72, ticking a box must reach the server as a config
 * packet, set the client's variable and repaint the box. On 56, a text command must change a
 * child's text. On 35, a click on empty space must send nothing, while a click low in the sidebar
 * sends a button packet and closes it. The static helpers useStandIns, logIn, command and click
 * are reused by the other UI tests, and every caller runs useStandIns before starting a client.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.GameServer;
import server.UpdateServer;
import src.g.render.Widget;

/**
 * The interfaces in the running client, loaded from the update server stand-in and driven from
 * the game server stand-in's commands, clicked through the client's mouse listener. Runs under
 * Xvfb.
 */
class InterfaceTest {

    /**
     * JUnit gives each test an empty directory, which becomes the client's cache folder, so no
     * archives left by another test are read.
     */
    @TempDir
    Path cache;

    @Test
    void openedInterfacesSendTheirClicksAndCloseOnCancel() throws Exception {
        // Both servers are made on port 0, and useStandIns reads the real ports back through
        // getPort.
        UpdateServer update = new UpdateServer(0).start();
        GameServer server = new GameServer(0, "");
        server.start();
        useStandIns(update, server, cache.toString());
        Client client = logIn("tester");
        try {
            // Sidebar clicks are offsets from the right edge; at a width of 765, sidebarX is 546.
            int sidebarX = Client.gameScreen.width - 219;

            command(client, "::open 72");
            // Opening happens while the client runs on its own, so the test polls
            // sidebarInterfaceId instead of asserting at once.
            JframeTest.waitFor(() -> client.sidebarInterfaceId == 72);
            // Settings: the list at y 23, its first row after the inset of 5, rows 20 high 2 apart;
            // the second row's tick box (config 900) at (155, 2) in the row.
            click(client, sidebarX + 160, 204 + 23 + 5 + 22 + 6);
            // The click above lands at y 204 + 23 + 5 + 22 + 6 = 260: the second row starts 22
            // below the first, and the point is 5 right and 4 down inside the tick box at (155,
            // 2). The server must log a six-byte opcode 187 packet carrying config 900 = 1.
            JframeTest.waitFor(() -> server.log.contains("tester: opcode 187, length 6, config 900 = 1"));
            assertEquals(1, client.variables[900]);
            // Row 262, column sidebarX + 161 lies inside the same tick box; the alpha byte is
            // masked off before comparing.
            JframeTest.waitFor(() -> (Client.gameScreen.pixels[(204 + 23 + 5 + 22 + 8) * Client.gameScreen.width + sidebarX + 161] & 0xffffff) == 0xff981f);

            command(client, "::open 56");
            command(client, "::text 56 3 Dragon bones");
            // The text change is checked on the widget model through getHashedChild(3), not on
            // screen pixels.
            JframeTest.waitFor(() -> "Dragon bones".equals(Widget.getInterface(56).getHashedChild(3).getText()));

            command(client, "::open 35");
            JframeTest.waitFor(() -> client.sidebarInterfaceId == 35);
            // The pause lets packets from the open command arrive before the baseline count is
            // taken.
            Thread.sleep(100);
            long packets = packets(server);
            click(client, 200, 200);
            Thread.sleep(300);
            // Three hundred milliseconds after the click on (200, 200), the count of tester
            // packets must be unchanged.
            assertEquals(packets, packets(server), "an empty place sends nothing: " + server.log);
            click(client, sidebarX + 95, 204 + 250);
            // Closing shows as sidebarInterfaceId returning to -1.
            JframeTest.waitFor(() -> client.sidebarInterfaceId == -1);
            // Only the opcode, the length of 4 and interface 35 are fixed; the button and
            // component numbers may be any digits.
            assertTrue(server.log.stream().anyMatch(line -> line.matches("tester: opcode 185, length 4, button \\d+ \\(interface 35, component \\d+\\)")),
                    server.log.toString());
        } finally {
            // The client is destroyed before the servers stop, and the finally block runs even
            // when a wait times out.
            client.destroy();
            server.stop();
            update.close();
        }
    }

    private static long packets(GameServer server) {
        // Only lines starting with "tester: opcode" count, so other log lines, such as the
        // disconnect, don't change the total.
        return server.log.stream().filter(line -> line.startsWith("tester: opcode")).count();
    }

    /**
     * Points the client at the two stand-ins and the cache folder.
     */
    static void useStandIns(UpdateServer update, GameServer server, String cache) {
        Client.updatePort = update.getPort();
        Client.cacheDirectory = cache;
        // One world on localhost at the game server's port.
        Client.worlds = Client.readWorlds("1:localhost:" + server.getPort() + ":Test");
    }

    /**
     * A client started against the stand-ins, loaded and logged in under the name.
     */
    static Client logIn(String name) throws InterruptedException {
        Client client = new Client();
        client.start();
        // gameState 1 is the title screen after loading; the login box is skipped by setting the
        // fields and calling startLogin directly.
        JframeTest.waitFor(() -> client.gameState == 1);
        Client.loginName = name;
        client.loginPassword = "secret";
        client.startLogin();
        // gameState 2 means the login succeeded.
        JframeTest.waitFor(() -> client.gameState == 2);
        return client;
    }

    static void command(Client client, String text) {
        // The text goes in as typed characters; a leading "::" makes it a command, and plain text
        // is sent as chat.
        LoginTest.type(client, text);
        LoginTest.press(client, KeyEvent.VK_ENTER);
    }

    static void click(Client client, int x, int y) throws InterruptedException {
        for (MouseListener listener : client.getMouseListeners()) {
            // Every mouse listener gets a left press, a release and an exit at the same point.
            listener.mousePressed(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            listener.mouseReleased(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            listener.mouseExited(new MouseEvent(client, MouseEvent.MOUSE_EXITED, 0, 0, x, y, 0, false));
        }
        // The helper returns only once clickButton is back at 0, so the next step starts after
        // this click.
        JframeTest.waitFor(() -> client.clickButton == 0);
    }
}
