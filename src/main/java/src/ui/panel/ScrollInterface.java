/*
 * Builds a scroll panel with a title label, a close button and a content pane holding 1000 empty
 * text lines. The pane is kept in a field so refresh can walk its lines, which means build must
 * run before refresh.
 */
package src.ui.panel;

import src.LevelCodes;
import src.g.render.Child;
import src.g.render.Widget;

public final class ScrollInterface extends Widget {
   private Widget scrollContent;

   public ScrollInterface(int id) {
      super(52, 511, 333);
   }

   @Override
   public final Widget build() {
      Widget panel = this;
      panel.clearChildren();
      panel.updateCenterOffset();
      panel.addSprite(0, 0, "Scroll", 1, 256);
      panel.addLabel(241, 11, "", 3, 4600330, true, false, false);
      Widget closeButton = panel.addHoverButton(434, 59, 19, 20, "Close", "CloseButton", new int[] {4, 5});
      closeButton.actionType = 3;
      Widget content = panel.addChild(26, 82, 409, 215, 0, false);
      content.levelCode = LevelCodes.CODE_FOUR;
      this.scrollContent = content;

      // Lines are 15 px apart from y 5, so the last one sits at y 14990 in a pane 215 px high.
      for (int line = 0; line < 1000; ++line) {
         this.scrollContent.addLabel(216, 5 + line * 15, "", 1, 4600330, true, false, false);
      }

      return this;
   }

   @Override
   public final void refresh(int state) {
      // Only state 1 does anything: it walks the pane's children by integer key from 0 to size
      // minus 1, skipping missing entries and lines whose text is null.
      if (state == 1) {
         int size = this.scrollContent.childMap.size();
         for (int index = 0; index < size; ++index) {
            Child entry;
            if ((entry = (Child)this.scrollContent.childMap.get(index)) != null) {
               Widget line;
               if ((line = entry.child).getText() != null) {
                  line.getText().isEmpty();
               }
            }
         }
      }

   }
}
