/*
 * Abstract callback that receives a widget together with a ResultEvent carrying a code.
 */
package src.game.ui.widget.listener;

import src.g.render.Widget;
import src.game.ui.widget.listener.event.ResultEvent;

public abstract class ChangeHandler {
	public abstract void onChange(Widget widget, ResultEvent event);
}
