/*
 * Adapts a RandomAccessFile to the OutputStream interface by passing each single byte, whole array
 * or array slice to the file's own write calls, so output lands at the file's current pointer and
 * advances it.
 */
package src.avi;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Routes all future write operations to the specified RandomAccessFile
 */
public final class RandomAccessOutputStream extends OutputStream {
    private RandomAccessFile file;

    RandomAccessOutputStream(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public final void write(int b) throws IOException {
        // writeByte keeps only the low eight bits of b, which matches the OutputStream contract
        // for write(int).
        file.writeByte(b);
    }

    @Override
    public final void write(byte[] b) throws IOException {
        file.write(b);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        file.write(b, off, len);
    }
}
