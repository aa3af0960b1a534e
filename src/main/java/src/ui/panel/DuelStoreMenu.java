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
        (itemGrid = addInventory(16, 8, 4, 7, 10, 4)).gridType = 2;
        itemGrid.draggable = false;
        // Entries appear in index order and match the five Withdraw actions on the duel panel.
        itemGrid.itemActions = new String[5];
        itemGrid.itemActions[0] = "Store 1";
        itemGrid.itemActions[1] = "Store 5";
        itemGrid.itemActions[2] = "Store 10";
        itemGrid.itemActions[3] = "Store All";
        itemGrid.itemActions[4] = "Store X";
    }
}
