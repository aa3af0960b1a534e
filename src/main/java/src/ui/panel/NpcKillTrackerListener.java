/*
 * Handles presses on the kill tracker's model widget. Click 0 rotates the model by the current
 * mouse drag, click 1 toggles its auto rotation, and other widgets or clicks are ignored.
 */
package src.ui.panel;

import src.Client;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class NpcKillTrackerListener extends InputAdapter {

	private NpcKillTrackerPanel owner;

	NpcKillTrackerListener(NpcKillTrackerPanel panel) {
		owner = panel;
	}

	@Override
	public final void onPress(Widget component, int click) {
		if (component == owner.rotateButton) {
			if (click == 0) {
				int x = Client.mouse.dragX;
				int y = 5 * Client.mouse.dragY;
				// For a drag of 2 by 3 this calls rotate(110, -15).
				owner.rotateButton.rotate(x * 55, -y);

			} else if (click == 1)
				owner.rotateButton.autoRotate = !owner.rotateButton.autoRotate;
		}
	}

	@Override
	public final void onClick(Widget component) {

	}
}
