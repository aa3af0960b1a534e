/*
 * Accepts data only while the owning bank's search is visible and its field text is empty; every
 * other state, including a hidden search, is rejected.
 */
package src.ui.panel;

import src.g.render.Filter;
import src.g.render.InterfaceData;

final class EmptyInventoryFilter extends Filter {
    
    private BankWidget owner;
    
    EmptyInventoryFilter(BankWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean accepts(InterfaceData data) {
        if (owner.isSearchVisible()) {
            String searchText = owner.searchField.getText();
            if (searchText.isEmpty())
                return true;
        }
        return false;
    }
}
