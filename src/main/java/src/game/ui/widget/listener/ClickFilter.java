/*
 * Abstract check that returns a boolean for a widget and an int index.
 */
package src.game.ui.widget.listener;

import src.g.render.Widget;

public abstract class ClickFilter {
	public abstract boolean onKey(Widget widget, int index);
}
