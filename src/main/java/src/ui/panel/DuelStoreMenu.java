/*
 * Builds one item grid with dragging turned off, whose menu offers Store 1, 5, 10, All and X.
 * build clears old children first, so a rebuild replaces the grid instead of adding a second one.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class DuelStoreMenu extends Widget {

    public DuelStoreMenu(final int id) {
        super(21, 512, 334);
    }

    @Override
    public final Widget create() {
        return build();
    }

    public final DuelStoreMenu build() {
        clearChildren();
        storeButton();
        return this;
    }

    private void storeButton() {
    	Widget itemGrid;
        (itemGrid = addInventory(16, 8, 4, 7, 10, 4)).defaultOption = 2;
        itemGrid.draggable = false;
        // The array length of 5 matches the five options filled in below.
        itemGrid.actions = new String[5];
        itemGrid.actions[0] = "Store 1";
        itemGrid.actions[1] = "Store 5";
        itemGrid.actions[2] = "Store 10";
        itemGrid.actions[3] = "Store All";
        itemGrid.actions[4] = "Store X";
    }
}
