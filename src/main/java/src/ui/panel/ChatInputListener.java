/*
 * Handles keyboard input for the bank search field. Each typed key re-runs the search with the
 * field's current text. isKeyBlocked decides which keys may reach the field: backspace and enter
 * always pass; every other key must be a letter, digit, space or apostrophe, and the field must
 * hold fewer than 25 characters.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Handles input for the search field.
 */
final class ChatInputListener extends InputAdapter {

    private BankWidget owner;

    ChatInputListener(BankWidget owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Widget source) {
    }

    @Override
    public final void onKeyTyped(Widget source, int value) {
        // Every key typed into the visible search field re-runs the search with its current text.
        if (source == owner.searchField && owner.isSearchVisible()) {
            String query = owner.searchField.getText();
            owner.applySearch(query, false);
        }
    }

    /**
     * Returning true blocks the key. At 24 characters a letter still passes, making 25; at 25
     * characters every key except backspace and enter is refused.
     */
    @Override
    public final boolean isKeyBlocked(Widget source, int keyCode) {
        char character = (char) keyCode;
        switch (keyCode) {
            case 8:  // backspace
            case 10: // enter
                return false;
            default:
                // The character class includes the apostrophe, so a key such as ' passes while
                // punctuation like '-' is blocked.
                if (!String.valueOf(character).matches("['A-Za-z0-9 ]+")) {
                    return true;
                }

                if (owner.searchField.getText().length() < 25) {
                    return false;
                }
                return true;
        }
    }
}
