package src.ui.panel;

import src.g.render.CharSets;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Key filter for the clan settings fields. Clicks do nothing.
 */
final class ClanInputHandler extends InputAdapter {
	private ClanSettingsPanel panel;

	ClanInputHandler(ClanSettingsPanel clanSettingsPanel) {
		this.panel = clanSettingsPanel;
	}

	@Override
	public final boolean isKeyBlocked(Widget widget, int key) {
		// The welcome message blocks CharSets.htmlChars. Any other field blocks symbolChars. A
		// key is matched by char code, and a key in neither list is let through.
		if (this.panel.welcomeInput == widget) {
			char[] chars;
			int length = (chars = CharSets.htmlChars).length;

			for (int i = 0; i < length; ++i) {
				if (chars[i] == key) {
					return true;
				}
			}
		} else {
			char[] chars;
			int length = (chars = CharSets.symbolChars).length;

			for (int i = 0; i < length; ++i) {
				if (chars[i] == key) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public final void onClick(Widget widget) {
	}
}
