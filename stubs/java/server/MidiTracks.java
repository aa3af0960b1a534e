package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * STAND-IN for the game's music files, which are not part of this project: builds the music tracks
 * the update server serves, as standard MIDI files. Each track is a melody over a bass line, both
 * given as notes (0 is a rest), one note per beat.
 */
public final class MidiTracks {

    /** Beats per minute, melody, bass and instruments of each track, by id. */
    private static final int[] TEMPO = { 150, 200 };
    private static final int[][] MELODY = {
            { 60, 64, 67, 72, 67, 64, 65, 69, 72, 77, 72, 69, 67, 71, 74, 79, 74, 71, 72, 0 },
            { 76, 74, 72, 74, 76, 76, 76, 0 } };
    private static final int[][] BASS = {
            { 36, 0, 43, 0, 41, 0, 41, 0, 48, 0, 41, 0, 43, 0, 43, 0, 31, 0, 36, 0 },
            { 48, 0, 43, 0, 48, 0, 48, 0 } };
    private static final int[][] PROGRAMS = { { 0, 32 }, { 73, 42 } };

    public static int count() {
        return MELODY.length;
    }

    /**
     * The standard MIDI file of one track.
     */
    public static byte[] build(int id) throws IOException, InvalidMidiDataException {
        int ticksPerBeat = 24;
        Sequence sequence = new Sequence(Sequence.PPQ, ticksPerBeat);
        Track track = sequence.createTrack();
        int microsPerBeat = 60000000 / TEMPO[id];
        byte[] tempo = { (byte) (microsPerBeat >> 16), (byte) (microsPerBeat >> 8), (byte) microsPerBeat };
        track.add(new MidiEvent(new MetaMessage(0x51, tempo, 3), 0));
        int[][] parts = { MELODY[id], BASS[id] };
        for (int channel = 0; channel < parts.length; channel++) {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, channel, PROGRAMS[id][channel], 0), 0));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 7, 100), 0));
            for (int beat = 0; beat < parts[channel].length; beat++) {
                int note = parts[channel][beat];
                if (note != 0) {
                    long start = (long) beat * ticksPerBeat;
                    track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, channel, note, 100), start));
                    track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, channel, note, 0), start + ticksPerBeat - 2));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MidiSystem.write(sequence, 0, out);
        return out.toByteArray();
    }
}
