/*
 * Starts the client inside AppletHost at 640 by 480 and checks that it fills the host, takes the
 * working directory as its code base, and keeps one thread named "client" after a second start. It
 * must also follow a resize of the host frame and log in. After the host closes, the test waits
 * until no "client" or "Java Sound Sequencer" thread is left and the game server has logged the
 * disconnect.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static src.JframeTest.litPixels;
import static src.JframeTest.waitFor;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.AppletHost;
import server.GameServer;
import server.UpdateServer;

/**
 * The applet start: LoaderAPP in the example host runs the client on one thread, shows the loading
 * screen, follows the host's size, and on destroy stops, leaves the game and ends its music. Runs
 * under Xvfb.
 */
class LoaderAPPTest {

    @TempDir
    Path cache;

    @Test
    void hostedClientLoadsFollowsTheHostAndEndsConnectionAndMusicOnDestroy() throws Exception {
        UpdateServer update = new UpdateServer(0).start();
        GameServer game = new GameServer(0, "");
        game.start();
        InterfaceTest.useStandIns(update, game, cache.toString());
        AppletHost host = new AppletHost("width=640", "height=480");
        // The host makes the client, so the test reads it back from Client.instance.
        Client client = Client.instance;
        try {
            waitFor(() -> client.getWidth() == 640 && Client.gameScreen.width == 640 && litPixels() > 0);
            // The code base must be the URL of the current working directory.
            assertEquals(new File(".").getAbsoluteFile().toURI().toURL(), client.getCodeBase());
            client.start();
            // The extra start call must not add a second thread.
            assertEquals(1, threads("client"));

            host.frame.setSize(host.frame.getWidth() + 200, host.frame.getHeight() + 100);
            // Growing the frame by 200 by 100 must take the client from 640 to 840 wide, match the
            // applet's size, and resize gameScreen to the client's full size.
            waitFor(() -> client.getWidth() == 840 && client.getSize().equals(host.applet.getSize())
                    && Client.gameScreen.width == 840 && Client.gameScreen.height == client.getHeight());
            waitFor(() -> client.gameState == 1);
            Client.loginName = "tester";
            client.loginPassword = "secret";
            client.startLogin();
            waitFor(() -> client.gameState == 2);
        } finally {
            host.close();
        }
        // The wait runs after host.close, outside the try block, so it checks what closing the
        // host left behind.
        waitFor(() -> threads("client|Java Sound Sequencer") == 0 && game.log.contains("tester disconnected"));
        game.stop();
        update.close();
    }

    private static long threads(String names) {
        // String.matches needs the whole thread name to match, so the pattern "client" doesn't
        // match longer names that contain it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().matches(names)).count();
    }
}
