/*
 * Handles the model viewer's two text-box buttons. One writes the current entity's definition into
 * the info label. The other shows or hides the owner's overlay rectangle.
 */
package src.ui.panel;

import src.data.NpcDefinition;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class ModelViewerInfoListener extends InputAdapter {
   private ModelViewer owner;

   ModelViewerInfoListener(ModelViewer owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(Widget widget) {
      NpcDefinition definition;
      if(widget == this.owner.infoButton) {
         // A null definition leaves the info text as it was.
         if((definition = NpcDefinition.getDefinition(this.owner.modelView.modelId)) != null) {
            // The separator is a backslash followed by n in the string, not a Java newline
            // character.
            this.owner.infoText.setText("Name: " + definition.name + "\\n" + definition.animations.toString());
         }
      } else if(widget == this.owner.toggleButton) {
         this.owner.overlay.setVisible(!this.owner.overlay.isVisible());
      }

   }
}
