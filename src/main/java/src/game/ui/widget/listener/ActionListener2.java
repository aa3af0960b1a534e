/*
 * Callback for a widget action with an index and an Event; ClanPanel reacts only to ToggleEvent.
 */
package src.game.ui.widget.listener;

import src.g.render.Widget;
import src.game.ui.widget.listener.event.Event;

public interface ActionListener2 {
	void onAction(Widget widget, int index, Event event);
}
