/*
 * Two numbered option constants: first is 1 and second is 2, mirroring ModeConstants.
 */
package src.g.render;

public final class OptionConstants {

	/*
	 * FIRST/SECOND OPTION
	 */
	public static final int OPTION_FIRST = 1;
	public static final int OPTION_SECOND = 2;

	private static final int[] OPTION_VALUES = { OPTION_FIRST, OPTION_SECOND };
}
