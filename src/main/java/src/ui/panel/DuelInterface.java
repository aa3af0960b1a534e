package src.ui.panel;

import src.Client;
import src.netutil.ItemTweaks;
import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;

/**
 * Duel stake panel with both stake grids, the worn-item panel, rule checkboxes and presets. As a
 * PanelListener it wipes grids, toggles and labels each time it is shown.
 */
public final class DuelInterface extends Widget implements PanelListener {

    private Widget wornItems;
    private Widget opponentWithdraw;
    private Widget yourWithdraw;
    private Widget winLabel;
    private Widget loseLabel;
    private Widget textTitle;

    public DuelInterface(final int id) {
        super(22, 511, 314);
    }

    @Override
    public final Widget create() {
        return build();
    }

    /**
     * clearChildren runs first, so a second build replaces the children instead of stacking them.
     * The fields are reassigned on every build.
     */
    public final DuelInterface build() {
        clearChildren();
        updateCenterOffset();

        this.panelListener = this;

        //The backing
        addSprite(0, 0, "DuelInterface", 0, 256);

        //The labels at top.
        addLabel(92, 10, "Your Stake", 0, 14784543, true, true, false);
        addLabel(92, 155, "Opponent's Stake", 0, 14784543, true, true, false);
        Widget textOpponentUsername = addLabel(185, 10, "Opponent: Pb600", 0, 14784543, false, true, false);
        Widget textOpponentLevel = addLabel(483, 10, "Opponent's Level: 126", 0, 14784543, false, true, true);

        //The close button.
        Widget close = addHoverButton(486, 8, 16, 16, "Close", "CloseButton", new int[]{0, 1});

        //Sets the button's action type.
        close.actionType = 3;

        //First stake list
        Widget listOne = addChild(7, 28, 154, 121, 365, false);
        // Three columns by ten rows. The order of menuWithdraw is the order of the item menu
        // entries.
        yourWithdraw = listOne.addInventory(8, 8, 3, 10, 18, 3);
        yourWithdraw.hash = 367;
        yourWithdraw.parentWidget = listOne;
        String[] menuWithdraw = {"Withdraw 1", "Withdraw 5", "Withdraw 10", "Withdraw All", "Withdraw X"};
        yourWithdraw.actions = menuWithdraw;
        putNamedChild(1, yourWithdraw);

        //Second stake list
        Widget listTwo = addChild(7, 172, 154, 118, 365, false);
        // No actions are set here, unlike yourWithdraw.
        opponentWithdraw = listTwo.addInventory(8, 8, 3, 10, 18, 3);
        opponentWithdraw.hash = 367;
        opponentWithdraw.parentWidget = listTwo;
        putNamedChild(2, opponentWithdraw);

        Widget wornPanel = addChild(185, 31, 148, 194);
        ItemTweaks.loadMiscGraphics(wornPanel);
        Widget wornGrid = wornPanel.addInventory(2, 40, 3, 5, 18, 7);
        wornGrid.actionType = 50;
        wornItems = wornGrid;

        Widget v = wornItems;
        // Both slot arrays get 20 entries, but only indices 0 to 13 are filled below. Indices 14
        // to 19 keep null and 0.
        int SLOTCS_LEN = 20;
        v.slotSprites = new String[SLOTCS_LEN];
        v.slotSpriteIds = new int[SLOTCS_LEN];

        v.slotWidth = 24;
        v.slotHeight = 8;

        // slotOffsetX/Y are not allocated here, so they must already hold at least 14 entries
        // from addInventory.
        v.slotOffsetX[0] = 56;
        v.slotOffsetX[1] = -41;
        v.slotOffsetX[2] = -56;

        v.slotOffsetX[12] = 112;
        v.slotOffsetX[13] = 41;

        v.slotOffsetY[0] = -38;

        v.slotOffsetY[1] = 0;

        v.slotOffsetY[2] = -1;
        // These "-=" lines nudge the offset addInventory already set, while the "=" lines replace
        // it outright.
        v.slotOffsetY[3] -= 2;
        v.slotOffsetY[4] -= 2;
        v.slotOffsetY[5] -= 2;
        v.slotOffsetY[7] -= 4;

        v.slotOffsetY[9] -= 6;
        v.slotOffsetY[10] -= 6;

        v.slotOffsetY[12] = -46;
        v.slotOffsetY[13] = -160;

        // The bound is 20 - 6 = 14. Indices 6, 8 and 11 get no sprite and stay null.
        for (int i = 0; i < SLOTCS_LEN - 6; i++) {
            if (i == 6 || i == 8 || i == 11)
                continue;
            v.slotSprites[i] = "wornicons";
        }

        // Index 0 uses "wornicons" but keeps sprite id 0 from allocation.
        v.slotSpriteIds[1] = 1;
        v.slotSpriteIds[2] = 2;
        v.slotSpriteIds[3] = 3;

        v.slotSpriteIds[4] = 5;
        v.slotSpriteIds[5] = 6;
        v.slotSpriteIds[7] = 7;
        v.slotSpriteIds[9] = 8;
        v.slotSpriteIds[10] = 9;
        v.slotSpriteIds[12] = 4;
        v.slotSpriteIds[13] = 10;


        putNamedChild(0, wornItems);

        //Create buttons for what items cannot be worn.
        // Eleven positions give toggles 700 to 710, the range onShow resets. Adding a position
        // means widening that loop too.
        int[][] wornOffsets = {{56, 0}, {15, 38}, {56, 38}, {97, 38}, {0, 76}, {56, 76}, {112, 76}, {56, 114}, {0, 152}, {56, 152}, {112, 152}};
        for (int i = 0; i < wornOffsets.length; i++) {
            int x = wornOffsets[i][0];
            int y = wornOffsets[i][1];
            wornPanel.addConfigButton(x, y, 36, 36, "DuelArena", "Toggle", 2, 3, 700 + i, 0);
        }


        //Legend for what is/not allowed in a duel
        winLabel = addLabel(255, 293, "", 0, 8421504, true, true, false);
        Widget rulesPanel = addChild(344, 44, 160, 220, 0, false);
        String[] duelOptions = { //Listed below are a list of strings describing when an action is allowed or disallowed.
                "No Ranged", "No Melee", "No Magic", "Fun Weapons", "No Forfeit", "No Drinks", "No Food", "No Prayer",
                "No Movement", "Obstacles", "No Special Attacks", "Enable Summoning", "Use Same Weapon",
        };
        // Toggle ids run from 650 to 662 for the 13 options, matching the onShow reset. Rows are
        // 17 px apart, starting at y = 1.
        int lessRegion = 1;
        int varBit = 0;
        for (String dueloption : duelOptions) {
            rulesPanel.addConfigButton(5, lessRegion, 16, 16, "CheckBox", "Toggle " + dueloption, 0, 1, 650 + varBit++, 1);
            lessRegion += 17;
        }

        lessRegion = 1;

        for (String dueloption : duelOptions) {
            // Each text sits 2 px below the top of its checkbox.
            rulesPanel.addLabel(25, lessRegion + 2, dueloption, 0, 14784543, false, true, false);
            lessRegion += 17;
        }

        //17 pixels spread between each line.
        lessRegion = 3;
        for (int i = 0; i < duelOptions.length; i++) {
            Widget separator = rulesPanel.addRectangle(0, lessRegion + 17 - 3, 160, 1, 3682339, 3682339, 50, false);
            lessRegion += 17;
        }

        //The accept button the duel rules
        Widget acceptButton = addHoverButton(348, 270, 70, 18, "Accept", "SmallButton", new int[]{0, 1});
        // The label attaches to the hint acceptHint, not to the button acceptButton.
        Widget acceptHint = acceptButton.setHoverText(-30, -25, "Please confirm duel rules", 16744448, 16777215, 0, 1);
        addCenteredLabel(acceptHint, 0, -2, "Accept", 1, 65280, true);

        //The decline button the duel rules.
        addCenteredLabel(addHoverButton(430, 270, 70, 18, "Decline", "SmallButton", new int[]{0, 1}), 0, -2, "Decline", 1, 16711680, true);

        //Duel arena sprite.
        addSprite(143, 145, "DuelArena", 1, 256);
        loseLabel = addLabel(255, 293, "Waiting for other player...", 0, 8421504, true, true, false);

        //Create the label "Duel Rules"
        textTitle = addLabel(424, 30, "Duel Rules", 0, 14784543, true, true, false);

        // The three preset buttons share actionId 366 and the same menu. The texts carry preset
        // numbers 1 to 3 through bindPreset.
        Widget presetsPanel = this.addChild(180, 226, 161, 64);
        Widget presetButton;
        (presetButton = presetsPanel.addHoverButton(140, 1, 19, 19, "Configure", "DuelInterface", new int[] {1, 2})).actionType = 36;
        presetButton.hash = 366;
        presetButton.actions = new String[] { "Load Preset", "Save Preset" };
        (presetButton = presetsPanel.addHoverButton(140, 23, 19, 19, "Configure", "DuelInterface", new int[] {1, 2})).actionType = 36;
        presetButton.hash = 366;
        presetButton.actions = new String[] { "Load Preset", "Save Preset" };
        (presetButton = presetsPanel.addHoverButton(140, 44, 19, 19, "Configure", "DuelInterface", new int[] {1, 2})).actionType = 36;
        presetButton.hash = 366;
        presetButton.actions = new String[] { "Load Preset", "Save Preset" };
        presetsPanel.addLabel(5, 3, "Preset 1", 1, 14784543, false, true, false).setHash(1, false);
        presetsPanel.addLabel(5, 24, "Preset 2", 1, 14784543, false, true, false).setHash(2, false);
        presetsPanel.addLabel(5, 45, "Preset 3", 1, 14784543, false, true, false).setHash(3, false);
        return this;
    }


    @Override
    public final void onShow() {
        // The fields are used without null checks, so build must run before the first show.
        wornItems.clearInventory();
        opponentWithdraw.clearInventory();
        yourWithdraw.clearInventory();
        for (int i = 650; i <= 662; i++) {
            Client.settings.varbits[i] = 0;
        }
        for (int i = 700; i <= 710; i++) {
            Client.settings.varbits[i] = 0;
        }
        winLabel.setText("");
        loseLabel.setText("");
        textTitle.setText("Duel Rules");
    }

    @Override
    public final void onHide() {
        // Toggles and labels are left as they are here; the next onShow resets them.
        wornItems.clearInventory();
        opponentWithdraw.clearInventory();
        yourWithdraw.clearInventory();
    }
}
