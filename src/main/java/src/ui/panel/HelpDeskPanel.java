/*
 * Builds a help desk side panel with five tabs: Help Desk, Tasks, Mini Games, Donator and Staff.
 * Each tab has a hover button, a highlighted background sprite and a list of empty text rows, and
 * all five lists sit at the same spot. The tab listeners work out which parts are marked selected.
 * The node listener installed at the end of build then hides or shows each part from that
 * selection, so only the chosen tab's list and highlight are visible. build must run before
 * showSelectedParts, because every part field is null until then.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

public final class HelpDeskPanel extends Widget {
    Widget helpDeskTitle;
    Widget helpDeskTab;
    Widget tasksTab;
    Widget miniGamesTab;
    Widget donatorTab;
    Widget staffTab;
    Widget helpDeskTabBackground;
    Widget tasksTabBackground;
    Widget miniGamesTabBackground;
    Widget donatorTabBackground;
    Widget staffTabBackground;
    Widget helpDeskList;
    Widget tasksList;
    Widget miniGamesList;
    Widget donatorList;
    Widget staffList;
    Widget footerButton;
    /**
     * Each listener receives this panel so that it can change which of its parts are selected.
     */
    private InputAdapter helpDeskTabListener = new HelpDeskTabListener(this);
    private InputAdapter tasksTabListener = new TasksTabListener(this);
    private InputAdapter miniGamesTabListener = new MiniGamesTabListener(this);
    private InputAdapter donatorTabListener = new DonatorTabListener(this);
    private InputAdapter staffTabListener = new StaffTabListener(this);
    
    public HelpDeskPanel(int h) {
        super(8, 190, 261);
    }

    @Override
    public final Widget build() {
        this.clearChildren();
        this.addSprite(0, 23, "Line", 0, 256);
        this.addSprite(0, 245, "Line", 0, 256);
        this.addRectangle(0, 0, 190, 23, 0, 0, 80,true);
        this.addRectangle(0, 248, 190, 13, 0, 0, 80,true);
        this.helpDeskTitle = this.addLabel(2, 6, "Help Desk", 2, 15439903, false, true, false);
        // The Help Desk button starts hidden because its highlighted background sprite is shown in
        // its place; the other tabs start the opposite way.
        this.helpDeskTab = this.addHoverButton(90, 3, 20, 20, "Help Desk", "ToolTab", new int[]{3,4}).setVisible(false);
        this.helpDeskTab.actionListener = this.helpDeskTabListener;
        this.tasksTab = this.addHoverButton(111, 3, 20, 20, "Tasks", "ToolTab", new int[]{6,7});
        this.tasksTab.actionListener = this.tasksTabListener;
        this.miniGamesTab = this.addHoverButton(131, 3, 20, 20, "Mini Games", "ToolTab", new int[]{0,1});
        this.miniGamesTab.actionListener = this.miniGamesTabListener;
        this.donatorTab = this.addHoverButton(151, 3, 20, 20, "Donator", "ToolTab", new int[]{9,10});
        this.donatorTab.actionListener = this.donatorTabListener;
        this.staffTab = this.addHoverButton(171, 3, 20, 20, "Staff", "ToolTab", new int[]{12,13});
        this.staffTab.actionListener = this.staffTabListener;
        // Background sprites sit 1 px left of their buttons and show the tab as active.
        this.helpDeskTabBackground = this.addSprite(89, 3, "ToolTab", 5, 256);
        this.tasksTabBackground = this.addSprite(110, 3, "ToolTab", 8, 256).setVisible(false);
        this.miniGamesTabBackground = this.addSprite(130, 3, "ToolTab", 2, 256).setVisible(false);
        this.donatorTabBackground = this.addSprite(150, 3, "ToolTab", 11, 256).setVisible(false);
        this.staffTabBackground = this.addSprite(170, 3, "ToolTab", 14, 256).setVisible(false);
        // All five lists share the origin (0, 26) and size 173x219, so correct visibility is the
        // only thing that stops them from overlapping.
        this.helpDeskList = this.addChild(0, 26, 173, 219, 0, false);
        int i = 0;
        // Rows are stacked 15 px apart, so 100 rows span 1500 px of content.
        for (int y = 0; i < 100; ++i) {
            Widget row = this.helpDeskList.addTextBox(5, y, "", 190, 15, 1, 65280, 16777215, 0, 3355443, 40, 4, false, true, false);
            // Every row in every list gets the same hash, 618, so rows cannot be told apart by
            // hash.
            row.hash = 618;
            row.tooltip = "";
            y += 15;
        }
        // The Tasks list holds 200 rows, twice as many as the other lists.
        this.tasksList = this.addChild(0, 26, 173, 219, 0, false).setVisible(false);
        int k = 0;
        for (int y = 0; k < 200; ++k) {
            Widget row = this.tasksList.addTextBox(5, y, "", 190, 15, 1, 65280, 16777215, 0, 3355443, 40, 4, false, true, false);
            row.hash = 618;
            row.tooltip = "";
            y += 15;
        }

        this.miniGamesList = this.addChild(0, 26, 173, 219, 0, false).setVisible(false);
        int s = 0;
        for (int y = 0; s < 100; ++s) {
            Widget row = this.miniGamesList.addTextBox(5, y, "", 190, 15, 1, 65280, 16777215, 0, 3355443, 40, 4, false, true, false);
            row.hash = 618;
            row.tooltip = "";
            y += 15;
        }

        this.donatorList = this.addChild(0, 26, 173, 219, 0, false).setVisible(false);
        int u = 0;
        for (int y = 0; u < 100; ++u) {
            Widget row = this.donatorList.addTextBox(5, y, "", 190, 15, 1, 65280, 16777215, 0, 3355443, 40, 4, false, true, false);
            row.hash = 618;
            row.tooltip = "";
            y += 15;
        }

        this.staffList = this.addChild(0, 26, 173, 219, 0, false).setVisible(false);
        int w = 0;
        for (int y = 0; w < 100; ++w) {
            Widget row = this.staffList.addTextBox(5, y, "", 190, 15, 1, 65280, 16777215, 0, 3355443, 40, 4, false, true, false);
            row.hash = 618;
            row.tooltip = "";
            y += 15;
        }

        // Footer label at the bottom strip, empty and hidden until something selects it.
        this.footerButton = this.addLabel(3, 249, "", 0, 65280, false, true, false).setVisible(false);
        // The tab listeners mark what the chosen tab shows as selected; each drawing shows just
        // those parts. The Help Desk tab is chosen to start with.
        this.helpDeskTabListener.onClick(this);
        // Whenever the node listener fires, visibility is recomputed from selection; the data
        // argument is ignored.
        this.nodeListener = data -> showSelectedParts();
        return this;
    }

    /**
     * Only the listed parts are affected; the title, divider lines and strip rectangles stay
     * visible.
     */
    private void showSelectedParts() {
        for (Widget part : new Widget[] {helpDeskTab, tasksTab, miniGamesTab, donatorTab, staffTab,
                helpDeskTabBackground, tasksTabBackground, miniGamesTabBackground, donatorTabBackground,
                staffTabBackground, helpDeskList, tasksList, miniGamesList, donatorList, staffList, footerButton}) {
            // Visibility copies the selection flag one to one, so a part that is not selected is
            // always hidden.
            part.setVisible(part.isSelected());
        }
    }
}
