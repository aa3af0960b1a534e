/*
 * Callbacks that get a TabbedPanel on selection, in one variant with an index.
 */
package src.game.ui.widget.listener;

import src.g.layout.TabbedPanel;

public interface ItemListener {
	void onItemSelected(TabbedPanel panel);

	void onItemSelectedAt(TabbedPanel panel, int index);
}
