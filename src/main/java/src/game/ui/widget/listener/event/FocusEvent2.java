/*
 * Event subtype built from a widget; it stores no fields, so only its type carries meaning.
 */
package src.game.ui.widget.listener.event;

import src.g.render.Widget;

public final class FocusEvent2 extends Event {
	public FocusEvent2(Widget widget) {
	}
}
