/*
 * Output stream that appends written bytes to the client's log buffer, one char per single byte,
 * or a String decoded with the default charset for a byte range.
 */
package src;

import java.io.OutputStream;

final class ConsoleOutputStream extends OutputStream {
    ConsoleOutputStream(Client client) {
        this.client = client;
    }

    public final void write(int b) {
        this.client.logBuffer.append((char) b);
    }

    public final void write(byte[] bytes, int offset, int length) {
        this.client.logBuffer.append(new String(bytes, offset, length));
    }

    private Client client;
}
