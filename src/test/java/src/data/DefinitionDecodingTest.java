/*
 * Feeds hand-built byte records through the item, object, NPC and varbit decoders, packed by the
 * helpers at the end into an in-memory zip opened as an Archive. Each test loads its own archive
 * into the decoders' static tables, shared with other tests in the run.
 */
package src.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import src.Client;
import src.io.archive.Archive;

/**
 * The definition decoders' rules on crafted records.
 */
class DefinitionDecodingTest {

    @Test
    void itemsTakeModelWidthFromTheirIndexAndEmptyRecordsGiveDefaults() throws Exception {
        byte[] sword = bytes(1, 0, 7, 2, 'S', 'w', 'o', 'r', 'd', 0, 31, 'W', 'i', 'e', 'l', 'd', 0, 0);
        byte[] bow = bytes(1, 0, 1, 17, 112, 2, 'B', 'o', 'w', 0, 0);
        ItemDef.unpack(archive("obj.idx", bytes(0, 1, 0, 0, 0, sword.length), "obj.dat", join(bytes(0), sword),
                "obj718.idx", bytes(0, 1, 0, 0, 0, 1, 0, bow.length), "obj718.dat", join(bytes(0, 0), bow)));

        assertEquals("null", ItemDef.getItem(1).name);
        assertEquals("Sword", ItemDef.getItem(2).name);
        assertEquals(7, ItemDef.getItem(2).inventoryModel);
        assertEquals("Wield", ItemDef.getItem(2).inventoryOptions[1]);
        assertEquals(70000, ItemDef.getItem(3).inventoryModel);
        assertEquals(5, new ItemDef(5).id);
    }

    @Test
    void objectContrastIsItsValueTimesFiveAndTweenedModelsAreBuiltEachTime() throws Exception {
        byte[] rock = bytes(3, 1, 0, 9, 2, 'R', 'o', 'c', 'k', 0, 39, 30, 0);
        ObjectDefinition.load(archive("loc.idx", bytes(0, rock.length), "loc.dat", rock));
        // Drops models cached by an earlier load, so lookups build from the record just read.
        ObjectDefinition.modelCache.clear();

        ObjectDefinition definition = ObjectDefinition.getDefinition(0);
        assertEquals("Rock", definition.name);
        assertEquals(1150, definition.buildModel(10, -1, 0, -1, -1, -1).contrast);
        // animTransforms is a static switch, so it is turned off again afterwards.
        Client.animTransforms = true;
        // The two calls differ only in their fifth argument and must return different instances.
        assertNotSame(definition.buildModel(10, 1, 0, 2, 1, 4), definition.buildModel(10, 1, 0, 2, 2, 4));
        Client.animTransforms = false;
    }

    @Test
    void npcTransformsFollowTheirVarbit() throws Exception {
        // NPC 0 shows NPC 1, 2, 2 or 1 by bits 2..3 of config 5; NPC 3 shows NPC 1 for 0 or 1, else
        // its default, NPC 2.
        byte[] changing = bytes(106, 0, 0, 255, 255, 3, 0, 1, 0, 2, 0, 2, 0, 1, 0);
        byte[] small = bytes(2, 'S', 'm', 'a', 'l', 'l', 0, 0);
        byte[] big = bytes(2, 'B', 'i', 'g', 0, 0);
        byte[] withDefault = bytes(118, 0, 0, 255, 255, 0, 2, 1, 0, 1, 0, 1, 0);
        Archive config = archive("npc.idx", bytes(0, changing.length, 0, small.length, 0, big.length, 0, withDefault.length),
                "npc.dat", join(changing, small, big, withDefault),
                "varbit.dat", bytes(0, 1, 0, 5, 2, 3));
        NpcDefinition.unpack(config);
        VarBit.unpack(config);
        // resolveTransform reads configValues through the static NpcDefinition.client, so one is
        // set first.
        NpcDefinition.client = new Client();

        // 1 << 2 | 1 puts 1 in bits 2-3, picking the second listed form, NPC 2 ("Big"); the low
        // bit lies outside the varbit.
        NpcDefinition.client.configValues[5] = 1 << 2 | 1;
        assertEquals("Big", NpcDefinition.getDefinition(0).resolveTransform().name);
        // Bits 2-3 now read 3, picking NPC 1 ("Small"), and bit 4 lies outside. For NPC 3, the
        // value 3 is past its forms for 0 and 1, so it falls back to its default, NPC 2.
        NpcDefinition.client.configValues[5] = 3 << 2 | 1 << 4;
        assertEquals("Small", NpcDefinition.getDefinition(0).resolveTransform().name);
        assertEquals("Big", NpcDefinition.getDefinition(3).resolveTransform().name);
    }

    /**
     * Each int is cut to its low byte, so 255 becomes -1 and records can be written as unsigned
     * values.
     */
    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    /**
     * Entries alternate between a file name and its contents, and the finished zip bytes become
     * the Archive.
     */
    static Archive archive(Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return new Archive(bytes.toByteArray());
    }
}
