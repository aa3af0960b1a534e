/*
 * On click, passes the clicked widget's id to selectTab, which adds one and swaps that label into
 * first place.
 */
package src.g.render;

import src.g.layout.TabbedPanel;
import src.game.ui.widget.listener.InputAdapter;

final class SelectListener extends InputAdapter {

	private TabbedPanel layout;

	SelectListener(Widget component, TabbedPanel panel) {
		layout = panel;
	}

	@Override
	public void onClick(final Widget component) {
		this.layout.selectTab(component.id);
	}
}
