/*
 * Applies a category pick from the title panel's drop-down list. The selector's index chooses the
 * container and puts the category name in the label. It untoggles the drop-down, selects the
 * container in rowGroup and scrolls it back to the top.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class TitleRowListener extends InputAdapter {

	private TitleConfigPanel panel;

	TitleRowListener(TitleConfigPanel titleConfigurationPanel) {
		panel = titleConfigurationPanel;
	}

	@Override
	public final void onClick(Widget selector) {

		if (selector.index >= 0 && selector.index <= panel.categories.length) {
			final int index = selector.index;
			final Widget row = panel.rows[index];
			panel.categoryLabel.setText(String.valueOf(panel.categories[index][0]));
			panel.dropDown.setSelected(false);
			panel.rowGroup.select(row);
			row.scrollPosition = 0;
		}

	}
}
