package src.download;

import org.apache.commons.math3.random.ISAACRandom;

/**
 * The ISAAC keystream that hides packet opcodes; both ends seed it with the same ints at login.
 */
public final class IsaacRandom extends ISAACRandom {

    public IsaacRandom(int[] seed) {
        super(seed);
    }

    /**
     * The next value of the keystream: one per opcode.
     */
    public int nextValue() {
        return nextInt();
    }
}
