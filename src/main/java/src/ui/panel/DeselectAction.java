/*
 * On click, if the bank widget's search is not visible, gives keyboard focus to its search field
 * and reapplies the search; otherwise it does nothing.
 */
package src.ui.panel;

import src.Client;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class DeselectAction extends InputAdapter {
    
    private BankWidget owner;
    
    DeselectAction(BankWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(Widget clicked) {
        boolean notSearching = !owner.isSearchVisible();
        if (notSearching) {
            Client.focusedWidget = owner.searchField;
            owner.reapplySearch();
        }
    }
}
