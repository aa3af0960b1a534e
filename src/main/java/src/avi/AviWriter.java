package src.avi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Writes an uncompressed AVI file (one 24-bit video stream at 30 frames per second) frame by
 * frame. The frame count in the headers and the idx1 index are written by close().
 */
public final class AviWriter {

    /** The number of frames per second, fixed by StreamHeader. */
    public static final int FRAME_RATE = 30;

    private final RandomAccessFile file;
    private final OutputStream frameOut;
    private final BitmapFormat format;
    private final int frameSize;
    private final byte[] row;
    private final Chunk riff;
    private final Chunk movi;
    private final long mainHeaderPosition;
    private final long streamHeaderPosition;
    private int frames;

    /**
     * Creates (or empties) the file and writes the headers for frames of the given size.
     */
    public AviWriter(File path, int width, int height) throws IOException {
        file = new RandomAccessFile(path, "rw");
        file.setLength(0);
        frameOut = new BufferedOutputStream(new RandomAccessOutputStream(file), 1 << 16);
        format = new BitmapFormat(width, height, 1, 24, 1, FRAME_RATE, 0);
        row = new byte[(width * 3 + 3) & ~3];
        frameSize = row.length * height;

        riff = new Chunk(this, "RIFF", "AVI ");
        Chunk hdrl = new Chunk(this, "LIST", "hdrl");
        mainHeaderPosition = getFilePointer();
        mainHeader().writeTo(this);
        Chunk strl = new Chunk(this, "LIST", "strl");
        Chunk strh = new Chunk(this, "strh");
        streamHeaderPosition = getFilePointer();
        streamHeader().writeTo(this);
        strh.finish();
        Chunk strf = new Chunk(this, "strf");
        writeInt(40);
        writeInt(format.width);
        writeInt(format.height);
        writeShort(format.planes);
        writeShort(format.bitCount);
        writeInt(0); // uncompressed RGB
        writeInt(frameSize);
        writeInt(0);
        writeInt(0);
        writeInt(0);
        writeInt(0);
        strf.finish();
        strl.finish();
        hdrl.finish();
        movi = new Chunk(this, "LIST", "movi");
    }

    private MainHeader mainHeader() {
        return new MainHeader(1000000 / FRAME_RATE, 0, 0, 0x10, frames, 0, 1, 0, format.width, format.height);
    }

    private StreamHeader streamHeader() {
        return new StreamHeader("vids", "DIB ", 0, 0, 0, 0, 1, FRAME_RATE, 0, frames, 0, -1, 0);
    }

    /**
     * Appends one frame of RGB pixels, rows of pixelsWidth; parts outside the AVI's size are cut
     * off and parts the pixels do not cover are black.
     */
    public void writeFrame(int[] pixels, int pixelsWidth, int pixelsHeight) throws IOException {
        Chunk chunk = new Chunk(this, "00db");
        for (int y = format.height - 1; y >= 0; y--) {
            for (int x = 0, i = 0; x < format.width; x++, i += 3) {
                int rgb = x < pixelsWidth && y < pixelsHeight ? pixels[y * pixelsWidth + x] : 0;
                row[i] = (byte) rgb;
                row[i + 1] = (byte) (rgb >> 8);
                row[i + 2] = (byte) (rgb >> 16);
            }
            frameOut.write(row);
        }
        frameOut.flush();
        chunk.finish();
        frames++;
    }

    public int getFrameCount() {
        return frames;
    }

    /**
     * Ends the movi list, writes the index and the final frame count, and closes the file.
     */
    public void close() throws IOException {
        try {
            movi.finish();
            Chunk idx1 = new Chunk(this, "idx1");
            for (int i = 0; i < frames; i++) {
                writeString("00db");
                writeInt(0x10); // key frame
                writeInt(4 + i * (8 + frameSize)); // from the "movi" id
                writeInt(frameSize);
            }
            idx1.finish();
            long end = getFilePointer();
            seek(mainHeaderPosition);
            mainHeader().writeTo(this);
            seek(streamHeaderPosition);
            streamHeader().writeTo(this);
            seek(end);
            riff.finish();
        } finally {
            file.close();
        }
    }

    /** Writes a fourCC code: four ASCII characters. */
    public void writeString(String id) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) id.charAt(i);
        }
        write(bytes);
    }

    /** Writes a 32-bit little-endian value. */
    public void writeInt(int value) {
        write(new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }

    /** Writes a 16-bit little-endian value. */
    public void writeShort(int value) {
        write(new byte[] {(byte) value, (byte) (value >> 8)});
    }

    private void write(byte[] bytes) {
        try {
            file.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long getFilePointer() {
        try {
            return file.getFilePointer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void seek(long position) {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
