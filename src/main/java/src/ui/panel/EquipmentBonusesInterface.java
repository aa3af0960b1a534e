/*
 * Builds a fixed-layout equipment bonuses panel: a background, a title and close button, seventeen
 * bonus labels under three headings, a rotatable model preview, a weight label, decorative icons
 * and a slot container loaded from InterfaceData 1688. Each bonus label and the weight label carry
 * a valueIndexArray row. A bonus row is {24, bonus index, 0}, and the weight row is {12, 0}. The
 * preview is the only part wired to input. It offers three menu actions, and
 * EquipmentBonusesListener handles them by the option's position, so build must run before any
 * press can match rotateMenu.
 */
package src.ui.panel;

import src.g.render.InterfaceData;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

public final class EquipmentBonusesInterface extends Widget {
   /**
    * Null until build runs; the listener compares pressed widgets against this reference by
    * identity.
    */
   Widget rotateMenu;
   /**
    * Created when the object is constructed, before any build call, so build can always attach it
    * to the preview.
    */
   private InputAdapter menuListener = new EquipmentBonusesListener(this);

   public EquipmentBonusesInterface(int id) {
      // The id argument is not passed on; every instance gets the same three fixed arguments.
      super(55, 486, 324);
   }

   /**
    * Clears existing children first, so calling build again rebuilds the panel instead of stacking
    * duplicates. Bonus lines sit 14 pixels apart from y 41, and their bonus indices run 0 to 16 in
    * the order they are added.
    */
   @Override
   public final Widget build() {
      this.clearChildren();
      this.updateCenterOffset();
      this.addSprite(0, 0, "Background", 2);
      this.addLabel(241, 3, "Equipment Bonuses", 2, 16291617, true, true, false);
      this.addHoverButton(460, 3, 16, 16, "Close", "CloseButton", new int[]{0, 1}).actionType = 3;
      this.addSprite(165, 23, "EquipmentInterface", 0);
      this.addLabel(11, 27, "Attack Bonuses", 2, 16291617, false, true, false);
      this.addBonusLine(16, 41, "Stab: %1", 0);
      this.addBonusLine(16, 55, "Slash: %1", 1);
      this.addBonusLine(16, 69, "Crush: %1", 2);
      this.addBonusLine(16, 83, "Magic: %1", 3);
      this.addBonusLine(16, 97, "Range: %1", 4);
      this.addLabel(11, 111, "Defence Bonuses", 2, 16291617, false, true, false);
      this.addBonusLine(16, 125, "Stab: %1", 5);
      this.addBonusLine(16, 139, "Slash: %1", 6);
      this.addBonusLine(16, 153, "Crush: %1", 7);
      this.addBonusLine(16, 167, "Magic: %1", 8);
      this.addBonusLine(16, 181, "Range: %1", 9);
      this.addBonusLine(16, 195, "Absorb Melee: %1%", 10);
      this.addBonusLine(16, 209, "Absorb Magic: %1%", 11);
      this.addBonusLine(16, 223, "Absorb Ranged: %1%", 12);
      this.addLabel(11, 237, "Other Bonuses", 2, 16291617, false, true, false);
      this.addBonusLine(16, 251, "Strength: %1", 13);
      this.addBonusLine(16, 265, "Ranged Strength: %1", 14);
      this.addBonusLine(16, 279, "Prayer: %1", 15);
      this.addBonusLine(16, 293, "Magic Damage: %1%", 16);
      (this.rotateMenu = this.addModelPreview(165, 23, 160, 292, 0, 5, 560, -1, 0, 150)).actionParam = 328;
      // The order of these strings sets the option numbers 0, 1 and 2 that the listener switches
      // on; reordering them changes what each option does.
      this.rotateMenu.actions = new String[]{"Rotate", "Toggle auto rotation", "Reset rotation"};
      this.rotateMenu.actionType = 36;
      this.rotateMenu.actionListener = this.menuListener;
      this.rotateMenu.scrollHeight = 115;
      this.rotateMenu.setInteractive(true);
      this.addSprite(345, 90, "EquipmentInterface", 1);
      this.addSprite(373, 269, "EquipmentInterface", 2);
      Widget weightText = this.addLabel(392, 270, "%1 kg", 1, 16291617, false, true, false);
      // One row of two entries, {12, 0}, unlike the three-entry rows used by the bonus lines.
      weightText.valueIndexArray = new int[1][2];
      weightText.valueIndexArray[0][0] = 12;
      weightText.valueIndexArray[0][1] = 0;
      this.addMiscIcon(384, 54);
      this.addMiscIcon(343, 93);
      this.addMiscIcon(384, 93);
      this.addMiscIcon(425, 93);
      this.addMiscIcon(330, 132);
      this.addMiscIcon(384, 132);
      this.addMiscIcon(438, 132);
      this.addMiscIcon(384, 172);
      this.addMiscIcon(330, 212);
      this.addMiscIcon(384, 212);
      this.addMiscIcon(438, 212);
      // preload is called before load for the same id, and the loaded object's actionParam is set
      // before it is attached as a child.
      InterfaceData.preload(1688);
      InterfaceData equipmentSlots;
      (equipmentSlots = InterfaceData.load(1688)).actionParam = 2126;
      this.addCachedChild(332, 94, equipmentSlots);
      return this;
   }

   // The x argument is not used; every line is placed at x = 16.
   private void addBonusLine(int x, int y, String format, int bonusIndex) {
      // Only y varies between calls, so every bonus line shares the left edge at x 16.
      Widget line = this.addLabel(16, y, format, 1, 16291617, false, true, false);
      // Each line gets a single row of the form {24, bonusIndex, 0}; bonusIndex is the only part
      // that differs between lines.
      line.valueIndexArray = new int[1][3];
      line.valueIndexArray[0][0] = 24;
      line.valueIndexArray[0][1] = bonusIndex;
      line.valueIndexArray[0][2] = 0;
   }

   private void addMiscIcon(int x, int y) {
      this.addSprite(x, y, "miscgraphics", 0);
   }
}
