/*
 * On click, reloads the cape's default colors from the item definition of capeId; nothing changes
 * if that item has no recolor data.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class ResetCapeListener extends InputAdapter {
    
    private CapeCustomizer owner;
    
    ResetCapeListener(CapeCustomizer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(Widget clicked) {
        owner.loadCapeColors(owner.capeId);
    }
}
