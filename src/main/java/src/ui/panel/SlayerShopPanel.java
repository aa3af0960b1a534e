/*
 * Builds the slayer reward shop window with a points display, three tab buttons with matching
 * background sprites, and three overlapping content panels for buying, learning and assignments.
 * Tab clicks go to SlayerShopListener, which reads the package-private tab, background and content
 * fields. The buy and learn cards register this panel as their click listener. Buy starts as the
 * selected tab, so its button is hidden and its background and content are shown, while learn and
 * assignment start the other way round.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;
import src.ui.widget.component.listener.ClickListener;

/**
 * Represents the user interface widget used as the 'slayer shop' panel.
 */
public final class SlayerShopPanel extends Widget implements ClickListener {
    private InputAdapter listener = new SlayerShopListener(this);

    public SlayerShopPanel(int index) {
        super(6, 500, 317);
    }


    @Override
    public Widget create() {
        clearChildren();
       updateCenterOffset();
        addSprite(0, 0, "SlayerShop", 0, 256);
        addLabel(250, 3, "Slayer Reward Shop", 2, 16751360, true, true, false);
        Widget closeButton;
        (closeButton = addHoverButton(475, 3, 16, 16, "Close", "CloseButton", new int[]{0, 1})).actionType = 3;
        addRectangle(14, 35, 310, 259, 0xFFFFFF, 0xFFFFFF, 20, true);
        addRectangle(324, 57, 163, 237, 0xFFFFFF, 0xFFFFFF, 20, true);
        addSprite(15, 58, "SlayerShop", 1, 256);
        addRectangle(359, 36, 126, 17, 2958878, 2958878, 256, true);
        addRectangle(359, 36, 126, 17, 0, 0, 256, false);
        addRectangle(358, 35, 128, 18, 16777215, 16777215, 10, false);
        addLabel(362, 39, "Slayer Points:", 0, 16750880, false, true, false);
        addLabel(480, 39, "0", 0, 16750880, false, true, true);

        // The buy tab button is hidden at the start so its background sprite shows through in its
        // place. The listener reverses this when another tab is clicked.
        buyTab = addHoverButton(15, 36, 102, 21, "Buy", "SlayerShop", new int[]{2, 3}).setVisible(false);
        buyTab.actionListener = listener;
        buyTabBackground = addSprite(15, 36, "SlayerShop", 4);
        addCenteredLabel(buyTab, 0, 0, "Buy", 0, 16744448, true);

        learnTab = addHoverButton(118, 36, 102, 21, "Learn", "SlayerShop", new int[]{2, 3});
        learnTab.actionListener = listener;
        learnTabBackground = addSprite(118, 36, "SlayerShop", 4).setVisible(false);
        addCenteredLabel(learnTab, 0, 0, "Learn", 0, 16744448, true);

        assignmentTab = addHoverButton(221, 36, 102, 21, "Assignment", "SlayerShop", new int[]{2, 3});
        assignmentTab.actionListener = listener;
        assignmentTabBackground = addSprite(221, 36, "SlayerShop", 4).setVisible(false);
        addCenteredLabel(assignmentTab, 0, 0, "Assignment", 0, 16744448, true);

        buyContent = addChild(15, 59, 454, 233, 0, false);
        // The three numbers after the size pick the icon sprite and give its width and height,
        // which createItemCard uses to centre the icon.
        createItemRow(buyContent, 8, 12, 220, 55, 9, 26, 27, "Slayer XP", "400 Points")
        .setClickListener(this).setHoverText(4, 55, "Buy 100,000 Slayer Experience", 0xffffff, 0xffffff, 0, 1);
        
        createItemRow(buyContent, 243, 12, 220, 55, 11, 25, 23, "Ring of Slaying", "30 Points")
                .setClickListener(this).setHoverText(4, 55, "Buy one ring of slaying(8)", 0xffffff, 0xffffff, 0, 1);
        createItemRow(buyContent, 8, 72, 220, 55, 18, 29, 29, "Black Mask", "200 Points")
                .setClickListener(this).setHoverText(4, 55, "Buy a black mask, which can be used to\\ncraft slayer helmets", 0xffffff, 0xffffff, 0, 1);

        learnContent = addChild(15, 59, 454, 233, 0, false).setVisible(false);
        createItemCard(learnContent, 8, 12, 220, 55, 11, 25, 23, "Learn how to craft rings", "of slaying", "300 Points").setClickListener(this)
        .setHoverText(4, 55, "Learn how to craft rings of slaying\\n@red@Requires 75 Crafting level", 0xffffff, 0xffffff, 0, 1);
        createItemCard(learnContent, 243, 12, 220, 55, 14, 20, 36, "Learn how to craft Slayer", "helmets", "400 Points").setClickListener(this)
        .setHoverText(4, 55, "Learn how to craft slayer helmets\\n@red@Requires 55 Crafting level", 0xffffff, 0xffffff, 0, 1);

        assignmentContent = addChild(15, 59, 470, 233).setVisible(false);
        // Each row pairs an option title with its hover description. The first word of the title
        // becomes the tooltip, such as Extend or Never.
        String[][] assignmentOptions = {{"Extend current task", "Extend current task amount by 20%"}, {"Reduce current task", "Reduce current task amount by 25%"},{"Cancel current task", "Cancel current task without any penalty."}, {"Never assign current task again", "Prevent current task from being assigned again."}, {"Teleport to current task location", "Teleport to current task monster\\nlocation when available."}};
        assignmentContent.addSprite(15, 15, "SlayerShop", 17).transparent = true;
        // Rows start at y 20 and step by 20, so the five options sit at 20, 40, 60, 80 and 100,
        // with one price label per row added at the same y below.
        for (int i = 0, y = 20; i < assignmentOptions.length; i++, y += 20) {
            Widget option = assignmentContent.addPlainLabel(15, y, assignmentOptions[i][0], 0,0xcccccc,0xffffff,  1, false, true, false);
            option.tooltip = assignmentOptions[i][0].split(" ")[0];
            option.setHoverText(0, 20, assignmentOptions[i][1], 0xffffff, 16777215, 0, 1);
        }
        for (int i = 0, y = 20; i < assignmentOptions.length; i++, y += 20) {
            assignmentContent.addLabel(455, y, "2 Points", 0, 0xcccccc, false, true, true);
        }
        // Four divider sprites at y 35 to 95 join the one already placed at 15, giving one per
        // option row.
        for (int i = 0, y = 20; i < 4; i++, y += 20) {
            assignmentContent.addSprite(15, 15 + y, "SlayerShop", 17).transparent = true;
        }
        assignmentContent.addSprite(1, 119, "SlayerShop", 19).transparent = true;
        assignmentContent.addLabel(10, 121, "Disabled assignments", 2, 16744448, false, true, false);
        Widget disabledList;
        (disabledList = assignmentContent.addChild(1, 139, 470, 95, 190, true)).addRectangle(0, 0, 470, 190, 0, 0, 150, true);
        for (int i = 0; i < 10; i++) {
            disabledList.addRectangle(0, 18 + 19 * i, 470, 1, 5457206, 5457206, 256, false);
        }
        for (int i = 0; i < 10; i++) {
            // Row i's name label gets hash i and its Remove button gets hash 10 + i, so row 3 uses
            // 3 and 13.
            disabledList.addLabel(15, 4 + 19 * i, "None", 0, 16744448, false, true, false).setHash(i, false);
        }
        for (int i = 0; i < 10; i++) {
            Widget removeButton = disabledList.addPlainLabel(410, 4 + 19 * i, "Remove", 0, 16744448, 16777215, 1, false, true, false);
            removeButton.tooltip = "Remove";
            removeButton.setHash(10 + i, false);
        }
        return this;
    }

