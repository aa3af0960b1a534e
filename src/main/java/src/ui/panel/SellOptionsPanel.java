/*
 * Builds a single inventory grid with no scrollbar, default option 2 and the action list Value,
 * Sell 1, Sell 5, Sell 10 and Sell X. build only delegates to layout.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class SellOptionsPanel extends Widget {

	public SellOptionsPanel(int panelId) {
		super(49, 190, 260);
	}

	public final SellOptionsPanel layout() {
		clearChildren();

		int xOff = 16;
		int yOff = 8;
		int width = 4;
		int height = 7;
		int size = 10;
		int number = 4;
		Widget dropdown;
		(dropdown = addInventory(xOff, yOff, width, height, size, number)).defaultOption = 2;
		dropdown.hasScrollbar = false;
		dropdown.actions = new String[]{"Value", "Sell 1", "Sell 5", "Sell 10", "Sell X"};

		return this;
	}

	@Override
	public final Widget build() {
		return layout();
	}
}
