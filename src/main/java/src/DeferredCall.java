package src;

import src.g.render.InterfaceData;

/**
 * This holds the interface and coordinates so that updateInterface runs only when process is
 * called.
 */
final class DeferredCall implements Processor {
    DeferredCall(Client client, InterfaceData model, int x, int y) {
        this.client = client;
        this.model = model;
        this.x = x;
        this.y = y;
    }

    public final void process() {
        this.client.updateInterface(this.model, this.x, this.y);
    }

    private InterfaceData model;
    private int x;
    private int y;
    private Client client;
}
