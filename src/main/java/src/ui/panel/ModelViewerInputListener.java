/*
 * Applies values typed into the model viewer's three text fields when a key event with code 10
 * arrives on a field. The text is parsed as an integer and applied to the owner's model view
 * according to which field sent it. Text that is null or not a number is ignored without any
 * message.
 */
package src.ui.panel;

import src.data.AnimationDef;
import src.data.NpcDefinition;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class ModelViewerInputListener extends InputAdapter {
   private ModelViewer owner;

   ModelViewerInputListener(ModelViewer owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(Widget widget) {
   }

   @Override
   public final void onKeyTyped(Widget widget, int code) {
      int clamped;
      int value;
      // Code 10 applies the typed number, code 1000 clears the field.
      if(code == 10) {
         if(widget.getText() == null) {
            return;
         }

         try {
            value = Integer.parseInt(widget.getText());
         } catch (NumberFormatException e) {
            return;
         }

         if(widget == this.owner.entityIdField) {
            // Negative entity ids are rejected, while ids above range are capped and written back,
            // so typing 500 with npcCount 100 shows 99.
            if(value < 0) {
               return;
            }

            this.owner.modelView.modelType = 6;
            this.owner.modelView.actionParam = 0;
            clamped = value;
            if(value >= NpcDefinition.npcCount) {
               clamped = NpcDefinition.npcCount - 1;
            }

            this.owner.modelView.modelId = clamped;
            this.owner.entityIdField.setText(String.valueOf(clamped));
         } else if(widget == this.owner.animIdField) {
            // No lower bound here: a typed -5 is stored as the animation id unchanged.
            if((clamped = value) >= AnimationDef.animationCount) {
               clamped = AnimationDef.animationCount - 1;
            }

            this.owner.modelView.animationId = clamped;
            this.owner.modelView.animFrame = 0;
            this.owner.modelView.animCycle = 0;
            this.owner.animIdField.setText(String.valueOf(clamped));
         } else if(widget == this.owner.zoomField) {
            // Only negatives are rejected. The value is neither capped nor written back, so a
            // typed 50 is accepted even though the zoom-out arrow stops at 200.
            if(value < 0) {
               return;
            }

            this.owner.modelView.modelZoom = value;
         }
      } else if(code == 1000) {
         widget.setText("");
      }

   }
}
