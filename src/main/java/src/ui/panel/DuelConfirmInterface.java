/*
 * Builds the duel confirmation panel and registers itself as its own panel listener. The panel
 * holds a title, a close button, two stake lists, two rule lists, an accepted notice, and Accept
 * and Decline buttons. build clears the old children before adding new ones, so each build points
 * the five fields at fresh widgets. onShow wipes the text those widgets show, while onHide changes
 * nothing. onShow touches acceptedLabel without a null check, so build must run before the panel
 * is shown.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;

public final class DuelConfirmInterface extends Widget implements PanelListener {

    private Widget acceptedLabel;
    private Widget beforeRules;
    private Widget duringRules;
    private Widget yourStakeBox;
    private Widget opponentStakeBox;

    public DuelConfirmInterface(final int id) {
        super(23, 511, 314);
    }

    @Override
    public final Widget create() {
        // build returns this, so create hands back this same instance once its children have been
        // rebuilt.
        return build();
    }

    /**
     * clearChildren first, so rebuilding replaces the children and reassigns the fields.
     */
    public final DuelConfirmInterface build() {
        clearChildren();
        updateCenterOffset();

        this.panelListener = this;
        addSprite(0, 0, "DuelArena", 4, 256);
        Widget textTitle = addLabel(243, 7, "Are you sure you want to fight this duel?", 2, 16750623, true, true, false);
        Widget close = addHoverButton(462, 7, 16, 16, "Close", "CloseButton", new int[]{0, 1});
        Widget labelLeftPanel = addLabel(119, 32, "You are about to stake:", 1, 12547357, true, true, false);
        Widget labelRightPanel = addLabel(119, 166, "You opponent will stake:", 1, 12547357, true, true, false);
        acceptedLabel = addLabel(358, 283, "Other player has accepted.", 0, 8421504, true, true, false);
        Widget labelBefore = addLabel(238, 33, "Before the duel starts:", 0, 12547357, false, true, false);
        Widget labelsDuring = addLabel(238, 123, "During the duel:", 0, 12547357, false, true, false);

        //First region
        beforeRules = this.addChild(237, 48, 227, 72, 0, false);
        int lessRegion = 0;
        // Each rule label sits 13 pixels below the one before, so the 15 placeholders run from y 0
        // to 14 * 13 = 182 inside beforeRules.
        for (int i = 0; i < 15; i++) {
            beforeRules.addLabel(3, lessRegion, "Rule " + i, 0, 11184810, false, true, false);
            lessRegion += 13;
        }

        //Second region
        duringRules = this.addChild(237, 138, 227, 115, 0, false);
        lessRegion = 0;
        // This uses the same 13-pixel step for 30 placeholders, so the last one starts at 29 * 13
        // = 377.
        for (int i = 0; i < 30; i++) {
            duringRules.addLabel(3, lessRegion, "Rule " + i, 0, 11184810, false, true, false);
            lessRegion += 13;
        }

        //First item region
        yourStakeBox = this.addChild(7, 52, 208, 111, 0, false);
        lessRegion = 0;
        // The stake labels start empty at x 104, half of the 208 passed to addChild, and the 28 of
        // them run from y 0 to 27 * 13 = 351.
        for (int i = 0; i < 28; i++) {
            yourStakeBox.addLabel(104, lessRegion, "", 0, 16748608, true, true, false);
            lessRegion += 13;
        }

        //Second list region
        opponentStakeBox = this.addChild(7, 187, 208, 111, 0, false);
        lessRegion = 0;
        // The opponent's box gets the identical 28-label layout, so both stake boxes hold the same
        // number of lines.
        for (int i = 0; i < 28; i++) {
            opponentStakeBox.addLabel(104, lessRegion, "", 0, 16748608, true, true, false);
            lessRegion += 13;
        }

        //If accepted button
        Widget acceptButton = addHoverButton(274, 260, 70, 18, "Accept", "SmallButton", new int[]{0, 1});
        // The green label attaches to the widget returned by setHoverText, not to acceptButton,
        // unlike the Decline label below, which sits on its button.
        Widget acceptedSubChild = acceptButton.setHoverText(8, -25, "Start Duel", 16744448, 16777215, 0, 1);
        addCenteredLabel(acceptedSubChild, 0, -2, "Accept", 1, 65280, true); //green "Accept" text

        Widget declineButton = addHoverButton(375, 260, 70, 18, "Decline", "SmallButton", new int[]{0, 1});
        addCenteredLabel(declineButton, 0, -2, "Decline", 1, 16711680, true); //red "Decline" text

        return this;
    }


    @Override
    public final void onShow() {
        // Unlike the four region fields below, this one has no null check, so build must have run
        // first.
        acceptedLabel.setText("");
        if (beforeRules != null) {
            beforeRules.clearText();
        }
        if (duringRules != null) {
            duringRules.clearText();
        }
        if (yourStakeBox != null) {
            yourStakeBox.clearText();
        }
        if (opponentStakeBox != null) {
            opponentStakeBox.clearText();
        }
    }

    @Override
    public final void onHide() {

    }

}
