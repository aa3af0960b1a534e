package src.ui.panel;

import src.g.render.InterfaceData;
import src.game.ui.widget.listener.KeyFilter;

/**
 * Handles option 7 ("Open item tab") on the search results by selecting the slot's tab.
 */
final class EntryRemoveKeyListener implements KeyFilter {

    private BankWidget owner;

    EntryRemoveKeyListener(BankWidget owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDrop(InterfaceData data, int itemSlot, int key) {
        // Always returns false, whatever the option. itemSlot must be a valid index into
        // indexValue.
        if (data == owner.itemList && key == 7) {
            BankWidget.selectTab(owner.itemList.indexValue[itemSlot]);
        }
        return false;
    }
}
