/*
 * Routes the Calculate and Purchase buttons, and code 10 typed in the amount field, to
 * SoulPointsPanel.submitAmount, so every path sends the same amount text.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class SoulPointsListener extends InputAdapter {
	SoulPointsListener(SoulPointsPanel panel) {
		this.panel = panel;
	}

	private SoulPointsPanel panel;

	@Override
	public void onClick(Widget widget) {
		if (widget == SoulPointsPanel.calculateButton || widget == SoulPointsPanel.purchaseButton) {
			SoulPointsPanel.submitAmount(panel);
		}
	}

	@Override
    public void onKeyTyped(Widget widget, int code) {
        if (widget == SoulPointsPanel.amountField) {
            // Code 10 in the amount field submits it
            if (code == 10) {
            	SoulPointsPanel.submitAmount(panel);
            }
        }
    }
}
