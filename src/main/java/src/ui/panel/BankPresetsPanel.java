/*
 * Builds the bank presets settings window: a scrollable list of 15 preset rows on the left, a
 * preset name label and worn-equipment grid in the middle, and an inventory grid on the right,
 * with two config buttons and two action buttons beneath. createWidget delegates to
 * buildPresetsPanel, which clears the children first, so each build replaces the previous layout
 * rather than adding to it. Hash ids tell the widgets apart: 1000+i for row labels, 2000+i for row
 * buttons, 2 for the selected preset name, and 0 and 1 for the bottom buttons. The two item grids
 * are registered as named children 0 and 1.
 */
package src.ui.panel;

import src.netutil.ItemTweaks;
import src.g.render.Widget;

public final class BankPresetsPanel extends Widget {

    public BankPresetsPanel(int id) {
        super(67, DEFAULT_FRAME_SIZE);
    }

    public final BankPresetsPanel buildPresetsPanel() {
        clearChildren();
        int COLOR_LIST = 3351575;
        int COLOR_PRESET_GREEN = 16226319;
        int COLOR_SELECT_DEFAULT = 16744448;
        int COLOR_SELECT_ACTIVE = 13412955;
        updateCenterOffset();
        addSprite(0, 0, "Background", 3);
        addHoverButton(485, 10, 16, 16, "Close", "CloseButton", new int[]{0, 1}).actionType = 3;
        addLabel(256, 10, "Bank Presets Settings", 2, COLOR_PRESET_GREEN, true, true, false);
        addSprite(150, 35, "Line", 1).useSpecialDrawMode(272);
        addRectangle(7, 35, 143, 18, COLOR_LIST, COLOR_LIST, 255, true);
        addLabel(82, 36, "Presets", 1, COLOR_SELECT_DEFAULT, true, true, false);
        addSprite(7, 52, "Line", 0).lineWidth = 143;
        // Fifteen rows at 22 pixels each span 330 pixels, which matches the 330 passed here.
        Widget listPanel = addChild(7, 54, 143, 253, 330, true);
        for (int i = 0; i < 15; i++) {
            listPanel.addSprite(0, i * 22, "Buttons", 10).clickable = true;
            // Each row label starts as "None" and gets hash 1000 plus the row, so row 3 is tagged
            // 1003.
            listPanel.addLabel(5, i * 22 + 5, "None", 0, COLOR_SELECT_ACTIVE, false, true, false).setHash(1000 + i, false);
            Widget selectButton = listPanel.addHoverButton(105, i * 22 + 1, 18, 18, "Select", "Buttons", new int[]{12, 13});
            // The select button carries its row number as index, alongside hash 2000 plus the row,
            // e.g. index 3 with hash 2003.
            selectButton.index = i;
            Widget presetButton = selectButton.setHash(2000 + i, false);
            presetButton.actionType = 36;
            presetButton.clickable = true;
            // The right-click options for a preset row, in this order.
            presetButton.actions = new String[]{"Select", "Rename", "Clear"};
            presetButton.actionType = 36;
        }
        addRectangle(153, 35, 162, 17, COLOR_LIST, COLOR_LIST, 255, true);
        // Hash 2 marks the label for the selected preset's name, which starts as "None".
        addLabel(235, 36, "None", 1, COLOR_SELECT_DEFAULT, true, true, false).setHash(2, false);
        addSprite(152, 52, "Line", 0).lineWidth = 164;

        addSprite(176, 106, "EquipmentInterface", 3);
        Widget equipCon = addChild(160, 70, 148, 194);
        ItemTweaks.loadMiscGraphics(equipCon);
        Widget equipGrid = equipCon.addInventory(2, 38, 3, 5, 18, 7);
        equipGrid.filled = true;
        equipGrid.slotSprites = new String[20];
        equipGrid.slotSpriteIds = new int[20];
        equipGrid.slotWidth = 24;
        equipGrid.slotHeight = 8;
        // These per-slot offsets move single slots away from their regular grid position; slots
        // not listed keep whatever offset the grid gave them.
        equipGrid.slotOffsetX[0] = 56;
        equipGrid.slotOffsetY[0] = -36;
        equipGrid.slotOffsetX[1] = -41;
        equipGrid.slotOffsetY[1] = 1;
        equipGrid.slotOffsetX[2] = -56;
        equipGrid.slotOffsetY[2] = 1;
        equipGrid.slotOffsetY[7] = -2;
        equipGrid.slotOffsetY[9] = -5;
        equipGrid.slotOffsetY[10] = -5;
        equipGrid.slotOffsetX[12] = 112;
        equipGrid.slotOffsetY[12] = -44;
        equipGrid.slotOffsetX[13] = 41;
        equipGrid.slotOffsetY[13] = -159;
        // Slots 0 to 13 get the "wornicons" backdrop except 6, 8 and 11, which stay null; slot 0
        // keeps sprite id 0 because only the ids below are assigned.
        for (int i = 0; i < 14; i++)
            if (i != 6 && i != 8 && i != 11)
                equipGrid.slotSprites[i] = "wornicons";
        // Sprite ids do not follow slot order, e.g. slot 4 uses 5 while slot 12 uses 4.
        equipGrid.slotSpriteIds[1] = 1;
        equipGrid.slotSpriteIds[2] = 2;
        equipGrid.slotSpriteIds[3] = 3;
        equipGrid.slotSpriteIds[4] = 5;
        equipGrid.slotSpriteIds[5] = 6;
        equipGrid.slotSpriteIds[7] = 7;
        equipGrid.slotSpriteIds[9] = 8;
        equipGrid.slotSpriteIds[10] = 9;
        equipGrid.slotSpriteIds[12] = 4;
        equipGrid.slotSpriteIds[13] = 10;
        // The equipment grid is named child 0 and the inventory grid below is named child 1.
        putNamedChild(0, equipGrid);

        addSprite(315, 35, "Line", 1).useSpecialDrawMode(272);
        Widget invGrid = addInventory(332, 47, 4, 7, 10, 4);
        invGrid.filled = true;
        putNamedChild(1, invGrid);
        invGrid.draggable = false;
        addRectangle(153, 274, 162, 33, COLOR_LIST, COLOR_LIST, 255, true);
        addSprite(152, 272, "Line", 0).lineWidth = 164;
        // The two config buttons share the sprite pair 5 and 6 and differ only in position and
        // their ninth argument, 385 versus 386.
        addConfigButton(158, 278, 12, 12, "SelectButton", "Select", 5, 6, 385, 1);
        addLabel(173, 279, "Set inventory", 0, COLOR_SELECT_DEFAULT, false, true, false);
        addConfigButton(158, 292, 12, 12, "SelectButton", "Select", 5, 6, 386, 1);
        addLabel(173, 293, "Set equipment", 0, COLOR_SELECT_DEFAULT, false, true, false);
        // Hashes 0 and 1 tell the two bottom buttons apart; each has three sprite frames.
        addHoverButton(272, 282, 18, 18, "Set current items", "Buttons", new int[]{16, 17, 18}).setHash(0, false);
        addHoverButton(292, 282, 18, 18, "Save preset", "Buttons", new int[]{19, 20, 21}).setHash(1, false);

        return this;
    }

    @Override
    public final Widget createWidget() {
        return buildPresetsPanel();
    }
}
