/*
 * Loading task that fetches archive 1, the title screen archive, with its stored checksum. It
 * decodes title.dat from that archive into the client's title sprite, between begin and complete
 * calls on the loading tracker.
 */
package src;

import src.graphics.Sprite;
import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class TitleScreenLoadTask extends LoadTask {
    TitleScreenLoadTask(Client client, String name) {
        super(name);
        this.client = client;
    }

    protected final void execute() {
        this.client.loadingTracker.begin(LoadingTracker.TITLE_SCREEN);
        this.client.titleArchive = this.client.loadArchive(1, "title screen", "title", this.client.archiveChecksums[1], 20);
        this.client.titleSprite = new Sprite(this.client.titleArchive.getFile("title.dat"), this.client);
        LoadingTracker.complete(LoadingTracker.TITLE_SCREEN);
    }

    private Client client;
}
