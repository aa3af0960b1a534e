/*
 * Handles the three menu options of the equipment preview, acting only when the pressed widget is
 * the owner's rotateMenu. The listener keeps a reference to its owning interface to reach that
 * widget.
 */
package src.ui.panel;

import src.Client;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class EquipmentBonusesListener extends InputAdapter {
   private EquipmentBonusesInterface owner;

   EquipmentBonusesListener(EquipmentBonusesInterface owner) {
      this.owner = owner;
   }

   /**
    * Option numbers follow the actions order set in EquipmentBonusesInterface.
    */
   @Override
   public final void onPress(Widget widget, int option) {
      if(widget == this.owner.rotateMenu) {
         if(option == 0) {
            // Drag deltas are scaled unevenly: a drag of (2, 3) calls rotate(110, -15), so the
            // vertical direction is inverted.
            int dragX = Client.mouse.dragX;
            int dragY = Client.mouse.dragY;
            this.owner.rotateMenu.rotate(dragX * 55, -(dragY * 5));
         } else if(option == 1) {
            this.owner.rotateMenu.autoRotate = !this.owner.rotateMenu.autoRotate;
         } else if(option == 2) {
            // Reset writes fixed values rather than restoring whatever the preview held before.
            this.owner.rotateMenu.modelRotationY = 0;
            this.owner.rotateMenu.modelRotationX = 150;
         }
      }

   }

   @Override
   public final void onClick(Widget widget) {
   }
}
