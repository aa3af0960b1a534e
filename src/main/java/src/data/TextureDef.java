package src.data;

import src.io.PacketReader;
import src.io.archive.Archive;

/**
 * A texture's settings; its image is in the texture archive. textures.dat holds an
 * unsigned-short count, then per texture its average colour (i32 RGB) and whether it has
 * transparent parts (u8 0 or 1).
 */
public final class TextureDef {

    public static TextureDef[] textures = new TextureDef[0];

    public int averageColor;
    public boolean transparent;

    public static void load(Archive archive) {
        PacketReader data = new PacketReader(archive.getFile("textures.dat"));
        TextureDef[] loaded = new TextureDef[data.readUnsignedShort()];
        for (int i = 0; i < loaded.length; i++) {
            TextureDef texture = loaded[i] = new TextureDef();
            texture.averageColor = data.getInt();
            texture.transparent = data.readUnsignedByte() == 1;
        }
        textures = loaded;
    }
}
