/*
 * Builds a scroll-style text window with 1000 blank lines in a container, then changes those lines
 * on lifecycle events. State 0 unlocks, shows and enables every line, and state 1 strips a leading
 * "<:x>" tag from each non-empty line. scrollList is set in build and must exist before
 * onStateChange runs.
 */
package src.ui.panel;

import java.util.regex.Pattern;

import src.LevelCodes;
import src.g.render.Child;
import src.g.render.Widget;

public final class ScrollListPanel extends Widget {

	private Widget scrollList;

	public ScrollListPanel(int panelId) {
		super(17, 511, 333);
	}

	@Override
	public final Widget build() {
		clearChildren();
		updateCenterOffset();

		// create background
		String texName = "Scroll";
		int xOff = 0;
		int yOff = 0;
		int sprite = 1;
		addSprite(xOff, yOff, texName, sprite, 256);

		texName = "";
		xOff = 241;
		yOff = 9 + 2;
		boolean shadowed = true;
		int color = 4600330;
		int size = 3;
		boolean useDropShadow = false;
		boolean autoSize = false;
		addLabel(xOff, yOff, texName, size, color, shadowed, useDropShadow, autoSize);

		Widget closeButton = addHoverButton(434, 59, 19, 20, "Close", "CloseButton", new int[]{4, 5});
		closeButton.actionType = 3;

		xOff = 26;
		yOff = 63 + 19;
		int width = 409;
		int height = 215;
		int size2 = 0;
		useDropShadow = false;
		Widget container = addChild(xOff, yOff, width, height, size2, useDropShadow);
		container.levelCode = LevelCodes.CODE_FOUR;
		this.scrollList = container;

		xOff = 216;
		yOff = 5;
		size = 1;
		color = 4600330;
		for (int i = 0; i < 1000; i++) {
			this.scrollList.addLabel(xOff, yOff, "", size, color, shadowed, false, false);
			// Lines step 15 pixels down from y 5, so the last of the 1000 sits at y 14990.
			yOff += 15;
		}

		return this;
	}

	@Override
	public final void onStateChange(int lifecycle) {
		if (lifecycle == 0) {
			int childCount = this.scrollList.childMap.size();
			for (int i = 0; i < childCount; i++) {
				// Children are looked up by keys 0 to size - 1. A lookup that returns null is
				// skipped.
				Child elementLayout = (Child) this.scrollList.childMap.get(i);
				if (elementLayout != null) {
					Widget element = elementLayout.child;
					element.setScrollState(1);
					element.locked = false;
					element.invisible = false;
					element.interactive = true;
				}
			}
		} else if (lifecycle == 1) {
			int childCount = this.scrollList.childMap.size();
			for (int i = 0; i < childCount; i++) {
				Child elementLayout = (Child) this.scrollList.childMap.get(i);
				if (elementLayout != null) {
					Widget element = elementLayout.child;
					if (element.getText() != null && !element.getText().isEmpty()) {
						// The pattern is anchored at the start and matches exactly one character
						// after the colon, so "<:c>Hello" becomes "Hello" while "<:ab>Hi" is left
						// as it is. Any exception leaves the text unchanged.
						String message = element.getText();
						try {
							// strip a leading "<:x>" tag
							element.setText(Pattern.compile("^(<:.>)").matcher(message).replaceAll(""));
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

}
