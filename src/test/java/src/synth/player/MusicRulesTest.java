package src.synth.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MidiSystem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.MidiTracks;
import src.Client;
import src.download.IsaacRandom;
import src.io.PacketBuffer;

/**
 * The music player's rules: a looping track plays on past its end, a track played once is
 * reported finished once, the thread of a replaced track lets go of the sequencer, and the music
 * level survives a volume of 0. Needs a sound device (ALSA's null device will do).
 */
class MusicRulesTest {

    @BeforeEach
    void openMusic() {
        MusicPlayer.open();
    }

    @AfterEach
    void stopMusic() {
        MusicPlayer.stop();
        PacketBuffer.outgoing.cipher = null;
        PacketBuffer.outgoing.offset = 0;
    }

    @Test
    void loopingTrackPlaysOnPastItsEnd() throws Exception {
        byte[] track = MidiTracks.build(1);
        Client.currentSong = 7;
        MusicPlayer.setTrack(new MusicTrack(0, track, true));
        pump(() -> playbackThreads() == 1, 20);
        long end = System.currentTimeMillis() + MidiSystem.getSequence(new ByteArrayInputStream(track)).getMicrosecondLength() / 1000;
        pump(() -> System.currentTimeMillis() > end + 500, 20);
        assertEquals(1, playbackThreads());
        assertEquals(7, Client.currentSong);
    }

    @Test
    void replacedTrackLetsGoOfSequencerAndNewOneIsReportedOnce() throws Exception {
        PacketBuffer.outgoing.cipher = new IsaacRandom(new int[4]);
        PacketBuffer.outgoing.offset = 0;
        Client.currentSong = 0;
        MusicPlayer.setTrack(new MusicTrack(0, MidiTracks.build(0), false));
        pump(() -> playbackThreads() == 1, 20);
        Thread first = playbackThread();
        Client.currentSong = 1;
        MusicPlayer.setTrack(new MusicTrack(0, MidiTracks.build(1), false));
        // pumped fast, the new track starts while the old one's thread still sleeps
        pump(() -> playbackThread() != first, 1);
        Thread.sleep(300);
        assertFalse(first.isAlive());
        pump(() -> Client.currentSong == -1, 20);
        Thread.sleep(300);
        assertEquals(3, PacketBuffer.outgoing.offset);
        assertEquals(1, (PacketBuffer.outgoing.buffer[1] & 0xff) << 8 | PacketBuffer.outgoing.buffer[2] & 0xff);
    }

    @Test
    void musicLevelSurvivesVolumeZero() throws Exception {
        MidiReceiver receiver = new MidiReceiver();
        try {
            // started at volume 0, then turned up
            receiver.setVolume(0);
            receiver.playMusic(MidiTracks.build(1), false);
            receiver.setVolume(255);
            assertFalse(receiver.isSilent());

            // faded out at volume 0, the next track turned up
            receiver.setVolume(0);
            receiver.fadeOut();
            assertTrue(receiver.isSilent());
            receiver.playMusic(MidiTracks.build(1), false);
            receiver.setVolume(128);
            assertFalse(receiver.isSilent());
        } finally {
            receiver.stop();
            receiver.sequencer.close();
        }
    }

    private static void pump(BooleanSupplier condition, int millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
            MusicPlayer.process();
            Thread.sleep(millis);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Thread playbackThread() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PlaybackThread && t.isAlive()).reduce((a, b) -> a.getId() > b.getId() ? a : b).orElse(null);
    }

    private static long playbackThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof PlaybackThread && t.isAlive()).count();
    }
}
