/*
 * Switches the help desk panel to its Help Desk tab. The chosen tab's widgets are set to false,
 * true, true (tab, background, list), and every other tab's widgets to true, false, false. The
 * title reads "Help Desk", and the footer button is deselected.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for Help Desk tab selection.
 */
final class HelpDeskTabListener extends InputAdapter {
    private HelpDeskPanel owner;

    HelpDeskTabListener(HelpDeskPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(Widget source) {
        owner.helpDeskTitle.setText("Help Desk");
        owner.miniGamesTab.setSelected(true);
        owner.miniGamesTabBackground.setSelected(false);
        owner.miniGamesList.setSelected(false);
        // Within the chosen tab, the tab widget itself gets false while its background and list
        // get true, the reverse of the other four tabs.
        owner.helpDeskTab.setSelected(false);
        owner.helpDeskTabBackground.setSelected(true);
        owner.helpDeskList.setSelected(true);
        owner.tasksTab.setSelected(true);
        owner.tasksTabBackground.setSelected(false);
        owner.tasksList.setSelected(false);
        owner.donatorTab.setSelected(true);
        owner.donatorTabBackground.setSelected(false);
        owner.donatorList.setSelected(false);
        owner.staffTab.setSelected(true);
        owner.staffTabBackground.setSelected(false);
        owner.staffList.setSelected(false);
        // The footer button is off for this tab; only the Tasks tab turns it on.
        owner.footerButton.setSelected(false);
    }
}
