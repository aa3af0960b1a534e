/*
 * Builds a full-frame panel: a 512×316 rectangle and a child of the same size. The panel registers
 * itself as its own panel listener, so showing it triggers onShow. That method adds a JVM shutdown
 * hook running a ShutdownHookTask, at most once per panel instance.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;

/**
 * Panel that registers a shutdown hook the first time it is shown.
 */
public final class ShutdownHookPanel extends Widget implements PanelListener {

    public ShutdownHookPanel(int width) {
        super(66, DEFAULT_FRAME_SIZE);
    }

    private Thread shutdownThread;

    @Override
    public final Widget createWidget() {
        Widget layout = this;
        layout.clearChildren();
        layout.updateCenterOffset();
        // Without this assignment, onShow and onHide would not be routed to this panel.
        layout.panelListener = this;
        layout.addRectangle(0, 0, 512, 316, 0, 0, 150, true);
        // The child covers the same 512×316 area as the rectangle and gets a frame offset of 21.
        layout.addChild(0, 0, 512, 316).frameOffset = 21;
        return this;
    }

    @Override
    public final void onShow() {
        // Runtime.addShutdownHook throws if the same thread is registered twice, so the null check
        // keeps later shows from adding a second hook.
        if (shutdownThread == null) {
            Runtime.getRuntime().addShutdownHook(shutdownThread = new Thread(new ShutdownHookTask(this)));
        }
    }

    @Override
    public final void onHide() {
    }
}
