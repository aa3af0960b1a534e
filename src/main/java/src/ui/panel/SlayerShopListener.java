/*
 * Switches the slayer shop between its buy, learn and assignment tabs. The clicked tab's hover
 * button is hidden while the other two buttons are shown. Its background sprite is shown while the
 * other two are hidden, and its content panel is shown while the others are hidden. This mirrors
 * the starting state that SlayerShopPanel.create sets up for the buy tab.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class SlayerShopListener extends InputAdapter {
    SlayerShopListener(SlayerShopPanel panel) {
        this.panel = panel;
    }

    private SlayerShopPanel panel;

    @Override
    public void onClick(Widget widget) {
        // Each comparison tests a field against the clicked tab's own button or background. With
        // three distinct widgets, != is true for exactly the other two buttons and == is true for
        // exactly the clicked background.
        if (widget == panel.buyTab) {
            panel.buyTab.setVisible(panel.buyTab != panel.buyTab);
            panel.learnTab.setVisible(panel.buyTab != panel.learnTab);
            panel.assignmentTab.setVisible(panel.buyTab != panel.assignmentTab);
            panel.buyTabBackground.setVisible(panel.buyTabBackground == panel.buyTabBackground);
            panel.learnTabBackground.setVisible(panel.buyTabBackground == panel.learnTabBackground);
            panel.assignmentTabBackground.setVisible(panel.buyTabBackground == panel.assignmentTabBackground);
            // Content panels reuse the background comparison, so buyContent becomes visible
            // together with buyTabBackground.
            panel.buyContent.setVisible(panel.buyTabBackground == panel.buyTabBackground);
            panel.learnContent.setVisible(panel.buyTabBackground == panel.learnTabBackground);
            panel.assignmentContent.setVisible(panel.buyTabBackground == panel.assignmentTabBackground);
        } else if (widget == panel.learnTab) {
            panel.buyTab.setVisible(panel.learnTab != panel.buyTab);
            panel.learnTab.setVisible(panel.learnTab != panel.learnTab);
            panel.assignmentTab.setVisible(panel.learnTab != panel.assignmentTab);
            panel.buyTabBackground.setVisible(panel.learnTabBackground == panel.buyTabBackground);
            panel.learnTabBackground.setVisible(panel.learnTabBackground == panel.learnTabBackground);
            panel.assignmentTabBackground.setVisible(panel.learnTabBackground == panel.assignmentTabBackground);
            panel.buyContent.setVisible(panel.learnTabBackground == panel.buyTabBackground);
            panel.learnContent.setVisible(panel.learnTabBackground == panel.learnTabBackground);
            panel.assignmentContent.setVisible(panel.learnTabBackground == panel.assignmentTabBackground);
        } else if (widget == panel.assignmentTab) {
            panel.buyTab.setVisible(panel.assignmentTab != panel.buyTab);
            panel.learnTab.setVisible(panel.assignmentTab != panel.learnTab);
            panel.assignmentTab.setVisible(panel.assignmentTab != panel.assignmentTab);
            panel.buyTabBackground.setVisible(panel.assignmentTabBackground == panel.buyTabBackground);
            panel.learnTabBackground.setVisible(panel.assignmentTabBackground == panel.learnTabBackground);
            panel.assignmentTabBackground.setVisible(panel.assignmentTabBackground == panel.assignmentTabBackground);
            panel.buyContent.setVisible(panel.assignmentTabBackground == panel.buyTabBackground);
            panel.learnContent.setVisible(panel.assignmentTabBackground == panel.learnTabBackground);
            panel.assignmentContent.setVisible(panel.assignmentTabBackground == panel.assignmentTabBackground);
        }
    }

}
