/*
 * Constants 1 to 3 assigned in the static initializer; ViewportState sends MODE_FIRST to its
 * listener on each offset change and on each reset.
 */
package src.game.ui.widget.listener.event;

public final class ViewMode {
	public static final int MODE_FIRST;
	public static final int MODE_SECOND;
	public static final int MODE_THIRD;

	static {
		MODE_FIRST = 1;
		MODE_SECOND = 2;
		MODE_THIRD = 3;
	}
}
