package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static src.JframeTest.litPixels;
import static src.JframeTest.waitFor;

import java.io.File;

import org.junit.jupiter.api.Test;

import host.AppletHost;

/**
 * The applet start: LoaderAPP in the example host runs the client on one thread, shows the loading
 * screen, follows the host's size and stops on destroy. Runs under Xvfb.
 */
class LoaderAPPTest {

    @Test
    void hostedClientLoadsFollowsTheHostAndStopsOnDestroy() throws Exception {
        AppletHost host = new AppletHost("width=640", "height=480");
        Client client = Client.instance;
        try {
            waitFor(() -> client.getWidth() == 640 && Client.gameScreen.width == 640 && litPixels() > 0);
            assertEquals(new File(".").getAbsoluteFile().toURI().toURL(), client.getCodeBase());
            client.start();
            assertEquals(1, clientThreads());

            host.frame.setSize(host.frame.getWidth() + 200, host.frame.getHeight() + 100);
            waitFor(() -> client.getWidth() == 840 && client.getSize().equals(host.applet.getSize())
                    && Client.gameScreen.width == 840 && Client.gameScreen.height == client.getHeight());
        } finally {
            host.close();
        }
        waitFor(() -> clientThreads() == 0);
    }

    private static long clientThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("client")).count();
    }
}
