/*
 * Writes a three-frame AVI with AviWriter and parses it back with a small RIFF walker. It then
 * checks the chunk order; the main, stream and format headers; each frame's pixel layout; and the
 * idx1 index. read flattens the file into a list in file order, which the test indexes by
 * position.
 */
package src.avi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An AVI of given frames, read back chunk by chunk.
 */
public class AviWriterTest {

    /** A chunk read back: its id ("LIST:movi" for lists), where its data starts, and the data. */
    public record Riff(String id, int offset, ByteBuffer data) {
    }

    /** Reads the chunks of an AVI file in file order, the lists' contents after each list. */
    public static List<Riff> read(File file) throws Exception {
        // RIFF integers are little-endian, so the whole file is read in that order.
        ByteBuffer all = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        List<Riff> chunks = new ArrayList<>();
        walk(all, 0, all.limit(), chunks);
        return chunks;
    }

    private static void walk(ByteBuffer all, int from, int to, List<Riff> chunks) {
        // Stops once fewer than 8 bytes remain for an id and a size.
        while (from + 8 <= to) {
            String id = fourCC(all, from);
            int size = all.getInt(from + 4);
            // A slice starts at index 0 with big-endian order, so the order is set again.
            ByteBuffer data = all.slice(from + 8, size).order(ByteOrder.LITTLE_ENDIAN);
            if (id.equals("RIFF") || id.equals("LIST")) {
                // A list's id is joined with its 4-byte type, e.g. "LIST:movi". Its contents start
                // after that type, at from + 12.
                chunks.add(new Riff(id + ":" + fourCC(all, from + 8), from + 8, data));
                // Recursion stays within the list's size, and the loop then steps over the whole
                // list, plus a pad byte when the size is odd.
                walk(all, from + 12, from + 8 + size, chunks);
            } else {
                chunks.add(new Riff(id, from + 8, data));
            }
            from += 8 + size + (size & 1);
        }
    }

    public static String fourCC(ByteBuffer buffer, int at) {
        byte[] id = new byte[4];
        // Absolute get reads 4 bytes without moving the buffer's position.
        buffer.get(at, id);
        return new String(id);
    }

    @Test
    void framesReadBackWithHeadersAndIndex(@TempDir File dir) throws Exception {
        File file = new File(dir, "given.avi");
        AviWriter writer = new AviWriter(file, 5, 2);
        int[] first = {0x010203, 0x040506, 0x070809, 0x0A0B0C, 0x0D0E0F, 0x111213, 0x141516, 0x171819, 0x1A1B1C, 0x1D1E1F};
        int[] second = new int[10];
        Arrays.fill(second, 0xFF8000);
        writer.writeFrame(first, 5, 2);
        writer.writeFrame(second, 5, 2);
        writer.writeFrame(new int[] {0xABCDEF}, 1, 1); // a smaller screen: the rest stays black
        writer.close();

        List<Riff> chunks = read(file);
        assertEquals(List.of("RIFF:AVI ", "LIST:hdrl", "avih", "LIST:strl", "strh", "strf", "LIST:movi",
                "00db", "00db", "00db", "idx1"), chunks.stream().map(Riff::id).toList());
        // The RIFF size counts every byte after its own 8-byte header.
        assertEquals(Files.size(file.toPath()) - 8, chunks.get(0).data().limit());
        ByteBuffer avih = chunks.get(2).data();
        // 33333 microseconds per frame is 1,000,000 / 30, matching the rate of 30 over a scale of
        // 1.
        assertEquals(33333, avih.getInt(0));
        assertEquals(3, avih.getInt(16)); // frames
        assertEquals(5, avih.getInt(32));
        assertEquals(2, avih.getInt(36));
        ByteBuffer strh = chunks.get(4).data();
        assertEquals("vids", fourCC(strh, 0));
        assertEquals(1, strh.getInt(20)); // scale
        assertEquals(30, strh.getInt(24)); // rate
        assertEquals(3, strh.getInt(32)); // length
        ByteBuffer strf = chunks.get(5).data();
        assertEquals(5, strf.getInt(4));
        assertEquals(2, strf.getInt(8));
        assertEquals(24, strf.getShort(14));

        // 24-bit BGR rows, bottom row first, each padded to 16 bytes
        byte[] frame = new byte[32];
        // 5 pixels of 3 bytes make 15, padded to 16, so the two rows fill 32 bytes. The first row
        // in the file is the bottom one, starting with 0x111213 as 13 12 11.
        chunks.get(7).data().get(0, frame);
        assertArrayEquals(new byte[] {0x13, 0x12, 0x11, 0x16, 0x15, 0x14, 0x19, 0x18, 0x17, 0x1C, 0x1B, 0x1A,
                0x1F, 0x1E, 0x1D, 0, 0x03, 0x02, 0x01, 0x06, 0x05, 0x04, 0x09, 0x08, 0x07, 0x0C, 0x0B, 0x0A,
                0x0F, 0x0E, 0x0D, 0}, frame);
        chunks.get(8).data().get(0, frame);
        // Byte 16 + 3 + 1 is the green byte of the top row's second pixel, and 0xFF8000 in BGR
        // order is 00 80 FF.
        assertEquals((byte) 0x80, frame[16 * 1 + 3 + 1]);
        chunks.get(9).data().get(0, frame);
        byte[] last = new byte[32];
        // The 1x1 frame sits at the top left, which is the second row in the file, so only bytes
        // 16 to 18 are set.
        last[16] = (byte) 0xEF;
        last[17] = (byte) 0xCD;
        last[18] = (byte) 0xAB;
        assertArrayEquals(last, frame);

        // idx1: one key-frame entry per frame, its offset counted from the "movi" id
        ByteBuffer idx1 = chunks.get(10).data();
        // Three 16-byte entries: id, flags, offset and size.
        assertEquals(48, idx1.limit());
        int movi = chunks.get(6).offset();
        for (int i = 0; i < 3; i++) {
            assertEquals("00db", fourCC(idx1, i * 16));
            assertEquals(0x10, idx1.getInt(i * 16 + 4));
            // offset() is where a chunk's data starts, so minus 8 is its header. idx1 offsets
            // count from the movi list's data start, where its "movi" type sits.
            assertEquals(chunks.get(7 + i).offset() - 8, movi + idx1.getInt(i * 16 + 8));
            assertEquals(32, idx1.getInt(i * 16 + 12));
        }
    }
}
