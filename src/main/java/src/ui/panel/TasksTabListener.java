/*
 * Switches the help desk panel to its Tasks tab, using the same pattern as the other tab
 * listeners: the chosen tab's widgets get false, true, true, and each of the other four tabs gets
 * true, false, false. This is the only tab listener that turns the footer button on, so the footer
 * is visible only while Tasks is selected.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for Tasks tab selection.
 */
final class TasksTabListener extends InputAdapter {
    private HelpDeskPanel owner;

    TasksTabListener(HelpDeskPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(Widget source) {
        owner.helpDeskTitle.setText("Tasks");
        // The tasks widgets come first here, but every widget still gets a single value, so the
        // order of the calls does not change the result.
        owner.tasksTab.setSelected(false);
        owner.tasksTabBackground.setSelected(true);
        owner.tasksList.setSelected(true);
        owner.helpDeskTab.setSelected(true);
        owner.helpDeskTabBackground.setSelected(false);
        owner.helpDeskList.setSelected(false);
        owner.miniGamesTab.setSelected(true);
        owner.miniGamesTabBackground.setSelected(false);
        owner.miniGamesList.setSelected(false);
        owner.donatorTab.setSelected(true);
        owner.donatorTabBackground.setSelected(false);
        owner.donatorList.setSelected(false);
        owner.staffTab.setSelected(true);
        owner.staffTabBackground.setSelected(false);
        owner.staffList.setSelected(false);
        // This is the only place among the tab listeners where the footer button is set to true.
        owner.footerButton.setSelected(true);
    }
}
