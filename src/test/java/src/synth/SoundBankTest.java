package src.synth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import src.io.PacketBuffer;

/**
 * A crafted sounds.dat record decoded and played through the Synthesizer.
 */
class SoundBankTest {

    @Test
    void decodedSquareWaveHasItsFrequencyAndFadingVolume() {
        // Sound 3: one instrument, 100 ms, 1000 Hz square wave, volume falling from full to 0,
        // one voice at 100%, no reverb, no filter.
        byte[] record = {0, 1, 0, 3, 1, 0, 100, 0, 0,
                1, 0, 0, 3, -24, 0, 0, 3, -24, 1, 0, 0, -1, -1,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, -1, -1, -1, -1, 0, 0,
                0, 1, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        SoundBank.load(new PacketBuffer(record));
        Synthesizer instrument = SoundBank.get(3).instruments[0];
        assertEquals(100, instrument.duration);

        Synthesizer.initialize();
        int[] samples = instrument.render(2205, instrument.duration, 1f);
        int changes = 0;
        for (int i = 1; i < 2205; i++) {
            if (samples[i] > 0 != samples[i - 1] > 0) {
                changes++;
            }
        }
        assertEquals(200, changes, 2);
        // Full volume is 16384 * 0.75 (the global volume) = 12288 out of 32768; halfway it is half.
        assertEquals(24575, Math.abs(samples[0]), 2);
        assertEquals(12288, Math.abs(samples[1102]), 20);
    }
}
