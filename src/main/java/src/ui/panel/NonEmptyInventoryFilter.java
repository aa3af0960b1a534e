/*
 * Rejects data only while the owning bank's search is visible and its field contains at least one
 * character; a hidden search or an empty field both pass.
 */
package src.ui.panel;

import src.g.render.Filter;
import src.g.render.InterfaceData;

final class NonEmptyInventoryFilter extends Filter {
    
    private BankWidget owner;
    
    NonEmptyInventoryFilter(BankWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean accepts(InterfaceData data) {
        if (owner.isSearchVisible()) {
            String searchText = owner.searchField.getText();
            if (!searchText.isEmpty())
                return false;
        }
        return true;
    }
}
