package src.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import src.Client;

/**
 * A blocking connection to a game server: whole byte runs out, single bytes or exact runs in.
 */
public final class SocketConnection {
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;

    public SocketConnection(Client client, Socket socket) throws IOException {
        this.socket = socket;
        socket.setSoTimeout(30000);
        socket.setTcpNoDelay(true);
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }

    /**
     * Sends the first length bytes of data.
     */
    public void send(int length, byte[] data) throws IOException {
        out.write(data, 0, length);
        out.flush();
    }

    /**
     * One byte, 0-255; an ended stream throws.
     */
    public int read() throws IOException {
        int value = in.read();
        if (value < 0) {
            throw new IOException("connection closed");
        }
        return value;
    }

    /**
     * Fills data[0, length) from the stream, waiting for all of it.
     */
    public void receive(byte[] data, int length) throws IOException {
        for (int done = 0; done < length; ) {
            int count = in.read(data, done, length - done);
            if (count < 0) {
                throw new IOException("connection closed");
            }
            done += count;
        }
    }

    /**
     * Bytes that can be read now without waiting.
     */
    public int available() throws IOException {
        return in.available();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
