/*
 * Background thread that first measures a world's latency, then opens a socket to that world's
 * host and port and sends a two-byte request, 13 then 1. If the first reply byte is 2, the next
 * byte gives a payload length, and an unsigned short read from the start of that payload becomes
 * the world's score. On success and on each error the connection is closed and the buffer
 * released. IO errors end the thread quietly, and other throwables are rethrown.
 */
package src;

import java.io.IOException;
import java.net.Socket;

import src.download.SocketConnection;
import src.io.PacketBuffer;
import src.net2.LatencyProbe;

final class ConnectionProbe extends Thread {
    ConnectionProbe(Client client, LatencyProbe world) {
        this.client = client;
        this.world = world;
    }

    public final void run() {
        this.world.measureLatency();
        byte requestLength = 2;
        byte requestType = 1;
        SocketConnection conn = null;
        PacketBuffer buffer = null;

        try {
            conn = new SocketConnection(this.client, new Socket(this.world.getHost(), this.world.getPort()));
            buffer = new PacketBuffer(new byte[10]);
            buffer.writeByte(13);
            buffer.writeByte(requestType);
            conn.send(requestLength, buffer.buffer);
            if (conn.read() == 2) {
                int length = conn.read();

                conn.receive(buffer.buffer, length);
                // The offset is reset so that the score is read from the first received byte and
                // not after the request bytes.
                buffer.offset = 0;
                int score = buffer.readUnsignedShortSafe();

                this.world.setScore(score);
            }

            conn.close();
        } catch (IOException e) {
            if (conn != null) {
                conn.close();
            }

            if (buffer != null) {
                buffer.clear();
                buffer.buffer = null;
            }
            return;
        } catch (Throwable e) {
            if (conn != null) {
                conn.close();
            }

            if (buffer != null) {
                buffer.clear();
                buffer.buffer = null;
            }

            throw e;
        }

        conn.close();
        buffer.clear();
        buffer.buffer = null;
    }

    private LatencyProbe world;
    private Client client;
}
