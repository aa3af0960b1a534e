/*
 * Steps the slayer master list by 5 when either arrow slider reports mode eight. The left arrow
 * raises the offset toward 0 and the right arrow lowers it, and the panel's refreshScroll then
 * clamps the offset and updates the view.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.ChangeHandler;
import src.game.ui.widget.listener.event.ResultEvent;
import src.game.ui.widget.listener.event.ScrollMode;

final class ScrollListener extends ChangeHandler {

    ScrollListener(SlayerMasterPanel panel) {
        this.panel = panel;
    }

    private SlayerMasterPanel panel;

    @Override
    public void onChange(Widget widget, ResultEvent event) {
        if (event.getCode() == ScrollMode.MODE_EIGHT) {
            if (widget == panel.scrollLeftButton) {
                panel.scrollOffset += 5;
                panel.refreshScroll();
            } else if (widget == panel.scrollRightButton) {
                panel.scrollOffset -= 5;
                panel.refreshScroll();
            }
        }
    }
}
