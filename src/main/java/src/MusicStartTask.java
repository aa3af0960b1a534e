/*
 * Loading task that sets up audio, plays the configured music track, applies the music setting and
 * starts audio output. When the client is set to wait for downloads, it requests them and polls
 * every 100 ms until the animation loader has none pending. Exceptions in the play-and-wait block
 * are swallowed.
 */
package src;

import src.loading.LoadingTracker;
import src.synth.player.MusicPlayer;
import src.tasks.LoadTask;

final class MusicStartTask extends LoadTask {
    MusicStartTask(Client client, LoadTask... dependencies) {
        super(dependencies);
        this.client = client;
    }

    protected final void execute() {
        this.setName("Playing music");
        this.client.loadingTracker.begin(LoadingTracker.MUSIC);
        this.client.initAudio();
        int track = Client.musicTrack;
        boolean enabled = Client.musicEnabled;

        try {
            MusicPlayer.playTrack(track);
            Client.setMusicEnabled(enabled);
            this.client.startAudio();
            if (Client.waitForDownloads) {
                this.client.requestDownloads();

                // Wait for the queued downloads; stop without completing the stage once a request failed.
                while (this.client.animationLoader.getPendingCount() > 0) {
                    this.client.processDownloads();

                    try {
                        Thread.sleep(100L);
                    } catch (Exception ignored) {
                        ;
                    }

                    if (this.client.animationLoader.failedCount > 0) {
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
            ;
        }

        // This line is reached when the wait finishes, when no wait is set, or after a swallowed
        // exception, but not after a failed download.
        LoadingTracker.complete(LoadingTracker.MUSIC);
    }

    private Client client;
}
