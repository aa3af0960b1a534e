/*
 * Thread that measures TCP latency with a 3000 ms timeout to three targets: a probe host taken
 * from network.probe.host or a public default on port 80, world 1 as the service world, and the
 * chosen world. It then prints the results and sends them with the client id to the service
 * reporter.
 */
package src;

import src.download.report.ServiceReporter;
import src.netutil.ItemTweaks;
import src.net2.LatencyProbe;

final class NetworkStatusReporter extends Thread {
    NetworkStatusReporter(Client client, int worldId) {
        this.worldId = worldId;
    }

    public final void run() {
        long networkLatency = ItemTweaks.measureLatency(System.getProperty("network.probe.host", "www.google.com"), 80, 3000);
        LatencyProbe serviceWorld = Client.worlds.get(1);
        long serviceLatency = ItemTweaks.measureLatency(serviceWorld.getHost(), serviceWorld.getPort(), 3000);
        // The value stays -1 when the world id is not found. World 1 reuses the service
        // measurement so it is not probed twice.
        long worldLatency = -1L;
        if (this.worldId == 1) {
            worldLatency = serviceLatency;
        } else {
            LatencyProbe world = Client.worlds.get(this.worldId);
            if (world != null) {
                worldLatency = ItemTweaks.measureLatency(world.getHost(), world.getPort(), 3000);
            }
        }

        int score = -1;
        if (serviceLatency != -1L) {
            score = serviceWorld.getScore();
        }

        System.out.println("World: " + this.worldId + "\n" + "Network-Access: " + networkLatency + "\n" + "Service-Access: " + serviceLatency + "\n" + "World-Access: " + worldLatency + "\n" + "PC: " + score);
        ServiceReporter.getInstance().report(Client.clientId, this.worldId, worldLatency, networkLatency, serviceLatency, score);
    }

    private int worldId;
}
