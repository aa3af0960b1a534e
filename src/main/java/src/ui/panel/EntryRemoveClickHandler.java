/*
 * Handles option clicks on bank tab widgets. Option 0 selects the tab whose index is the widget id
 * minus 1000; for example, widget 1003 selects tab 3, and the method returns false. Every other
 * option returns true.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.ClickFilter;

/**
 * Handles clicks on tab entries.
 */
final class EntryRemoveClickHandler extends ClickFilter {

    private BankWidget owner;

    EntryRemoveClickHandler(BankWidget owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(Widget source, int key) {
        if (key == 0) {
            BankWidget.selectTab(source.getId() - 1000);
            return false;
        } else {
            return true;
        }
    }
}
