package src.game.ui.widget.listener;

import src.g.render.Widget;

/**
 * Only onClick is required. By default a press acts as a click and every key is refused.
 */
public abstract class InputAdapter {
	public abstract void onClick(Widget widget);

	public void onPress(Widget widget, int index) {
		this.onClick(widget);
	}

	public void onHoverAt(Widget widget, int index) {
	}

	public boolean isAllowedKey(Widget widget, int index) {
		return false;
	}
}
