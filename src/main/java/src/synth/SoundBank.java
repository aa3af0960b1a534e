package src.synth;

import java.util.HashMap;
import java.util.Map;

import src.io.PacketBuffer;

/**
 * The sound effects, each up to ten instruments for the Synthesizer. sounds.dat holds an
 * unsigned-short count, then per sound its id (u16), its instrument count (u8) and each
 * instrument:
 * <ul>
 * <li>duration and start in ms (u16 each), frequency envelope, volume envelope;</li>
 * <li>flags (u8): 1 pitch, 2 vibrato, 4 tremolo, each followed by its envelope and its LFO;</li>
 * <li>voice count (u8, up to 5), per voice amplitude in percent (u8), pitch (s16), delay in ms
 * (u16);</li>
 * <li>reverb delay in ms (u16) and decay in percent (u8);</li>
 * <li>filter pair counts (u8 zeros, u8 poles, up to 4 each); when either is set: gain at start and
 * end (u16 each), per direction and pair frequency start, end, radius start, end (u16 each), then
 * the filter envelope.</li>
 * </ul>
 * An envelope is its waveform (u8), start and end (i32 each), point count (u8, 1 or more) and per
 * point time and level (u16 each).
 */
public final class SoundBank {

    private static final Map<Integer, SoundBank> sounds = new HashMap<>();

    public final int id;
    public final Synthesizer[] instruments;

    private SoundBank(int id, Synthesizer[] instruments) {
        this.id = id;
        this.instruments = instruments;
    }

    /**
     * The sound effect of that id, or null.
     */
    public static SoundBank get(int id) {
        return sounds.get(id);
    }

    public static void load(PacketBuffer data) {
        sounds.clear();
        for (int count = data.readUnsignedShort(); count > 0; count--) {
            int id = data.readUnsignedShort();
            Synthesizer[] instruments = new Synthesizer[data.readUnsignedByte()];
            for (int i = 0; i < instruments.length; i++) {
                instruments[i] = readInstrument(data);
            }
            sounds.put(id, new SoundBank(id, instruments));
        }
    }

    private static Synthesizer readInstrument(PacketBuffer data) {
        Synthesizer instrument = new Synthesizer();
        instrument.duration = data.readUnsignedShort();
        instrument.start = data.readUnsignedShort();
        instrument.frequencyEnvelope = readEnvelope(data);
        instrument.volumeEnvelope = readEnvelope(data);
        int flags = data.readUnsignedByte();
        if ((flags & 1) != 0) {
            instrument.pitchEnvelope = readEnvelope(data);
            instrument.pitchLfo = readEnvelope(data);
        }
        if ((flags & 2) != 0) {
            instrument.vibratoEnvelope = readEnvelope(data);
            instrument.vibratoLfo = readEnvelope(data);
        }
        if ((flags & 4) != 0) {
            instrument.tremoloEnvelope = readEnvelope(data);
            instrument.tremoloLfo = readEnvelope(data);
        }
        int voices = data.readUnsignedByte();
        for (int voice = 0; voice < voices; voice++) {
            instrument.voiceAmplitude[voice] = data.readUnsignedByte();
            instrument.voicePitch[voice] = data.readSignedShort();
            instrument.voiceDelay[voice] = data.readUnsignedShort();
        }
        instrument.reverbDelay = data.readUnsignedShort();
        instrument.reverbDecay = data.readUnsignedByte();
        Filter filter = instrument.filter = new Filter();
        filter.pairs[0] = data.readUnsignedByte();
        filter.pairs[1] = data.readUnsignedByte();
        if (filter.pairs[0] > 0 || filter.pairs[1] > 0) {
            filter.unity[0] = data.readUnsignedShort();
            filter.unity[1] = data.readUnsignedShort();
            for (int direction = 0; direction < 2; direction++) {
                for (int pair = 0; pair < filter.pairs[direction]; pair++) {
                    filter.frequencies[direction][0][pair] = data.readUnsignedShort();
                    filter.frequencies[direction][1][pair] = data.readUnsignedShort();
                    filter.radii[direction][0][pair] = data.readUnsignedShort();
                    filter.radii[direction][1][pair] = data.readUnsignedShort();
                }
            }
            instrument.filterEnvelope = readEnvelope(data);
        }
        return instrument;
    }

    private static Envelope readEnvelope(PacketBuffer data) {
        Envelope envelope = new Envelope();
        envelope.waveform = data.readUnsignedByte();
        envelope.start = data.readInt();
        envelope.end = data.readInt();
        int points = data.readUnsignedByte();
        envelope.times = new int[points];
        envelope.levels = new int[points];
        for (int point = 0; point < points; point++) {
            envelope.times[point] = data.readUnsignedShort();
            envelope.levels[point] = data.readUnsignedShort();
        }
        return envelope;
    }
}
