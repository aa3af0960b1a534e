/*
 * Switches the help desk panel to its Staff tab. Within the chosen tab, the tab widget gets false
 * and its background and list get true. Each of the other four tabs gets true, false, false. The
 * title reads "Staff", and the footer button is deselected.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for Staff tab selection.
 */
final class StaffTabListener extends InputAdapter {
    private HelpDeskPanel owner;

    StaffTabListener(HelpDeskPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(Widget source) {
        owner.helpDeskTitle.setText("Staff");
        owner.miniGamesTab.setSelected(true);
        owner.miniGamesTabBackground.setSelected(false);
        owner.miniGamesList.setSelected(false);
        owner.helpDeskTab.setSelected(true);
        owner.helpDeskTabBackground.setSelected(false);
        owner.helpDeskList.setSelected(false);
        owner.tasksTab.setSelected(true);
        owner.tasksTabBackground.setSelected(false);
        owner.tasksList.setSelected(false);
        owner.donatorTab.setSelected(true);
        owner.donatorTabBackground.setSelected(false);
        owner.donatorList.setSelected(false);
        // The staff tab widget is set to false while its background and list are set to true, the
        // reverse of every other tab here.
        owner.staffTab.setSelected(false);
        owner.staffTabBackground.setSelected(true);
        owner.staffList.setSelected(true);
        // The footer button is off; only selecting Tasks turns it on.
        owner.footerButton.setSelected(false);
    }
}
