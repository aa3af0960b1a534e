/*
 * Builds a fixed shop layout filled with built-in sample content. It has a title and close button,
 * a featured item panel at the top right with a stock label, an inventory grid on the left, and
 * three listing cards stacked at the right. Each card is 50 px tall, placed at y 105, 155 and 205,
 * and drawn from a hoverable scaled background with thin rectangles along its top and bottom
 * edges. build simply delegates to buildLayout.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class PlayerShopDialog extends Widget {


    public PlayerShopDialog(int id) {
        super(33, 500, 317);
    }

    public final PlayerShopDialog buildLayout() {
        this.clearChildren();
        this.addSprite(0, 0, "PlayerShop", 0, 255);

        this.addLabel(243, 4, "Merchant7's Shop", 2, 16744448, true, true, false);

        Widget closeButton = this.addHoverButton(475, 4, 16, 16, "Close", "CloseButton", new int[] {
            0, 1
        });
        // actionType 3 is the same action the other dialogs give their close buttons.
        closeButton.actionType = 3;

        Widget itemsRight;
        (itemsRight = this.addChild(355, 23, 134, 60)).addLabel(70, 45, "White Party Hat", 0, 16744448, true, true, false);
        itemsRight.addSprite(53, 6, "PlayerShop", 1, 15);

        this.addLabel(358, 90, "Stock: 2", 0, 16744448, false, true, false);

        Widget itemsLeft;
        // The left panel hosts the item grid, which fillInventory fills from the given number.
        this.fillInventory((itemsLeft = this.addChild(8, 23, 341, 263)).addInventory(8, 8, 5, 6, 40, 10), 1607);

        Widget bottomRight1;
        (bottomRight1 = this.addChild(355, 105, 134, 50)).addScaledSprite(0, 0, "PlayerShop", 134, 50, 3, 2, 255).hoverable = true;
        bottomRight1.addRectangle(0, 0, 134, 1, 16777215, 16777215, 30, true);

        bottomRight1.addLabel(70, 38, "1 x Primal Rapier", 0, 16744448, true, true, false);
        bottomRight1.addSprite(53, 3, "PlayerShop", 4, 20);
        // The bottom edge line sits at y 49, the last pixel row of the 50 px card.
        bottomRight1.addRectangle(0, 49, 134, 1, 5919300, 5919300, 30, true);

        Widget coinSprite;
        // A one-slot inventory placed over the card's item sprite at the same (53, 3) position.
        this.fillInventory(coinSprite = bottomRight1.addInventory(53, 3, 1, 1, 0, 0), 16955);

        Widget bottomRight2;
        (bottomRight2 = this.addChild(355, 155, 134, 50)).addScaledSprite(0, 0, "PlayerShop", 134, 50, 3, 2, 255).hoverable = true;
        bottomRight2.addScaledSprite(0, 0, "PlayerShop", 134, 50, 3, 2, 255).hoverable = true;
        bottomRight2.addRectangle(0, 0, 134, 1, 16777215, 16777215, 30, true);
        bottomRight2.addLabel(70, 38, "White Party Hat", 0, 16744448, true, true, false);
        bottomRight2.addSprite(53, 3, "PlayerShop", 1, 15);
        bottomRight2.addRectangle(0, 49, 134, 1, 5919300, 5919300, 30, true);

        Widget bottomRight3;
        (bottomRight3 = this.addChild(355, 205, 134, 50)).addScaledSprite(0, 0, "PlayerShop", 134, 50, 3, 2, 255).hoverable = true;
        bottomRight3.addRectangle(0, 0, 134, 1, 16777215, 16777215, 30, true);
        bottomRight3.addLabel(70, 38, "White Party Hat", 0, 16744448, true, true, false);
        bottomRight3.addSprite(53, 3, "PlayerShop", 1, 15);
        bottomRight3.addRectangle(0, 49, 134, 1, 5919300, 5919300, 30, true);



        return this;
    }

    @Override
    public final Widget build() {
        // Returns the same instance buildLayout configured.
        return this.buildLayout();
    }
}
