/*
 * Loads media from the client's media archive, which the LD graphics task must fill first, then
 * marks both the media and sprites stages complete.
 */
package src;

import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class MediaLoadTask extends LoadTask {
    MediaLoadTask(Client client, String name) {
        super(name);
        this.client = client;
    }

    protected final void execute() {
        this.client.loadMedia(this.client.mediaArchive);
        LoadingTracker.complete(LoadingTracker.MEDIA);
        LoadingTracker.complete(LoadingTracker.SPRITES);
    }

    private Client client;
}
