/*
 * Loading task that fetches archive 6, the textures archive, with its stored checksum into the
 * client's textureArchive field. The texture finish task later uses that archive and disposes it.
 */
package src;

import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class TextureLoadTask extends LoadTask {
    TextureLoadTask(Client client, String name) {
        super(name);
        this.client = client;
    }

    protected final void execute() {
        this.client.loadingTracker.begin(LoadingTracker.TEXTURE_ARCHIVE);
        this.client.textureArchive = this.client.loadArchive(6, "textures", "textures", this.client.archiveChecksums[6], 60);
        LoadingTracker.complete(LoadingTracker.TEXTURE_ARCHIVE);
    }

    private Client client;
}
