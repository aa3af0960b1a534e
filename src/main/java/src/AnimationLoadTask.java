/*
 * Loading task that builds the client's animation loader from its animation data, moves the
 * loading tracker from 65 to 70 percent with a pause between, then attaches the loader to Model.
 */
package src;

import src.data.AnimSequence;
import src.data.Model;
import src.io.cache.AnimationLoader;
import src.tasks.LoadTask;

final class AnimationLoadTask extends LoadTask {
    AnimationLoadTask(Client client, LoadTask... dependencies) {
        super(dependencies);
        this.client = client;
    }

    protected final void execute() {
        this.setName("Loading animations");
        AnimationLoader loader;
        // The loader is stored on the client before init, and the music stage later reads this
        // field while it waits on downloads.
        this.client.animationLoader = loader = new AnimationLoader();
        loader.init(this.client.animationData, this.client);
        this.client.loadingTracker.setProgress(65, "Loading Animations");
        AnimSequence.pause(4000);
        this.client.loadingTracker.setProgress(70, "Loading Models");
        Model.applyAnimations(this.client.animationLoader);
    }

    private Client client;
}
