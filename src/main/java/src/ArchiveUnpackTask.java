/*
 * Loading task that decodes each definition table from the client's config archive, switches
 * ItemDef to low-memory mode, reads the sound bank from sounds.dat in the sound archive and marks
 * the archives stage complete. Both archives are read straight from client fields, so the tasks
 * that load them must have run first.
 */
package src;

import src.data.AnimationDef;
import src.data.FrameGroupDef;
import src.data.IconDef;
import src.data.ItemDef;
import src.data.NpcAnim;
import src.data.NpcDefinition;
import src.data.ObjectDefinition;
import src.data.OverlayDef;
import src.data.SkinDef;
import src.data.SpotAnim;
import src.data.TextureDef;
import src.data.VarBit;
import src.io.PacketBuffer;
import src.loading.LoadingTracker;
import src.synth.SoundBank;
import src.tasks.LoadTask;

final class ArchiveUnpackTask extends LoadTask {
    ArchiveUnpackTask(Client client, LoadTask... dependencies) {
        super(dependencies);
        this.client = client;
    }

    protected final void execute() {
        this.setName("Unpacking archives");
        NpcAnim.load(this.client.configArchive);
        AnimationDef.unpack(this.client.configArchive);
        ObjectDefinition.load(this.client.configArchive);
        TextureDef.load(this.client.configArchive);
        FrameGroupDef.unpack(this.client.configArchive);
        OverlayDef.unpack(this.client.configArchive);
        ItemDef.unpack(this.client.configArchive);
        NpcDefinition.unpack(this.client.configArchive);
        VarBit.unpack(this.client.configArchive);
        SpotAnim.load(this.client.configArchive);
        SkinDef.unpack(this.client.configArchive);
        IconDef.load(this.client.configArchive);
        // This is set only after all the unpack calls above, so those calls run with the earlier
        // mode.
        ItemDef.lowMemoryMode = true;
        // The raw file is wrapped in a PacketBuffer so that SoundBank.load can read it.
        byte[] soundData = this.client.soundArchive.getFile("sounds.dat");
        PacketBuffer buffer = new PacketBuffer(soundData);
        SoundBank.load(buffer);
        LoadingTracker.complete(LoadingTracker.ARCHIVES);
    }

    private Client client;
}
