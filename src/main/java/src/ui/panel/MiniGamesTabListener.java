/*
 * Switches the help desk panel to its Mini Games tab. Within the chosen tab, the tab widget gets
 * false and its background and list get true. Each of the other four tabs gets the reverse. The
 * title reads "Mini Games", and the footer button is deselected.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for Mini Games tab selection.
 */
final class MiniGamesTabListener extends InputAdapter {
    private HelpDeskPanel owner;

    MiniGamesTabListener(HelpDeskPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(Widget source) {
        owner.helpDeskTitle.setText("Mini Games");
        // The selected tab uses the inverted pattern (false, true, true), matching the other tab
        // listeners, so only one list is visible at a time.
        owner.miniGamesTab.setSelected(false);
        owner.miniGamesTabBackground.setSelected(true);
        owner.miniGamesList.setSelected(true);
        owner.helpDeskTab.setSelected(true);
        owner.helpDeskTabBackground.setSelected(false);
        owner.helpDeskList.setSelected(false);
        owner.tasksTab.setSelected(true);
        owner.tasksTabBackground.setSelected(false);
        owner.tasksList.setSelected(false);
        owner.donatorTab.setSelected(true);
        owner.donatorTabBackground.setSelected(false);
        owner.donatorList.setSelected(false);
        owner.staffTab.setSelected(true);
        owner.staffTabBackground.setSelected(false);
        owner.staffList.setSelected(false);
        // The footer button stays off here; TasksTabListener is the only one that sets it.
        owner.footerButton.setSelected(false);
    }
}
