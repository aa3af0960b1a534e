/*
 * Builds a fixed Castle Wars results window: a "You Won!" title, two team score rows, and two
 * columns of captions with blank value labels beside them. All value labels start as "0 " or
 * empty, and nothing in this class fills them.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class CastleWarsEndPanel extends Widget {

    public CastleWarsEndPanel(int id) {
        super(38, 500, 316);
    }

    @Override
    public final Widget createWidget() {
        clearChildren();
        updateCenterOffset();
        // The background sprite takes an extra argument of 256, unlike the other addSprite calls.
        addSprite(0, 0, "CastleWars", 0, 256);
        addHoverButton(475, 4, 16, 16, "Close", "CloseButton", new int[]{0, 1}).actionType = 3;
        addLabel(250, 4, "You Won!", 2, 16750899, true, true, false);
        addLabel(100, 32, "Zamorak score:", 2, 16750899, false, true, false);
        addLabel(270, 32, "Saradomin score:", 2, 16750899, false, true, false);
        // Each score value sits to the right of its caption: Zamorak's at x 203 after its caption
        // at 100, and Saradomin's at 386 after 270.
        addLabel(203, 32, "0 ", 2, 16750899, false, true, false);
        addLabel(386, 32, "0 ", 2, 16750899, false, true, false);
        // Captions sit at x 50, 17 pixels apart; the jump from 133 to 177 separates the first five
        // rows from the last six.
        addLabel(50, 65, "Zamorak team kills:", 1, 16750899, false, true, false);
        addLabel(50, 82, "Saradomin team kills:", 1, 16750899, false, true, false);
        addLabel(50, 99, "Player with most kills:", 1, 16750899, false, true, false);
        addLabel(50, 116, "Player with most captures:", 1, 16750899, false, true, false);
        addLabel(50, 133, "Player with most catapult damage:", 1, 16750899, false, true, false);
        addLabel(50, 177, "Tickets won:", 1, 16750899, false, true, false);
        addLabel(50, 194, "Your total score:", 1, 16750899, false, true, false);
        addLabel(50, 211, "Your total kills:", 1, 16750899, false, true, false);
        addLabel(50, 228, "Your total captures:", 1, 16750899, false, true, false);
        addLabel(50, 245, "Your total catapult damage:", 1, 16750899, false, true, false);
        addLabel(50, 262, "Total games played:", 1, 16750899, false, true, false);
        // There are eleven blank values at x 270, one at the same y as each caption, e.g. y 177
        // pairs with "Tickets won:".
        addLabel(270, 65, "", 1, 16750899, false, true, false);
        addLabel(270, 82, "", 1, 16750899, false, true, false);
        addLabel(270, 99, "", 1, 16750899, false, true, false);
        addLabel(270, 116, "", 1, 16750899, false, true, false);
        addLabel(270, 133, "", 1, 16750899, false, true, false);
        addLabel(270, 177, "", 1, 16750899, false, true, false);
        addLabel(270, 194, "", 1, 16750899, false, true, false);
        addLabel(270, 211, "", 1, 16750899, false, true, false);
        addLabel(270, 228, "", 1, 16750899, false, true, false);
        addLabel(270, 245, "", 1, 16750899, false, true, false);
        addLabel(270, 262, "", 1, 16750899, false, true, false);
        return this;
    }
}
