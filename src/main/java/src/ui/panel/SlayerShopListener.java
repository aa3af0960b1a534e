package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Switches the slayer shop between its Buy, Learn and Assignment tabs.
 */
final class SlayerShopListener extends InputAdapter {
    SlayerShopListener(SlayerShopPanel panel) {
        this.panel = panel;
    }

    private SlayerShopPanel panel;

    @Override
    public void onClick(Widget widget) {
        // Each argument compares the clicked tab with one of the three, so only the clicked tab's
        // button is disabled and only its background and content are enabled. This relies on the
        // three tabs, backgrounds and content panels being distinct widgets.
        if (widget == panel.buyTab) {
            panel.buyTab.setEnabled(panel.buyTab != panel.buyTab);
            panel.learnTab.setEnabled(panel.buyTab != panel.learnTab);
            panel.assignmentTab.setEnabled(panel.buyTab != panel.assignmentTab);
            panel.buyTabBackground.setEnabled(panel.buyTabBackground == panel.buyTabBackground);
            panel.learnTabBackground.setEnabled(panel.buyTabBackground == panel.learnTabBackground);
            panel.assignmentTabBackground.setEnabled(panel.buyTabBackground == panel.assignmentTabBackground);
            panel.buyContent.setEnabled(panel.buyTabBackground == panel.buyTabBackground);
            panel.learnContent.setEnabled(panel.buyTabBackground == panel.learnTabBackground);
            panel.assignmentContent.setEnabled(panel.buyTabBackground == panel.assignmentTabBackground);
        } else if (widget == panel.learnTab) {
            panel.buyTab.setEnabled(panel.learnTab != panel.buyTab);
            panel.learnTab.setEnabled(panel.learnTab != panel.learnTab);
            panel.assignmentTab.setEnabled(panel.learnTab != panel.assignmentTab);
            panel.buyTabBackground.setEnabled(panel.learnTabBackground == panel.buyTabBackground);
            panel.learnTabBackground.setEnabled(panel.learnTabBackground == panel.learnTabBackground);
            panel.assignmentTabBackground.setEnabled(panel.learnTabBackground == panel.assignmentTabBackground);
            panel.buyContent.setEnabled(panel.learnTabBackground == panel.buyTabBackground);
            panel.learnContent.setEnabled(panel.learnTabBackground == panel.learnTabBackground);
            panel.assignmentContent.setEnabled(panel.learnTabBackground == panel.assignmentTabBackground);
        } else if (widget == panel.assignmentTab) {
            panel.buyTab.setEnabled(panel.assignmentTab != panel.buyTab);
            panel.learnTab.setEnabled(panel.assignmentTab != panel.learnTab);
            panel.assignmentTab.setEnabled(panel.assignmentTab != panel.assignmentTab);
            panel.buyTabBackground.setEnabled(panel.assignmentTabBackground == panel.buyTabBackground);
            panel.learnTabBackground.setEnabled(panel.assignmentTabBackground == panel.learnTabBackground);
            panel.assignmentTabBackground.setEnabled(panel.assignmentTabBackground == panel.assignmentTabBackground);
            panel.buyContent.setEnabled(panel.assignmentTabBackground == panel.buyTabBackground);
            panel.learnContent.setEnabled(panel.assignmentTabBackground == panel.learnTabBackground);
            panel.assignmentContent.setEnabled(panel.assignmentTabBackground == panel.assignmentTabBackground);
        }
    }

}
