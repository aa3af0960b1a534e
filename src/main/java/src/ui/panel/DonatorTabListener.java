/*
 * Switches the help desk panel to its Donator tab. The five tabs each have a tab, a background and
 * a list widget. The chosen tab gets false, true, true for those, and every other tab gets true,
 * false, false. The title text changes with the tab, and the footer button is deselected.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for Donator tab selection.
 */
final class DonatorTabListener extends InputAdapter {
    private HelpDeskPanel owner;

    DonatorTabListener(HelpDeskPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(Widget source) {
        owner.helpDeskTitle.setText("Donator");
        owner.miniGamesTab.setSelected(true);
        owner.miniGamesTabBackground.setSelected(false);
        owner.miniGamesList.setSelected(false);
        owner.helpDeskTab.setSelected(true);
        owner.helpDeskTabBackground.setSelected(false);
        owner.helpDeskList.setSelected(false);
        owner.tasksTab.setSelected(true);
        owner.tasksTabBackground.setSelected(false);
        owner.tasksList.setSelected(false);
        // The donator tab itself is set to false, the opposite of the other four tab widgets,
        // while its background and list are turned on.
        owner.donatorTab.setSelected(false);
        owner.donatorTabBackground.setSelected(true);
        owner.donatorList.setSelected(true);
        owner.staffTab.setSelected(true);
        owner.staffTabBackground.setSelected(false);
        owner.staffList.setSelected(false);
        // The footer button is turned off here; only the Tasks tab turns it on.
        owner.footerButton.setSelected(false);
    }
}
