/*
 * No-argument callback with a single method, onRefresh, that takes nothing and returns nothing.
 */
package src.game.ui.widget.listener;

public interface RefreshListener {
	public void onRefresh();
}
