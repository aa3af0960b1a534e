/*
 * Single-method int callback; ViewportState holds one and passes it ViewMode constants.
 */
package src.game.ui.widget.listener;

public interface IntListener {
	void onValue(int value);
}
