/*
 * Builds the dice bet panel: your bet and your opponent's bet, each shown as a small item grid
 * under a label, plus a cancel button with a hover tooltip.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class DiceBetInterface extends Widget {
   public DiceBetInterface(int id) {
      super(15, 118, 115);
   }

   public final DiceBetInterface buildDiceBet() {
    Widget panel = this;
      panel.clearChildren();
      // The height set here, 153, replaces the 115 passed to the constructor and makes room for
      // the 18 px cancel button at y 112.
      panel.setHeight(153);
      panel.addSprite(0, 0, "Dice", 0, 256);
      panel.addRectangle(2, 2, 114, 104, 0, 0, 80, true);
      panel.addLabel(5, 3, "Your bet", 0, 16746496, false, true, false);
      Widget yourItems = panel.addInventory(5, 15, 3, 1, 5, 0);
      yourItems.actionType = 50;
      panel.addLabel(5, 53, "Opponent bet", 0, 16746496, false, true, false);
      Widget opponentItems = panel.addInventory(5, 68, 3, 1, 5, 0);
      opponentItems.actionType = 50;
      Widget cancelButton = panel.addHoverButton(14, 112, 90, 18, "Cancel bet", "Dice", new int[] {1, 2});
      // The backslash and n are literal characters in this text, not a Java newline.
      Widget cancelTooltip = cancelButton.setHoverText(13, -30, "Cancel and\\nreturn items", 16777215, 16777215, 0, 1);
      panel.addCenteredLabel(cancelTooltip, 0, -2, "Cancel Bet", 2, 16746496, true);
      return this;
   }

   @Override
   public final Widget build() {
      return this.buildDiceBet();
   }
}
