package src.data;

import src.io.PacketReader;
import src.io.archive.Archive;

/**
 * A group of animation frames that move one skin. framegroups.dat holds an unsigned-short count,
 * then per group its skin id (u16, an index into SkinDef) and its frame count (u16).
 */
public final class FrameGroupDef {

    public static FrameGroupDef[] groups = new FrameGroupDef[0];

    public int skinId;
    public int frameCount;

    public static void unpack(Archive archive) {
        PacketReader data = new PacketReader(archive.getFile("framegroups.dat"));
        FrameGroupDef[] loaded = new FrameGroupDef[data.readUnsignedShort()];
        for (int i = 0; i < loaded.length; i++) {
            FrameGroupDef group = loaded[i] = new FrameGroupDef();
            group.skinId = data.readUnsignedShort();
            group.frameCount = data.readUnsignedShort();
        }
        groups = loaded;
    }
}
