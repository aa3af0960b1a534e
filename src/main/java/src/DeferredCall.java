/*
 * Processor that captures an interface and an x,y position when it is built, and later passes them
 * to the client's updateInterface when processed.
 */
package src;

import src.g.render.InterfaceData;

final class DeferredCall implements Processor {
    DeferredCall(Client client, InterfaceData interfaceData, int x, int y) {
        this.client = client;
        this.interfaceData = interfaceData;
        this.x = x;
        this.y = y;
    }

    public final void process() {
        this.client.updateInterface(this.interfaceData, this.x, this.y);
    }

    private InterfaceData interfaceData;
    private int x;
    private int y;
    private Client client;
}
