/*
 * Holds two int codes, FIRST and SECOND, valued 1 and 2.
 */
package src.color;

public final class ColorMode {
	
	private static final int[] ordinalMap = new int[]{1, 2};
	
	public static final int FIRST = 1;
	public static final int SECOND = 2;
}
