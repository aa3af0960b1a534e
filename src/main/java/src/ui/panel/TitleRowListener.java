package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class TitleRowListener extends InputAdapter {

	private TitleConfigPanel panel;

	TitleRowListener(TitleConfigPanel titleConfigurationPanel) {
		panel = titleConfigurationPanel;
	}

	@Override
	public final void onClick(Widget component) {

		final Widget selector = component;
		if (selector.listIndex >= 0 && selector.listIndex <= panel.categories.length) {
			final int index = selector.listIndex;
			final Widget row = panel.rows[index];
			panel.categoryLabel.setText(String.valueOf(panel.categories[index][0]));
			panel.dropDown.setChecked(false);
			panel.rowGroup.select(row);
			row.scrollOffset = 0;
		}

	}
}
