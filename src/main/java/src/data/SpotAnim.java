/*
 * Decodes a table of spot-animation definitions from "spotanim.dat" and serves them by id. load
 * reads a count and fills each entry through an opcode loop that ends at opcode 0. getModel then
 * builds the entry's model, applies its colour swaps and keeps the result in a shared LinkedCache,
 * which is constructed with 30, under the entry's index.
 */
package src.data;

import src.io.PacketBuffer;
import src.io.archive.Archive;
import src.netutil.LinkedCache;

public final class SpotAnim
{

    /**
     * Any id at or past the table length maps to entry 0; for example, id 500 in a 400-entry table
     * returns entry 0.
     */
    public static SpotAnim getSpotAnim(int id)
    {
        if(id < spotAnims.length)
            return spotAnims[id];
        else
            return spotAnims[0];
    }

    public static void load(Archive archive)
    {
        PacketBuffer data = new PacketBuffer(archive.getFile("spotanim.dat"));
        int i = data.readUnsignedShort();
        spotAnims = new SpotAnim[i];
        count = i;
        for(int j = 0; j < i; j++)
        {
            if(spotAnims[j] == null)
                spotAnims[j] = new SpotAnim();
            spotAnims[j].type = j;
            spotAnims[j].createFromData(data);
        }

    }

    /**
     * Reads opcode-tagged fields until opcode 0, and each opcode decides how many bytes follow it.
     * An unrecognised opcode is printed, and reading continues with the next byte.
     */
    private void createFromData(PacketBuffer stream)
    {
        do
        {
            int opcode = stream.readUnsignedByte();
            if(opcode == 0)
                return;
            if(opcode == 1)
                modelId = stream.readInt();
            else
            if(opcode == 2)
            {
                animId = stream.readInt();
                // sequence is set only when AnimationDef has an entry for the id, while animId
                // keeps the raw id either way.
                if(AnimationDef.forId(animId) != null)
                    sequence = AnimationDef.forId(animId);
            } else
            if(opcode == 4)
                scaleX = stream.readUnsignedShortSafe();
            else
            if(opcode == 5)
                scaleY = stream.readUnsignedShortSafe();
            else
            if(opcode == 6)
                rotation = stream.readUnsignedShortSafe();
            else
            if(opcode == 7)
                offsetX = stream.readUnsignedByte();
            else
            if(opcode == 8)
                offsetY = stream.readUnsignedByte();
            else
            if(opcode == 40)
            {
                // Opcode 40 carries a count, then pairs of old and new colours, and each pair is
                // stored in the same index of the two arrays.
                int length = stream.readUnsignedByte();
                for(int cnt = 0; cnt < length; cnt++)
                {
                    originalColors[cnt] = stream.readUnsignedShortSafe();
                    replacementColors[cnt] = stream.readUnsignedShortSafe();
                }

            } else
            {
                System.out.println((new StringBuilder()).append("Error unrecognised spotanim config code: ").append(opcode).toString());
            }

        } while(true);
    }


    public final Model getModel()
    {
        // The cache key is the entry's index, so a later call returns the model already recoloured
        // instead of building it again.
        Model model = (Model)SpotAnim.cache.get(type);
        if(model != null)
            return model;
        model = Model.forId(modelId);
        if(model == null)
            return null;
        // All six slots go to recolor whenever slot 0 is nonzero, including any slots left at
        // their default of 0.
        for(int cnt = 0; cnt < 6; cnt++)
        {
            if(originalColors[0] != 0)
                model.recolor(originalColors[cnt], replacementColors[cnt]);
        }

        SpotAnim.cache.put(model, type);
        return model;
    }

    /**
     * Defaults are a scale of 128 on both axes, no rotation or offset, and an animId of -1 until
     * opcode 2 sets one.
     */
    private SpotAnim()
    {
        animId = -1;
        originalColors = new int[6];
        replacementColors = new int[6];
        scaleX = 128;
        scaleY = 128;
        rotation = 0;
        offsetX = 0;
        offsetY = 0;
    }

    private static SpotAnim spotAnims[];
    public static int count = 0;
    private int type;
    private int modelId;
    private int animId;
    public AnimationDef sequence;
    private int originalColors[];
    private int replacementColors[];
    public int scaleX;
    public int scaleY;
    public int rotation;
    public int offsetX;
    public int offsetY;
    public static LinkedCache cache = new LinkedCache(30);

}
