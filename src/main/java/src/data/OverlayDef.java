package src.data;

import src.io.PacketReader;
import src.io.archive.Archive;

/**
 * A floor overlay: its colour and texture. flo.dat holds an unsigned-short count, then per overlay
 * opcode records ended by 0: 1 colour (i32 RGB), 2 texture (u8).
 */
public final class OverlayDef {

    public static OverlayDef[] overlays = new OverlayDef[0];

    public int color;
    public int texture = -1;

    public static void unpack(Archive archive) {
        PacketReader data = new PacketReader(archive.getFile("flo.dat"));
        OverlayDef[] loaded = new OverlayDef[data.readUnsignedShort()];
        for (int i = 0; i < loaded.length; i++) {
            OverlayDef overlay = loaded[i] = new OverlayDef();
            for (int opcode; (opcode = data.readUnsignedByte()) != 0;) {
                if (opcode == 1) {
                    overlay.color = data.getInt();
                } else if (opcode == 2) {
                    overlay.texture = data.readUnsignedByte();
                } else {
                    throw new IllegalStateException("flo.dat: overlay " + i + " has unknown opcode " + opcode);
                }
            }
        }
        overlays = loaded;
    }
}
