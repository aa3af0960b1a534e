/*
 * Loading task that sets up the interfaces from the client's interface archive using four client
 * fonts, then disposes the archive, clears the field and marks the interfaces stage complete.
 */
package src;

import src.g.render.InterfaceData;
import src.graphics.font.NameValidator;
import src.loading.LoadingTracker;
import src.tasks.LoadTask;

final class ModelLoadTask extends LoadTask {
    ModelLoadTask(Client client, LoadTask... dependencies) {
        super(dependencies);
        this.client = client;
    }

    protected final void execute() {
        NameValidator[] fonts;
        // The same four fonts, in this fixed order, are published on InterfaceData and passed
        // to setup.
        InterfaceData.fonts = fonts = new NameValidator[]{this.client.smallFont, this.client.regularFont, this.client.boldFont, this.client.largeFont};
        InterfaceData.setup(this.client.interfaceArchive, fonts);
        // Only setup needs the archive, so it is released here to free its data.
        this.client.interfaceArchive.dispose();
        this.client.interfaceArchive = null;
        LoadingTracker.complete(LoadingTracker.INTERFACES);
    }

    private Client client;
}