    private Widget createItemRow(Widget backdrop, int x, int y, int width, int height, int sprite, int iconWidth, int iconHeight, String title, String price) {
        // Delegates with a null subtitle, so the card gets only its title line.
        return createItemCard(backdrop, x, y, 220, 55, sprite, iconWidth, iconHeight, title, null, price);
    }

    private static Widget createItemCard(Widget backdrop, int x, int y, int width, int height, int sprite, int iconWidth, int iconHeight, String title, String subtitle, String price) {
        Widget itemcard;
        (itemcard = backdrop.addChild(x, y, width, height)).addSprite(0, 0, "SlayerShop", 5);
        itemcard.addSprite(7, 7, "SlayerShop", 8).transparent = true;
        // The icon is centred on point 27,27 using integer halves. A 26 by 27 icon lands at 14,14,
        // and a 25 by 23 icon lands at 15,16.
        itemcard.addSprite(27 - iconWidth / 2, 27 - iconHeight / 2, "SlayerShop", sprite).transparent = true;
        itemcard.addCenteredLabel(itemcard.addHoverButton(167, 38, 51, 14, "Buy", "SlayerShop", new int[]{6, 7}), 0, -1, "Buy", 0, 15125144, true);
        itemcard.addLabel(50, 8, title, 1, 16744448, false, true, false);
        // The subtitle goes at y 20, under the title at y 8, only when one is given. The price
        // stays at y 37 either way.
        if (subtitle != null) {
            itemcard.addLabel(50, 20, subtitle, 1, 16744448, false, true, false);
        }
        itemcard.addLabel(50, 37, price, 0, 65280, false, true, false);
        return itemcard;
    }

    /**
     * These are package-private so SlayerShopListener can toggle them, and they are null until
     * create runs.
     */
    Widget buyTab, learnTab, assignmentTab;
    Widget buyTabBackground, learnTabBackground, assignmentTabBackground;
    Widget buyContent, learnContent, assignmentContent;
}
