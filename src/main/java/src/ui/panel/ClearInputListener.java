package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for the clear input button; it resets the input field.
 */
final class ClearInputListener extends InputAdapter {

    private BankWidget owner;

    ClearInputListener(BankWidget owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Widget source) {
        // Sets the search field to an empty string, not null.
        owner.searchField.setText("");
    }
}
