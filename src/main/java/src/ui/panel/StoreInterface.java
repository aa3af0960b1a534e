/*
 * Builds a store window that is a single inventory grid with five store options and dragging
 * turned off; build clears old children first, so it can run again.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class StoreInterface extends Widget {

	public StoreInterface(int index) {
		super(10, 512, 334);
	}
	
	@Override
	public final Widget build() {
		clearChildren();
		
		Widget itemGrid = addInventory(16, 8, 4, 7, 10, 4);
		itemGrid.defaultOption = 2;
		itemGrid.draggable = false;
		itemGrid.actions = new String[] { 
			"Store 1",
			"Store 5",
			"Store 10",
			"Store All",
			"Store X"
		};
		return this;
	}

}
