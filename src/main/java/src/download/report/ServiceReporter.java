package src.download.report;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import src.Client;
import src.net2.LatencyProbe;

/**
 * Sends the client's network status to the service world (world 1): the byte 15, then the client
 * id, the world, the three latencies in milliseconds (-1 not obtained) and the world's player
 * count. The service answers with the report's number.
 */
public final class ServiceReporter {
    private static final ServiceReporter instance = new ServiceReporter();

    public static ServiceReporter getInstance() {
        return instance;
    }

    public void report(int clientId, int world, long worldLatency, long networkLatency, long serviceLatency, int score) {
        LatencyProbe service = Client.worlds.get(1);
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(service.getHost(), service.getPort()), 5000);
            socket.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(15);
            out.writeInt(clientId);
            out.writeInt(world);
            out.writeLong(worldLatency);
            out.writeLong(networkLatency);
            out.writeLong(serviceLatency);
            out.writeInt(score);
            out.flush();
            System.out.println("Service report sent, number " + new DataInputStream(socket.getInputStream()).readInt());
        } catch (IOException e) {
            System.out.println("Service report not sent: " + e);
        }
    }
}
