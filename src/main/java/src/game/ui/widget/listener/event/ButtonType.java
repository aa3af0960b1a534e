package src.game.ui.widget.listener.event;

/**
 * Int codes 1 to 5. Only TYPE_ONE, TYPE_FOUR and TYPE_FIVE are public constants.
 */
public final class ButtonType {
	public static final int TYPE_ONE;
	private static int TYPE_TWO;
	private static int TYPE_THREE;
	public static final int TYPE_FOUR;
	public static final int TYPE_FIVE;
	/** A pointer moved onto the widget (spell buttons show their description on it). */
	public static final int FOCUS_GAINED = 6;

	static {
		TYPE_ONE = 1;
		TYPE_TWO = 2;
		TYPE_THREE = 3;
		TYPE_FOUR = 4;
		TYPE_FIVE = 5;
	}
}
