/*
 * Click handler for the entries of ClanPanel's drop-down list. It reads the entry's index, shows
 * that tab name on the panel's label, closes the list and shows the matching page through the
 * panel's tabGroup. It reads package-private fields of the panel given to its constructor, which
 * ClanPanel.create must have set.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.event.ToggleEvent;

final class TabClickHandler extends InputAdapter {
	private ClanPanel panel;

	TabClickHandler(ClanPanel clanPanel) {
		this.panel = clanPanel;
	}

	@Override
	public final void onClick(Widget entry) {
		int tabIndex;
		// entry.index is the tab position set in ClanPanel.create.
		if ((tabIndex = entry.index) >= 0 && tabIndex <= ClanPanel.tabNames.length) {
			this.panel.generalTab.setText(ClanPanel.tabNames[tabIndex]);
			// onAction sets the list's visibility from dropDown.isSelected(), so deselecting first
			// makes the direct call below hide the list.
			this.panel.dropDown.setSelected(false);
			this.panel.onAction(this.panel.dropDown, 0, new ToggleEvent(false));
			this.panel.tabGroup.select(ClanPanel.tabButtons[tabIndex]);
		}

	}
}
