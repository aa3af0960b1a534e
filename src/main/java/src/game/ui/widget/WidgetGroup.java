/*
 * A set of widgets of which at most one is shown. addWidgets skips nulls and widgets already
 * present and calls setGroup on each new one. select makes the chosen widget visible and hides
 * every other member.
 */
package src.game.ui.widget;

import java.util.ArrayList;

import src.g.render.Widget;

public final class WidgetGroup {
	private ArrayList widgets = new ArrayList();

	public final void addWidgets(Widget... widgetArr) {
		for (Widget widget : widgetArr) {
			if (widget != null && !widgets.contains(widget)) {
				widgets.add(widget);
				widget.setGroup(this);
			}
		}
	}

	/**
	 * Shows only the widget added at that position (none when there is none).
	 */
	public final void select(int index) {
		select(index >= 0 && index < widgets.size() ? (Widget) widgets.get(index) : null);
	}

	/**
	 * A null widget, or one not in the group, hides every member.
	 */
	public final void select(Widget widget) {
		for (
				java.util.Iterator iterator = widgets
						.iterator(); iterator.hasNext();) {
			Widget widgetVal;
			(widgetVal = (Widget) iterator.next())
					.setVisible(!(widgetVal != widget));
		}
	}
}
