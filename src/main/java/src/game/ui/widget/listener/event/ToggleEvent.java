/*
 * Event subtype for a toggle; ClanPanel.onAction uses it to sync the tab list, and the boolean is
 * not stored.
 */
package src.game.ui.widget.listener.event;

public final class ToggleEvent extends Event {
	public ToggleEvent(boolean value) {
	}
}
