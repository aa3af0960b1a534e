package src;

import src.tasks.LoadTask;
import src.loading.LoadingTracker;

final class ConfigLoadTask extends LoadTask {
    private Client client;

    ConfigLoadTask(Client client, String name) {
        super(name);
        this.client = client;
    }

    @Override
    protected final void execute() {
        // The stage is started before archive 2 loads. The archive index must match its
        // archiveChecksums entry. The stage finishes only after the archive is assigned.
        this.client.loadingTracker.begin(LoadingTracker.CONFIG_STAGE);
        this.client.configArchive = this.client.loadArchive(2, "config", "config", this.client.archiveChecksums[2], 40);
        LoadingTracker.complete(LoadingTracker.CONFIG_STAGE);
    }
}
