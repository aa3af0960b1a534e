/*
 * Loading task that fetches archive 9, the HD graphics archive, with its stored checksum into the
 * client's graphicsArchive field, between begin and complete calls on the loading tracker.
 */
package src;

import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class GraphicsHdLoadTask extends LoadTask {
    GraphicsHdLoadTask(Client client, String name) {
        super(name);
        this.client = client;
    }

    protected final void execute() {
        this.client.loadingTracker.begin(LoadingTracker.HD_GRAPHICS);
        this.client.graphicsArchive = this.client.loadArchive(9, "HD graphics", "graphics", this.client.archiveChecksums[9], 25);
        LoadingTracker.complete(LoadingTracker.HD_GRAPHICS);
    }

    private Client client;
}
