/*
 * Handles right-click actions on the cape customizer's four color slots: opening the color picker,
 * copying, pasting, restoring a slot's default, or randomizing it. Every change goes through the
 * owner's setColor, and the picker reports back through a ColorPickerCallback bound to the pressed
 * slot.
 */
package src.ui.panel;

import src.Client;
import src.crypto.Utils;
import src.data.ItemDef;
import src.g.render.Widget;
import src.game.ui.widget.ViewportState;
import src.game.ui.widget.listener.InputAdapter;

final class ColorSwatchListener extends InputAdapter {
    
    /**
     * Package-visible so that ColorPickerCallback can reach the customizer through it.
     */
    final CapeCustomizer owner;
    
    ColorSwatchListener(CapeCustomizer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(Widget clicked) {
        
    }
    
    @Override
    public final void onPress(Widget clicked, int index) {
        int slotIndex;
        // Widgets whose index is below 0 or above 4 are rejected before any array access.
        if ((slotIndex = (clicked.index)) < 0 || slotIndex > 4) {
            return;
        }
        // index is the chosen action, in the order Change, Copy, Paste, Set default, Randomize
        // that CapeCustomizer gives each slot.
        if (index == 0) {
            // The picker starts on the slot's current color.
            ViewportState.select(owner.colors[slotIndex]);
            ViewportState.setListener(new ColorPickerCallback(this, slotIndex));
            Client.setMenuState(-40);
        } else if (index == 1) {
            owner.copiedColor = owner.colors[slotIndex];
        } else if (index == 2) {
            owner.setColor(slotIndex, owner.copiedColor);
        } else if (index == 3) {
            ItemDef capeDef;
            // Set default does nothing when the cape item has no recolorFrom data.
            if ((capeDef = ItemDef.getItem(owner.capeId)).recolorFrom != null) {
                int defaultColor = capeDef.recolorFrom[slotIndex];
                owner.setColor(slotIndex, defaultColor);
            }
        } else if (index == 4) {
            // The slot gets a value from Utils.randomBelow with bound 65535, the same as in
            // RandomizeListener.
            int randomColor = Utils.randomBelow(65535);
            owner.setColor(slotIndex, randomColor);
        }
    }
}
