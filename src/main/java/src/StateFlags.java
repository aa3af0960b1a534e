/*
 * Holds four integer values, 1 to 4, and hands out copies of their array.
 */
package src;

final class StateFlags {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    private static final int VALUE_FOUR = 4;

    private static final int[] VALUES = new int[]{VALUE_ONE, VALUE_TWO, VALUE_THREE, VALUE_FOUR};

    public static int[] getValues() {
        // The clone gives each caller its own array, so changes made by callers never reach
        // VALUES.
        return VALUES.clone();
    }
}
