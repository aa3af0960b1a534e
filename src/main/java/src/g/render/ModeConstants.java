/*
 * Two numbered mode constants: first is 1 and second is 2.
 */
package src.g.render;

public final class ModeConstants {

	/*
	 * FIRST/SECOND MODE
	 */
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;

	private static final int[] MODE_VALUES = { MODE_FIRST, MODE_SECOND };
}
