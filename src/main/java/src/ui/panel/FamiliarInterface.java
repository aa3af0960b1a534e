/*
 * Builds the familiar inventory panel: a background, a title, a close button, an inventory grid
 * and a take-all button with hover text. Every grid slot is pre-filled with item 386 and amount 1,
 * and five withdraw actions are attached to the grid. build delegates to buildLayout, so callers
 * holding a FamiliarInterface get the concrete type back.
 */
package src.ui.panel;

import src.g.render.InterfaceData;
import src.g.render.Widget;

public final class FamiliarInterface extends Widget {
   public FamiliarInterface(int id) {
      super(9, 368, 304);
   }

   public final FamiliarInterface buildLayout() {
      // Starts from an empty child list, so repeated builds do not duplicate widgets.
      this.clearChildren();
      this.updateCenterOffset();
      this.addSprite(0, 0, "Summoning", 5, 256);
      this.addLabel(184, 8, "Familiar Inventory", 2, 16751360, true, true, false);
      this.addHoverButton(342, 9, 16, 16, "Close", "CloseButton", new int[]{0, 1}).actionType = 3;
      InterfaceData grid = this.addInventory(17, 43, 6, 5, 22, 21);

      // Walks the item id array's length and also indexes the amounts array, which relies on both
      // arrays being at least that long.
      for(int slot = 0; slot < grid.inventoryItemIds.length; ++slot) {
         grid.inventoryItemIds[slot] = 386;
         grid.inventoryAmounts[slot] = 1;
      }

      // The position of each string sets its option number, from 0 for Withdraw 1 to 4 for
      // Withdraw X.
      grid.actions = new String[5];
      grid.actions[0] = "Withdraw 1";
      grid.actions[1] = "Withdraw 5";
      grid.actions[2] = "Withdraw 10";
      grid.actions[3] = "Withdraw All";
      grid.actions[4] = "Withdraw X";
      this.addHoverButton(335, 270, 21, 21, "Take BoB", "Summoning", new int[]{6, 7}).setHoverText(-120, -30, "Withdraw all familiar items", 16777215, 16777215, 0, 1);
      return this;
   }

   @Override
   public final Widget build() {
      return this.buildLayout();
   }
}
