/*
 * Builds the dice offer panel: your bet and the other bet as side-by-side item grids, a notice
 * that the other player has accepted, and accept and decline buttons with hover tooltips.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class DiceOfferInterface extends Widget {
   public DiceOfferInterface(int id) {
      super(13, 318, 190);
   }

   public final DiceOfferInterface buildDiceOffer() {
    Widget panel = this;
      panel.clearChildren();
      panel.updateCenterOffset();
      panel.addRectangle(2, 2, 314, 70, 0, 0, 80, true);
      panel.addSprite(0, 0, "Dice", 3, 256);
      panel.addLabel(159, 59, "Other player has accepted the offer.", 0, 16746496, true, true, false);
      panel.addLabel(5, 3, "Your bet", 0, 16746496, false, true, false);
      Widget yourItems = panel.addInventory(15, 18, 3, 1, 15, 0);
      // Only your own grid gets withdraw actions; the other bet's grid below is added with no
      // actions array.
      yourItems.actions = new String[5];
      String[] options = yourItems.actions;
      options[0] = "Withdraw 1";
      options[1] = "Withdraw 5";
      options[2] = "Withdraw 10";
      options[3] = "Withdraw All";
      options[4] = "Withdraw X";
      panel.addLabel(165, 3, "Other bet", 0, 16746496, false, true, false);
      panel.addInventory(175, 18, 3, 1, 15, 0);
      Widget acceptButton = panel.addHoverButton(36, 77, 90, 18, "Accept", "Dice", new int[] {1, 2});
      Widget acceptTooltip = acceptButton.setHoverText(15, -20, "Accept bet", 65280, 16777215, 0, 1);
      // Each button's label is centered on the tooltip widget that setHoverText returns, not on
      // the button itself, and it carries its own tooltip text and actionType 1.
      Widget acceptLabel = panel.addCenteredLabel(acceptTooltip, 0, -2, "Accept", 2, 16746496, true);
      acceptLabel.tooltip = "Accept";
      acceptLabel.actionType = 1;
      Widget declineButton = panel.addHoverButton(193, 77, 90, 18, "Decline", "Dice", new int[] {1, 2});
      // The accept and decline tooltips share size and offset and differ only in text and colour.
      Widget declineTooltip = declineButton.setHoverText(15, -20, "Decline bet", 16711680, 16777215, 0, 1);
      Widget declineLabel = panel.addCenteredLabel(declineTooltip, 0, -2, "Decline", 2, 16746496, true);
      declineLabel.tooltip = "Decline";
      declineLabel.actionType = 1;
      return this;
   }

   @Override
   public final Widget build() {
      return this.buildDiceOffer();
   }
}
