package src.data;

import src.io.PacketReader;
import src.io.archive.Archive;

/**
 * An animation: its frames with their delays. seq.dat holds an unsigned-short count, then per
 * animation opcode records ended by 0: 1 frames (u8 n, n frame ids, n delays, all u16),
 * 2 loop offset (u16, 65535 none), 3 interleave order (u8 n, n u8 labels), 5 priority (u8).
 */
public final class AnimationDef {

    public static int animationCount;
    private static AnimationDef[] animations = new AnimationDef[0];

    public int frameCount;
    public int[] frameIds;
    public int[] delays;
    public int loopOffset = -1;
    public int[] interleaveOrder;
    public int priority;

    /**
     * The animation of that id, or null when there is none.
     */
    public static AnimationDef forId(int id) {
        return id >= 0 && id < animations.length ? animations[id] : null;
    }

    public static void unpack(Archive archive) {
        PacketReader data = new PacketReader(archive.getFile("seq.dat"));
        AnimationDef[] loaded = new AnimationDef[data.readUnsignedShort()];
        for (int i = 0; i < loaded.length; i++) {
            AnimationDef animation = loaded[i] = new AnimationDef();
            for (int opcode; (opcode = data.readUnsignedByte()) != 0;) {
                if (opcode == 1) {
                    animation.frameCount = data.readUnsignedByte();
                    animation.frameIds = new int[animation.frameCount];
                    animation.delays = new int[animation.frameCount];
                    for (int frame = 0; frame < animation.frameCount; frame++) {
                        animation.frameIds[frame] = data.readUnsignedShort();
                    }
                    for (int frame = 0; frame < animation.frameCount; frame++) {
                        animation.delays[frame] = data.readUnsignedShort();
                    }
                } else if (opcode == 2) {
                    animation.loopOffset = data.readUnsignedShort();
                    if (animation.loopOffset == 65535) {
                        animation.loopOffset = -1;
                    }
                } else if (opcode == 3) {
                    animation.interleaveOrder = new int[data.readUnsignedByte()];
                    for (int label = 0; label < animation.interleaveOrder.length; label++) {
                        animation.interleaveOrder[label] = data.readUnsignedByte();
                    }
                } else if (opcode == 5) {
                    animation.priority = data.readUnsignedByte();
                } else {
                    throw new IllegalStateException("seq.dat: animation " + i + " has unknown opcode " + opcode);
                }
            }
        }
        animations = loaded;
        animationCount = loaded.length;
    }
}
