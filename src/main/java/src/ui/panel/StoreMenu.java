/*
 * Builds a window whose only child is a non-draggable inventory grid offering five store
 * quantities as item actions; each build clears the previous children first.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class StoreMenu extends Widget {

    public StoreMenu(int id) {
        super(71, 190, 260);
    }

    public final StoreMenu buildStoreMenu() {
        clearChildren();
        Widget inv = addInventory(16, 8, 4, 7, 10, 4);
        // The default option is set to 2.
        inv.defaultOption = 2;
        inv.draggable = false;
        inv.actions = new String[]{"Store 1", "Store 5", "Store 10",
            "Store All", "Store X"};
        return this;
    }

    @Override
    public final Widget createWidget() {
        return buildStoreMenu();
    }
}
