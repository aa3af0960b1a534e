/*
 * Runs full client loads against UpdateServer into a temporary cache and counts the archives the
 * server sends. The first load gets eight, a second load from the cache gets none, and one flipped
 * bit in the cached config archive makes it fetch one more and restore the file. It also checks
 * that the loading percent never goes down, that item, NPC and object definitions are decoded, and
 * that the title image is drawn. When nothing listens on the port, the client must stay at
 * gameState 0 with a retry message naming the title screen.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.UpdateServer;
import src.data.ItemDef;
import src.data.NpcDefinition;
import src.data.ObjectDefinition;

/**
 * The client's loading against the update server stand-in: the stages, the cache, the
 * definitions it ends with and the title screen's image.
 */
class LoadingTest {

    @TempDir
    Path cache;

    @Test
    void loadsFromServerThenFromCacheAndDownloadsAnAlteredArchiveAgain() throws Exception {
        UpdateServer server = new UpdateServer(0).start();
        try {
            // These static fields must be set before load makes each Client.
            Client.updatePort = server.getPort();
            Client.cacheDirectory = cache.toString();
            List<Integer> percents = load();
            assertEquals(8, server.archivesSent.get());
            // The percents are sampled about once a millisecond, and each must be no lower than
            // the one before.
            for (int i = 1; i < percents.size(); i++) {
                assertTrue(percents.get(i) >= percents.get(i - 1), percents.toString());
            }
            // These values come from the definitions decoded from the archives just loaded.
            assertEquals("Lobster", ItemDef.getItem(2).name);
            assertEquals("Eat", ItemDef.getItem(2).inventoryOptions[0]);
            assertEquals(70000, ItemDef.getItem(4).inventoryModel);
            assertEquals("Banker", NpcDefinition.getDefinition(2).name);
            assertArrayEquals(new String[] {"Talk-to", null, "Bank", null, null}, NpcDefinition.getDefinition(2).actions);
            assertEquals("Tree", ObjectDefinition.getDefinition(0).name);
            assertEquals("Chop down", ObjectDefinition.getDefinition(0).itemActions[0]);
            assertArrayEquals(new int[] {4000}, ObjectDefinition.getDefinition(0).models);

            load();
            // The second load reads everything from the cache, so the server's count stays at 8.
            assertEquals(8, server.archivesSent.get());

            Path config = cache.resolve("config");
            byte[] altered = Files.readAllBytes(config);
            // XOR with 1 flips the lowest bit of byte 100, so the cached config no longer matches;
            // the count of 9 shows that only that archive was fetched again.
            altered[100] ^= 1;
            Files.write(config, altered);
            load();
            assertEquals(9, server.archivesSent.get());
            // Flipping the bit back gives the original bytes, and the file must now equal them, so
            // the client wrote the server's copy over the altered one.
            altered[100] ^= 1;
            assertArrayEquals(altered, Files.readAllBytes(config));
        } finally {
            server.close();
        }
    }

    @Test
    void saysWhichArchiveFailsWhenTheServerIsDown() throws Exception {
        // The socket is opened and closed at once, which leaves a local port with nothing
        // listening on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            Client.updatePort = closed.getLocalPort();
        }
        Client.cacheDirectory = cache.toString();
        Client client = new Client();
        client.start();
        try {
            // Loading stops at its first archive, the title screen, and keeps retrying without
            // leaving state 0.
            JframeTest.waitFor(() -> client.loadingText.startsWith("Unable to load title screen - retrying"));
            assertEquals(0, client.gameState);
        } finally {
            client.destroy();
        }
    }

    /** Starts a client and waits for the title screen; the percents the loading screen showed. */
    private static List<Integer> load() throws Exception {
        Client client = new Client();
        List<Integer> percents = new ArrayList<>();
        // The screen is fixed at 765 wide so the pixel index below, 20 * 765 + 20 = 15320, is the
        // point (20, 20).
        Client.gameScreen.setDimensions(765, 503);
        client.start();
        try {
            long end = System.currentTimeMillis() + 20000;
            while (client.gameState != 1) {
                // Each pass fails after 20 seconds and shows the loading text as the message.
                assertTrue(System.currentTimeMillis() < end, client.loadingText);
                percents.add(client.loadingPercent);
                Thread.sleep(1);
            }
            assertEquals(765, client.titleSprite.width);
            // the title image behind the login box
            JframeTest.waitFor(() -> Client.gameScreen.pixels[20 * 765 + 20] == (client.titleSprite.pixels[20 * 765 + 20] & 0xffffff));
            return percents;
        } finally {
            client.destroy();
        }
    }
}
