package src.io.cache;

import src.Client;
import src.io.archive.Archive;

/**
 * STAND-IN for the on-demand fetcher of models and animation frames, which belongs to the 3D
 * renderer outside this project: it keeps the update list it was started with and has nothing
 * to fetch (the renderer stand-in draws no models), so nothing is ever pending or failed.
 */
public final class AnimationLoader {

    public int failedCount;
    private int pendingCount;
    private Archive updateList;
    private Client client;

    public void init(Archive updateList, Client client) {
        this.updateList = updateList;
        this.client = client;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
