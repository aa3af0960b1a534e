/*
 * Builds the colour palette dialog: a colour picker set inside two outlined frames, a preview bar
 * below them, and confirm and cancel buttons, with the preview and both buttons given hash values.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class PaletteInterface extends Widget {
   public PaletteInterface(int id) {
      super(40, 179, 184);
   }

   public final PaletteInterface buildPalette() {
    Widget panel = this;
    panel.clearChildren();
      panel.updateCenterOffset();
      panel.addSprite(0, 0, "Pallete", 0);
      panel.addRectangle(7, 7, 130, 130, 0, 0, 256, false);
      panel.addRectangle(142, 7, 27, 130, 0, 0, 256, false);
      // The picker's two positions, (8, 8) and (143, 8), sit one pixel inside the frames drawn at
      // (7, 7) and (142, 7).
      panel.addColorPicker(8, 8, 143, 8, 25).setVisible(true);
      panel.addRectangle(7, 142, 164, 13, 0, 0, 256, false);
      Widget preview = panel.addRectangle(8, 143, 162, 11, 16326672, 16326672, 256, true);
      preview.hash = 1818;
      Widget confirmButton = panel.addHoverButton(13, 159, 70, 18, "Confirm", "SmallButton", new int[] {0, 1});
      confirmButton.hash = 1616;
      panel.addCenteredLabel(confirmButton, 0, -2, "Confirm", 1, 65280, true);
      Widget cancelButton = panel.addHoverButton(95, 159, 70, 18, "Cancel", "SmallButton", new int[] {0, 1});
      cancelButton.hash = 1617;
      panel.addCenteredLabel(cancelButton, 0, -2, "Cancel", 1, 16711680, true);
      return this;
   }

   @Override
   public final Widget build() {
      return this.buildPalette();
   }
}
