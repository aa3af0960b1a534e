package src.game.ui.widget.listener;

import src.g.render.Widget;

/**
 * Only onClick is required. By default a press acts as a click and no key is blocked.
 */
public abstract class InputAdapter {
	public abstract void onClick(Widget widget);

	public void onPress(Widget widget, int index) {
		this.onClick(widget);
	}

	public void onKeyTyped(Widget widget, int key) {
	}

	public boolean isKeyBlocked(Widget widget, int key) {
		return false;
	}
}
