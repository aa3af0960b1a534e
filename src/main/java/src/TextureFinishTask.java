/*
 * Loading task that passes the loaded texture archive to GameData, sets the scale to 0.8 and the
 * ItemTweaks fetch count to 40, resets GameData, then frees the archive and marks textures
 * complete.
 */
package src;

import src.graphics.GameData;
import src.netutil.ItemTweaks;
import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class TextureFinishTask extends LoadTask {
    TextureFinishTask(Client client, LoadTask... dependencies) {
        super(dependencies);
        this.client = client;
    }

    protected final void execute() {
        this.setName("Loading textures");
        GameData.setTextures(this.client.textureArchive);
        GameData.setScale(0.8D);
        ItemTweaks.fetchCount = 40;
        GameData.reset();
        this.client.textureArchive.dispose();
        this.client.textureArchive = null;
        LoadingTracker.complete(LoadingTracker.TEXTURES);
    }

    private Client client;
}
