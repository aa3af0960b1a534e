/*
 * Gives an applet embedded inside a host applet the host's environment by passing every stub query
 * (active state, document base, code base, parameters, context) on to the host. Resize requests
 * size the embedded applet and then lay out the host again.
 */
package src;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.net.URL;

final class AppletStubImpl
implements AppletStub {
    /**
     * Host applet; it answers every query and its layout is run after a resize.
     */
    private Applet applet;
    /**
     * Embedded applet whose preferred and actual size a resize changes.
     */
    private Applet container;

    public AppletStubImpl(Applet applet, Applet container) {
        this.applet = applet;
        this.container = container;
    }

    public final boolean isActive() {
        return this.applet.isActive();
    }

    public final URL getDocumentBase() {
        return this.applet.getDocumentBase();
    }

    public final URL getCodeBase() {
        return this.applet.getCodeBase();
    }

    public final String getParameter(String name) {
        return this.applet.getParameter(name);
    }

    public final AppletContext getAppletContext() {
        return this.applet.getAppletContext();
    }

    public final void appletResize(int width, int height) {
        // A value of -1 keeps the host applet's current width or height. The cast needs the host's
        // layout to be a FlowLayout.
        this.container.setPreferredSize(new Dimension(width == -1 ? this.applet.getWidth() : width, height == -1 ? this.applet.getHeight() : height));
        // Sets the real size now, so the following layout pass places the component at its new
        // size.
        this.container.setSize(this.container.getPreferredSize());
        ((FlowLayout)this.applet.getLayout()).layoutContainer(this.applet);
    }
}
