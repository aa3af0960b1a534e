/*
 * Handles clicks on the model viewer's arrow buttons, comparing the clicked widget with each of
 * the owner's button fields in turn and changing the matching property of the owner's model view.
 * Entity and animation ids are capped at one below NpcDefinition.npcCount and
 * AnimationDef.animationCount, and each change is written back to the matching text field. Zoom
 * goes through the owner's adjustZoom, while rotation wraps within fixed steps of 200.
 */
package src.ui.panel;

import src.data.AnimationDef;
import src.data.NpcDefinition;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class ModelViewerButtonListener extends InputAdapter {
   private ModelViewer owner;

   ModelViewerButtonListener(ModelViewer owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(Widget widget) {
      int value;
      int clamped;
      if(widget == this.owner.nextEntityButton) {
         value = this.owner.modelView.modelId + 1;
         // Negative only if modelId was below -1 or was Integer.MAX_VALUE and the increment
         // wrapped. In that case the view switches to type 5 with id 0 and no animation, and the
         // entity field is left unchanged.
         if(value < 0) {
            this.owner.modelView.modelType = 5;
            this.owner.modelView.actionParam = 338;
            this.owner.modelView.modelId = 0;
            this.owner.modelView.animationId = -1;
         } else {
            this.owner.modelView.modelType = 6;
            this.owner.modelView.actionParam = 0;
            clamped = value;
            // Values from npcCount up are clamped: with npcCount 100, 100 and 101 become 99.
            if(value >= NpcDefinition.npcCount) {
               clamped = NpcDefinition.npcCount - 1;
            }

            this.owner.modelView.modelId = clamped;
            this.owner.entityIdField.setText(String.valueOf(clamped));
         }
      } else if(widget == this.owner.previousEntityButton) {
         // Requires an id above 0, so stepping back stops at 0 and never reaches negative ids.
         if((value = this.owner.modelView.modelId) > 0) {
            value = value - 1;
            this.owner.modelView.modelType = 6;
            this.owner.modelView.actionParam = 0;
            clamped = value;
            if(value >= NpcDefinition.npcCount) {
               clamped = NpcDefinition.npcCount - 1;
            }

            this.owner.modelView.modelId = clamped;
            this.owner.entityIdField.setText(String.valueOf(clamped));
         }
      } else if(widget == this.owner.nextAnimButton) {
         value = this.owner.modelView.animationId + 1;
         if(value >= AnimationDef.animationCount) {
            value = AnimationDef.animationCount - 1;
         }

         this.owner.modelView.animationId = value;
         // Frame and cycle counters go back to 0 whenever the animation id changes.
         this.owner.modelView.animFrame = 0;
         this.owner.modelView.animCycle = 0;
         this.owner.animIdField.setText(String.valueOf(value));
      } else if(widget == this.owner.previousAnimButton) {
         // Runs only for ids 0 and above, so the lowest reachable id is -1: 0 becomes -1, and
         // further clicks do nothing.
         if((value = this.owner.modelView.animationId) >= 0) {
            if((clamped = value - 1) >= AnimationDef.animationCount) {
               clamped = AnimationDef.animationCount - 1;
            }

            this.owner.modelView.animationId = clamped;
            this.owner.modelView.animFrame = 0;
            this.owner.modelView.animCycle = 0;
            this.owner.animIdField.setText(String.valueOf(clamped));
         }
      } else if(widget == this.owner.zoomInButton) {
         this.owner.adjustZoom(20);
      } else if(widget == this.owner.zoomOutButton) {
         // The step happens only while zoom is above 200. From 700 the steps end at 200, but a
         // typed 210 would step once to 190.
         if(this.owner.modelView.modelZoom > 200) {
            this.owner.adjustZoom(-20);
         }
      } else if(widget == this.owner.rotateLeftButton) {
         // Steps of 200 run 0, 200 … 1800, 2000; the next click wraps to 200, not 0.
         if(this.owner.modelView.modelRotationY >= 2000) {
            this.owner.modelView.modelRotationY = 200;
         } else {
            this.owner.modelView.modelRotationY += 200;
         }
      } else if(widget == this.owner.rotateRightButton) {
         // Stepping down from 200 gives 0, and the next click wraps to 1800. A value such as 100
         // first goes to -100 and then wraps.
         if(this.owner.modelView.modelRotationY <= 1) {
            this.owner.modelView.modelRotationY = 1800;
         } else {
            this.owner.modelView.modelRotationY -= 200;
         }
      }

   }
}
