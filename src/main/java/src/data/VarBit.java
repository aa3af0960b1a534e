package src.data;

import src.io.PacketReader;
import src.io.archive.Archive;

/**
 * A varbit: the bits leastSignificantBit..mostSignificantBit of one config (varp) value.
 * varbit.dat holds an unsigned-short count, then per varbit its config id (u16) and the two bit
 * numbers (u8 each).
 */
public final class VarBit {

    public static VarBit[] cache = new VarBit[0];

    public int configId;
    public int leastSignificantBit;
    public int mostSignificantBit;

    public static void unpack(Archive archive) {
        PacketReader data = new PacketReader(archive.getFile("varbit.dat"));
        VarBit[] loaded = new VarBit[data.readUnsignedShort()];
        for (int i = 0; i < loaded.length; i++) {
            VarBit varBit = loaded[i] = new VarBit();
            varBit.configId = data.readUnsignedShort();
            varBit.leastSignificantBit = data.readUnsignedByte();
            varBit.mostSignificantBit = data.readUnsignedByte();
        }
        cache = loaded;
    }
}
