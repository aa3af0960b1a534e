/*
 * Starts an update server and a game server, points the client at them with a temporary cache,
 * then drives the running client through chat commands and checks the audio it makes through the
 * Java Sound mixers and a count of live playback threads. Each test gets new servers and a new
 * client from startServersAndClient and stops them in stop, so preferences set before the client
 * is built are the ones it starts with. The helpers poll with short sleeps and fail the test when
 * a deadline passes.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.GameServer;
import server.UpdateServer;
import src.client.PreferenceKey;
import src.synth.SoundBank;
import src.synth.player.MusicPlayer;

/**
 * Music and sound effects with the stand-in servers: the first track plays after loading, the
 * server switches tracks and plays effects, and the sound settings are kept. Needs a sound device
 * (ALSA's null device will do); runs under Xvfb.
 */
class AudioTest {

    @TempDir
    Path cache;
    private UpdateServer update;
    private GameServer game;
    private Client client;

    @BeforeEach
    void startServersAndClient() throws Exception {
        System.setProperty("network.probe.host", "localhost");
        update = new UpdateServer(0).start();
        game = new GameServer(0, "");
        game.start();
        InterfaceTest.useStandIns(update, game, cache.toString());
        // Set before new Client() so it starts with music on at full volume and effects at stage
        // 2, the level the -6 dB check in the sound test relies on.
        Client.preferences.set(PreferenceKey.MUSIC_ENABLED, true);
        Client.preferences.set(PreferenceKey.MUSIC_VOLUME, 255);
        Client.preferences.set(PreferenceKey.EFFECT_VOLUME, 2);
        client = new Client();
        client.start();
    }

    @AfterEach
    void stop() throws Exception {
        // The client goes first, then the music player, which is stopped through its own static
        // call rather than through the client, then both servers.
        client.destroy();
        MusicPlayer.stop();
        game.stop();
        update.close();
    }

    @Test
    void firstTrackPlaysAfterLoadingSongSwitchesAndIsReportedMusicOffStops() throws Exception {
        // One live playback thread at game state 1 shows that track 0 started once loading ended.
        JframeTest.waitFor(() -> client.gameState == 1 && playbackThreads() == 1);
        assertEquals(0, Client.currentSong);
        logIn();

        // The time is taken before the command so the elapsed time covers the fade-out of track 0
        // as well as all of track 1.
        long asked = System.currentTimeMillis();
        client.sendChat("::song 1");
        // The server logs opcode 218 with a two-byte body when the client reports that song 1
        // finished; after that nothing plays, so currentSong reads -1.
        waitFor(() -> game.log.contains("tester: opcode 218, length 2, song 1 finished"), 15000);
        // track 0 fades out, then track 1 plays to its end (2.4 s)
        assertTrue(System.currentTimeMillis() - asked > 2400);
        assertEquals(-1, Client.currentSong);

        client.sendChat("::song 0 loop");
        JframeTest.waitFor(() -> Client.currentSong == 0 && playbackThreads() == 1);
        client.sendChat("::music 100");
        assertEquals(100, MusicPlayer.getVolume());
        client.sendChat("::music off");
        JframeTest.waitFor(() -> playbackThreads() == 0);
        assertFalse(Client.preferences.getBoolean(PreferenceKey.MUSIC_ENABLED, true));
        assertEquals(100, Client.preferences.getInt(PreferenceKey.MUSIC_VOLUME, 0));
        // The music commands are handled in the client: the server log must hold no "music"
        // command line.
        assertFalse(game.log.stream().anyMatch(line -> line.contains("command \"music")));
    }

    @Test
    void soundCommandPlaysRenderedEffectAtEffectVolume() throws Exception {
        JframeTest.waitFor(() -> client.gameState == 1);
        logIn();
        byte[] wave = Client.renderSound(SoundBank.get(1));
        int peak = 0;
        // Samples start after the 44-byte header and are 16-bit little-endian: the low byte is
        // masked, the high byte shifted by 8 and the cast to short keeps the sign, so bytes 0x18,
        // 0xFC give -1000 and a peak of 1000.
        for (int i = 44; i < wave.length; i += 2) {
            peak = Math.max(peak, Math.abs((short) (wave[i] & 0xff | wave[i + 1] << 8)));
        }
        assertTrue(peak > 1000, "peak " + peak);

        // EFFECT_VOLUME stage 2 is half the level: -6 dB
        client.sendChat("::sound 1");
        Clip clip = waitForClip();
        // Two bytes per frame, so the clip's frame count is the sample count behind the header.
        assertEquals((wave.length - 44) / 2, clip.getFrameLength());
        // Half the amplitude is 20 log10(0.5), about -6.02 dB.
        assertEquals(-6.02, ((FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN)).getValue(), 0.01);
        JframeTest.waitFor(() -> clip.getFramePosition() > 0);
        // The clip must start, then close by itself once the effect has played.
        JframeTest.waitFor(() -> openClip() == null);

        client.sendChat("::effects off");
        client.sendChat("::sound 1");
        Thread.sleep(1000);
        // With effects off the sound command opens no clip within a second.
        assertNull(openClip());
        assertFalse(Client.preferences.getBoolean(PreferenceKey.EFFECT_ENABLED, true));
        // Effects are turned back on because Client.preferences is static and the setting would
        // carry into later tests.
        client.sendChat("::effects on");
    }

    private void logIn() throws Exception {
        Client.loginName = "tester";
        client.loginPassword = "secret";
        client.startLogin();
        JframeTest.waitFor(() -> client.gameState == 2);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Checks every 20 ms; the assertion fails once the deadline passes with the condition
        // still false.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    private static Clip waitForClip() throws InterruptedException {
        // Up to 300 tries 10 ms apart, about three seconds, before the assertion fails.
        for (int i = 0; i < 300 && openClip() == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(openClip());
        return openClip();
    }

    private static Clip openClip() {
        // Looks through every mixer's source lines for an open Clip; returns the first one found,
        // or null when none is open.
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            for (Line line : AudioSystem.getMixer(info).getSourceLines()) {
                if (line instanceof Clip && line.isOpen()) {
                    return (Clip) line;
                }
            }
        }
        return null;
    }

    private static long playbackThreads() {
        // Threads are matched by the simple class name PlaybackThread, and only live ones are
        // counted.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("PlaybackThread") && t.isAlive()).count();
    }
}
