/*
 * Loading task that fetches archive 8, the sound effects archive, with its stored checksum into
 * the client's soundArchive field. The archive unpack task later reads sounds.dat from it.
 */
package src;

import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class SoundLoadTask extends LoadTask {
    SoundLoadTask(Client client, String name) {
        super(name);
        this.client = client;
    }

    protected final void execute() {
        this.client.loadingTracker.begin(LoadingTracker.SOUNDS);
        this.client.soundArchive = this.client.loadArchive(8, "sound effects", "sounds", this.client.archiveChecksums[8], 55);
        LoadingTracker.complete(LoadingTracker.SOUNDS);
    }

    private Client client;
}
