/*
 * Loading task that fetches archive 4, the LD graphics "media" archive, with its stored checksum
 * into the client's mediaArchive field, which the media task later reads.
 */
package src;

import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class GraphicsLdLoadTask extends LoadTask {
    GraphicsLdLoadTask(Client client, String name) {
        super(name);
        this.client = client;
    }

    protected final void execute() {
        this.client.loadingTracker.begin(LoadingTracker.LD_GRAPHICS);
        this.client.mediaArchive = this.client.loadArchive(4, "LD graphics", "media", this.client.archiveChecksums[4], 30);
        LoadingTracker.complete(LoadingTracker.LD_GRAPHICS);
    }

    private Client client;
}
