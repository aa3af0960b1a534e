/*
 * Integer constants 1 to 8 assigned in the static initializer. Only MODE_TWO, MODE_THREE and
 * MODE_EIGHT are public final; the other five are private and not final.
 */
package src.game.ui.widget.listener.event;

public final class ScrollMode {
	private static int MODE_ONE;
	public static final int MODE_TWO;
	public static final int MODE_THREE;
	private static int MODE_FOUR;
	private static int MODE_FIVE;
	private static int MODE_SIX;
	private static int MODE_SEVEN;
	public static final int MODE_EIGHT;

	static {
		MODE_ONE = 1;
		MODE_TWO = 2;
		MODE_THREE = 3;
		MODE_FOUR = 4;
		MODE_FIVE = 5;
		MODE_SIX = 6;
		MODE_SEVEN = 7;
		MODE_EIGHT = 8;
	}
}
