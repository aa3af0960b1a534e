/*
 * On click, gives every cape color slot a new value from Utils.randomBelow(65535), applied through
 * setColor so each slot's swatch and the preview update.
 */
package src.ui.panel;

import src.crypto.Utils;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class RandomizeListener extends InputAdapter {
    
    private CapeCustomizer owner;
    
    RandomizeListener(CapeCustomizer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(Widget clicked) {
        for (int i = 0; i < owner.colors.length; i++) {
            int randomColor = Utils.randomBelow(65535);
            owner.setColor(i, randomColor);
        }
    }
}
