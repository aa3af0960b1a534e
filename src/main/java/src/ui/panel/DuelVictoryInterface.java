/*
 * Builds the duel victory panel and registers itself as its own panel listener. The panel holds
 * headings, a spoils grid, blank name and combat-level labels for the defeated player, and Close
 * and Claim buttons. build clears old children first and reassigns the three fields. onShow
 * empties the spoils grid and blanks both labels, so build must run before the panel is shown.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;

/**
 * Duel victory interface.
 *
 */
public final class DuelVictoryInterface extends Widget implements PanelListener {

    private Widget spoilsBox;
    private Widget defeatedName;
    private Widget defeatedCombatLevel;

    public DuelVictoryInterface(final int id) {
        super(24, 511, 314);
    }

    @Override
    public final Widget create() {
        return build();
    }

    public final DuelVictoryInterface build() {
        clearChildren();
        updateCenterOffset();

        this.panelListener = this;

        addSprite(0, 0, "DuelArena", 5, 256);

        //Create the close button
        Widget closeButton = addHoverButton(461, 10, 16, 16, "Close", "CloseButton", new int[]{0, 1});
        closeButton.actionType = 3;

        Widget claimButton = addHoverButton(333, 244, 102, 40, "Claim", "DuelArena", new int[]{6, 7});
        // Claim gets the same action type, 3, as the close button.
        claimButton.actionType = 3;

        defeatedName = addLabel(350, 77, "", 1, 11119017, false, true, false);
        defeatedCombatLevel = addLabel(390, 103, "", 1, 11119017, false, true, false);

        addLabel(241, 10, "You are victorious!", 2, 14784543, true, true, false);
        addLabel(310, 51, "The Defeated:", 1, 12547357, false, true, false);
        addLabel(310, 77, "Name:", 1, 12547357, false, true, false);
        addLabel(310, 103, "Combat level:", 1, 12547357, false, true, false);
        addLabel(96, 55, "The Spoils:", 1, 12481565, false, true, false);
        // The spoils grid is registered as named child 0.
        spoilsBox = addInventory(96, 75, 5, 6, 10, 5);
        putNamedChild(0, spoilsBox);

        return this;
    }
    
	@Override
	public final void onShow() {
		spoilsBox.clearInventory();
		defeatedName.setText("");
		defeatedCombatLevel.setText("");
	}
	
	@Override
	public final void onHide() {

	}
}
