/*
 * A render filter that accepts any interface data exactly when the owning bank widget reports its
 * search as active.
 */
package src.ui.panel;

import src.g.render.Filter;
import src.g.render.InterfaceData;

final class ActivationCheck extends Filter {
    
    private BankWidget owner;
    
    ActivationCheck(BankWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean accepts(InterfaceData data) {
        return owner.isSearchActive();
    }
}
