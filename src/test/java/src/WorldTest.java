/*
 * Starts both servers and logs one client in, then places and drives NPCs and objects with "::"
 * chat commands the server answers. Results are read back from the client's npc array, tile flags,
 * objects list, chat lines and screen pixels, each polled with waitFor. The two tests share the
 * client and its world, and the statics they change are reset once the class ends.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static src.JframeTest.waitFor;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.GameServer;
import server.UpdateServer;
import src.data.NpcDefinition;
import src.entity.Direction;
import src.entity.Player;

/**
 * The world driven by the game server stand-in's commands, against a client that loaded its data
 * from the update server stand-in and logged in; the client's own thread reads the packets and
 * draws. Runs under Xvfb.
 */
class WorldTest {
    @TempDir
    static Path cache;
    private static UpdateServer updates;
    private static GameServer server;
    private static Client client;

    @BeforeAll
    static void logIn() throws Exception {
        updates = new UpdateServer(0).start();
        server = new GameServer(0, "");
        server.start();
        System.setProperty("network.probe.host", "localhost");
        InterfaceTest.useStandIns(updates, server, cache.toString());
        client = InterfaceTest.logIn("tester");
    }

    @AfterAll
    static void stop() throws Exception {
        client.destroy();
        server.stop();
        updates.close();
        // These statics outlive the client, so they are turned off for the test classes that run
        // after.
        Client.scaledHits = false;
        Client.lastCommand = null;
    }

    /** Sends a "::npc" command; the index the server gave the NPC. */
    private static int placeNpc(String command) throws Exception {
        String before = client.chatMessages[0];
        client.sendChat(command);
        // chatMessages[0] is the newest line. The reference comparison lets even an identical new
        // message count as new.
        waitFor(() -> client.chatMessages[0] != before && client.chatMessages[0].startsWith("NPC "));
        // The reply's second space-separated word is the index, e.g. "NPC 7" gives 7.
        int index = Integer.parseInt(client.chatMessages[0].split(" ")[1]);
        // The slot fills only once the client has processed the NPC's arrival.
        waitFor(() -> client.npcs[index] != null);
        return index;
    }

    /** The name of the form the NPC shows; definitions are looked up as the client's drawing does. */
    private static String form(Player npc) {
        // Holding the gameScreen lock keeps formOf from running alongside the client's drawing.
        synchronized (Client.gameScreen) {
            NpcDefinition form = Client.formOf(npc.definition);
            return form == null ? null : form.name;
        }
    }

    private static boolean drawn(int rgb, int x, int y, int width, int height) {
        for (int row = y; row < y + height; row++) {
            for (int column = x; column < x + width; column++) {
                // The full int is compared without a mask, so the pixel must match exactly.
                if (Client.gameScreen.pixels[row * Client.gameScreen.width + column] == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void npcsShowTheirNamesWalkAndTakeHitsObjectsBlockAndTemporaryOnesGo() throws Exception {
        int manIndex = placeNpc("::npc 0 0 2");
        int guardIndex = placeNpc("::npc 1 -2 0");
        Player man = client.npcs[manIndex];
        Player guard = client.npcs[guardIndex];
        assertEquals("Man", form(man));
        assertEquals("Guard", form(guard));
        // Yellow 0xffff00 within 20 pixels either side of the man's tile and 30 above it is taken
        // as his name drawn overhead.
        int headX = client.scene.screenX(man.x);
        int headY = client.scene.screenY(man.y);
        waitFor(() -> drawn(0xffff00, headX - 20, headY - 30, 40, 30));

        client.sendChat("::move " + guardIndex + " 0 -3");
        // The first wait sees the steps queued, the second sees them all walked.
        waitFor(() -> guard.stepCount > 0);
        waitFor(() -> guard.stepCount == 0);
        // Three tiles south of PLAYER_TILE, on a tile centre: since - binds tighter than <<, this
        // is (PLAYER_TILE - 3) * 128 + 64.
        assertEquals((Client.PLAYER_TILE - 3 << 7) + 64, guard.y);
        assertEquals((Client.PLAYER_TILE << 7) + 64, guard.x);
        assertEquals(Direction.SOUTH.getAngle(), guard.moveDir);

        Client.scaledHits = true;
        client.sendChat("::hit " + manIndex + " 5");
        waitFor(() -> man.hitSplats.size() == 1);
        // With scaledHits on, a hit of 5 is shown as a value from 50 to 58.
        assertTrue(man.hitValues[0] >= 50 && man.hitValues[0] <= 58, "scaled " + man.hitValues[0]);
        waitFor(() -> drawn(0xffffff, headX - 20, headY - 60, 40, 40));
        // The splat then expires without any further command.
        waitFor(() -> man.hitSplats.isEmpty());

        client.sendChat("::obj 0 3 3");
        client.sendChat("::obj 2 -4 4 10 0 1");
        int[][] flags = client.tileFlags[0].flags;
        int tile = Client.PLAYER_TILE;
        // The permanent object covers (3, 3) to (4, 4) from PLAYER_TILE, while the second,
        // temporary one flags (-4, 4) until it goes.
        waitFor(() -> (flags[tile - 4][tile + 4] & 0x100) != 0);
        for (int[] at : new int[][] {{3, 3}, {4, 3}, {3, 4}, {4, 4}}) {
            assertEquals(0x100, flags[tile + at[0]][tile + at[1]] & 0x100);
        }
        waitFor(() -> (flags[tile - 4][tile + 4] & 0x100) == 0);
        // Once the temporary object is gone, only the permanent one remains in client.objects.
        assertEquals(1, client.objects.size());
    }

    @Test
    void configChangeSwitchesTransformingNpc() throws Exception {
        // NPC 3 in the server's data shows Man at config 0 value 0, Guard at 1 and no form at 2.
        Player npc = client.npcs[placeNpc("::npc 3 2 2")];
        assertEquals("Man", form(npc));
        client.sendChat("::config 0 1");
        waitFor(() -> "Guard".equals(form(npc)));
        client.sendChat("::config 0 2");
        waitFor(() -> form(npc) == null);
    }
}
