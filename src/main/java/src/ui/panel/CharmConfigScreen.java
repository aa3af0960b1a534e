/*
 * Rebuilds the charm collector settings panel each time create() runs. The panel has a background
 * and two centered labels, six charm toggles in two rows of three, and confirm and cancel buttons.
 * The children are cleared first, so repeated calls replace the panel instead of stacking widgets.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class CharmConfigScreen extends Widget {


    private Widget confirmButton;
    private Widget cancelButton;

    public CharmConfigScreen(int id) {
        super(45, 373, 218);
    }


    @Override
    public final Widget create() {
        this.clearChildren();
        this.updateCenterOffset();
        int
                textX = 186,
                textY = 3;
        addSprite(0, 0, "ClassBackground", 0);
        addLabel(textX, textY, "Charm collector configuration", 2, 0xFF8000, true, true, false);


        // Moves below the title. textY is 30 here and 50 after the next label, which is where the
        // first toggle row starts.
        textY += 27;

        addLabel(
                textX,
                textY,
                "Select the charms that you wish to collect",
                0,
                0xa914,
                true,
                true,
                false
        );
        textY += 20;

        int nodeScale=325;
        int ySpacing=65;
        int layoutX=32;
        int layoutY=textY;
        int charmId;

        // Each charm slot is a toggle button with the charm's item model drawn over it
        addConfigButton(layoutX, layoutY, 90, 56, "HugeButton", "Toggle", 0, 1, 464, 1);
        charmId = 31553;
        addModelPreview(layoutX, layoutY, 90, 56, charmId, 1, 300, -1, 0, nodeScale);
        // Slots are 90 wide with a step of 110, which leaves a 20-pixel gap. The first row sits at
        // x 32, 142 and 252.
        layoutX += 110;

        addConfigButton(layoutX, layoutY, 90, 56, "HugeButton", "Toggle", 0, 1, 465, 1);
        charmId = 31543;
        addModelPreview(layoutX, layoutY, 90, 56, charmId, 1, 300, -1, 0, nodeScale);
        layoutX += 110;

        addConfigButton(layoutX, layoutY, 90, 56, "HugeButton", "Toggle", 0, 1, 466, 1);
        charmId = 31525;
        addModelPreview(layoutX, layoutY, 90, 56, charmId, 1, 300, -1, 0, nodeScale);
        // Returns to the left column and moves down 65, so the second row starts at y 115. That is
        // nine pixels below the bottom of the 56-high buttons above.
        layoutX=32;
        layoutY+=ySpacing;

        addConfigButton(layoutX, layoutY, 90, 56, "HugeButton", "Toggle", 0, 1, 467, 1);
        charmId = 31531;
        addModelPreview(layoutX, layoutY, 90, 56, charmId, 1, 300, -1, 0, nodeScale);
        layoutX += 110;

        addConfigButton(layoutX, layoutY, 90, 56, "HugeButton", "Toggle", 0, 1, 468, 1);
        charmId = 31532;
        addModelPreview(layoutX, layoutY, 90, 56, charmId, 1, 300, -1, 0, nodeScale);
        layoutX+=110;

        addConfigButton(layoutX, layoutY, 90, 56, "HugeButton", "Toggle", 0, 1, 469, 1);
        charmId = 31555;
        addModelPreview(layoutX, layoutY, 90, 56, charmId, 1, 300, -1, 0, nodeScale);

        // Confirm and cancel use fixed coordinates rather than layoutY, so moving the toggle rows
        // does not move these buttons.
        confirmButton = addHoverButton(90, 185, 70, 18, "Confirm", "SmallButton", new int[]{0, 1});
        confirmButton.hash = 1618;
        addCenteredLabel(confirmButton, 0, -2, "Confirm", 1, 65280, true);
        cancelButton = addHoverButton(200, 185, 70, 18, "Cancel", "SmallButton", new int[]{0, 1});
        cancelButton.actionType = 3;
        addCenteredLabel(cancelButton, 0, -2, "Cancel", 1, 16711680, true);
        return this;
    }
}
