/*
 * Click listener that opens or closes a tabbed panel by calling its updateLayout on each click.
 */
package src.g.render;

import src.g.layout.TabbedPanel;
import src.game.ui.widget.listener.InputAdapter;

final class RefreshListener extends InputAdapter {

	private TabbedPanel layout;

	RefreshListener(Widget component, TabbedPanel panel) {
		layout = panel;
	}

	@Override
	public void onClick(final Widget component) {
		layout.updateLayout();
	}
}
