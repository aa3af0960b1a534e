package src.synth;

/**
 * A curve over the length of a sound, in straight lines between points: each point is a time,
 * in 1/65536ths of the length, and a level from 0 to 65535. step() gives the level at the next
 * sample. start and end are the values the curve moves between (a frequency in Hz, or an
 * oscillator's rate), waveform the oscillator's form (1 square, 2 sine, 3 saw, 4 noise).
 */
public final class Envelope {

    public int waveform;
    public int start;
    public int end;
    int[] times = {0};
    int[] levels = {0};
    private int sample;
    private int point;

    public void reset() {
        sample = 0;
        point = 0;
    }

    /**
     * The level at the next of length samples.
     */
    public int step(int length) {
        long time = (long) sample++ * 65536 / length;
        while (point + 1 < times.length && time >= times[point + 1]) {
            point++;
        }
        if (point + 1 >= times.length) {
            return levels[point];
        }
        int from = times[point];
        int to = times[point + 1];
        return levels[point] + (int) ((levels[point + 1] - levels[point]) * (time - from) / (to - from));
    }
}
