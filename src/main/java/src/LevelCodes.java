/*
 * Holds five integer codes, 1 to 5; four are public constants, and all five sit in a private
 * array.
 */
package src;

public final class LevelCodes {
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    private static final int CODE_FIVE = 5;

    private static final int[] CODES = new int[]{CODE_ONE, CODE_TWO, CODE_THREE, CODE_FOUR, CODE_FIVE};
}
