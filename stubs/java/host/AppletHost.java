package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import src.LoaderAPP;

/**
 * STAND-IN for an applet viewer, which Java 17 no longer ships: a Frame holding a LoaderAPP, with
 * a stub that answers the code and document base (the working folder) and the parameters given
 * as name=value arguments ("width" and "height" size the frame, 765x503 by default), then calls
 * init and start. Closing the frame stops and destroys the applet.
 */
public final class AppletHost implements AppletStub {
    private final Map<String, String> parameters = new HashMap<>();
    private final URL base;
    public final Frame frame = new Frame("Applet host");
    public final LoaderAPP applet = new LoaderAPP();
    private volatile boolean active;

    public AppletHost(String... args) throws MalformedURLException {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                parameters.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
            }
        }
        base = new File(".").getAbsoluteFile().toURI().toURL();
        applet.setStub(this);
        frame.add(applet);
        applet.init();
        appletResize(Integer.parseInt(parameters.getOrDefault("width", "765")),
                Integer.parseInt(parameters.getOrDefault("height", "503")));
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        frame.setVisible(true);
        applet.start();
        active = true;
    }

    public void close() {
        active = false;
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    public static void main(String[] args) throws Exception {
        new AppletHost(args);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public URL getDocumentBase() {
        return base;
    }

    @Override
    public URL getCodeBase() {
        return base;
    }

    @Override
    public String getParameter(String name) {
        return parameters.get(name.toLowerCase());
    }

    @Override
    public AppletContext getAppletContext() {
        return null;
    }

    @Override
    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }
}
