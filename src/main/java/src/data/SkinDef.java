package src.data;

import src.io.PacketBuffer;
import src.io.archive.Archive;

/**
 * The skins that animation frames move: skins.dat holds an unsigned-short count, then that many
 * SkinData records.
 */
public final class SkinDef {

    public static SkinData[] skins = new SkinData[0];

    public static void unpack(Archive archive) {
        PacketBuffer data = new PacketBuffer(archive.getFile("skins.dat"));
        SkinData[] loaded = new SkinData[data.readUnsignedShort()];
        for (int i = 0; i < loaded.length; i++) {
            loaded[i] = new SkinData(data);
        }
        skins = loaded;
    }
}
