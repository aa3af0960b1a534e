package src.synth;

/**
 * The filter of an instrument: up to four pairs of zeros (direction 0, feed-forward) and of
 * poles (direction 1, feedback), each pair with a frequency (in 1/65536ths of half the sample
 * rate) and a radius (in 1/65536ths), and a gain; each is given at the start and at the end of
 * the sound, and computeOrder takes the values at a point between.
 */
public final class Filter {

    /** The number of pairs in each direction. */
    public int[] pairs = new int[2];

    /** [direction][0 start, 1 end][pair] */
    int[][][] frequencies = new int[2][2][4];
    int[][][] radii = new int[2][2][4];

    /** The gain at the start and at the end, in 1/65536ths. */
    int[] unity = new int[2];

    /** The gain, in 1/65536ths, as computeOrder(f, 0) last set it. */
    public static int gain;

    /**
     * The coefficients of each direction, in 1/65536ths: for direction 0 already times the gain.
     */
    public static int[][] coefficients = new int[2][8];

    /**
     * Sets the coefficients of one direction for the point f (0 start, 1 end) of the sound and
     * returns their count (the order of that side).
     */
    public int computeOrder(float f, int direction) {
        if (direction == 0) {
            gain = (int) (unity[0] + (unity[1] - unity[0]) * f);
        }
        int count = pairs[direction];
        double[] polynomial = {1};
        for (int pair = 0; pair < count; pair++) {
            double radius = (radii[direction][0][pair] + (radii[direction][1][pair] - radii[direction][0][pair]) * f) / 65536.0;
            double angle = (frequencies[direction][0][pair] + (frequencies[direction][1][pair] - frequencies[direction][0][pair]) * f) / 65536.0 * Math.PI;
            // (1 - r e^ia z^-1)(1 - r e^-ia z^-1) = 1 - 2 r cos(a) z^-1 + r^2 z^-2
            double[] product = new double[polynomial.length + 2];
            for (int k = 0; k < polynomial.length; k++) {
                product[k] += polynomial[k];
                product[k + 1] -= polynomial[k] * 2 * radius * Math.cos(angle);
                product[k + 2] += polynomial[k] * radius * radius;
            }
            polynomial = product;
        }
        double scale = direction == 0 ? gain : 65536;
        for (int tap = 0; tap < count * 2; tap++) {
            coefficients[direction][tap] = (int) (polynomial[tap + 1] * scale);
        }
        return count * 2;
    }
}
