/*
 * Pair of no-argument callbacks for a panel being shown and being hidden.
 */
package src.game.ui.widget.listener;

public interface PanelListener {
	void onShow();

	void onHide();
}
