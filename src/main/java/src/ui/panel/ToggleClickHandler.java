package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.ClickFilter;

/**
 * Handles clicks on the View all tab; option 1 ("Screen shot") starts the bank screenshot.
 */
final class ToggleClickHandler extends ClickFilter {

    private BankWidget owner;

    ToggleClickHandler(BankWidget owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(Widget source, int key) {
        // Key 0 selects tab id - 1000 and returns false. Key 1 starts the screenshot, returns true.
        if (key == 0) {
            BankWidget.selectTab(source.getId() - 1000);
        } else if (key == 1) {
            owner.setScreenshotStage(1);
            return true;
        }
        return false;
    }
}
