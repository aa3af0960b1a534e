/*
 * Builds a fixed-size highscores window with a close button, a scrolling list of blank labels and
 * a "Show more" bar beneath it; build clears old children first, so it can run again.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class HighscoresInterface extends Widget {
	
	public HighscoresInterface(int index) {
		super(19, 511, 333);
	}
	
	@Override
	public final Widget build() {
		clearChildren();
		updateCenterOffset();
		addSprite(0, 0, "TextInterface", 0, 256);
		Widget closeButton = addHoverButton(463, 3, 16, 16, "Close", "CloseButton", new int[]{ 0, 1 });
		closeButton.actionType = 3;
		addLabel(243, 3, "Highscores", 2, 0xFF9B00, true, true, false);
		Widget list = addChild(7, 22, 457, 276, 5719, false);
		int y = 0;
		// There are 380 empty rows, 15 apart, so the last one sits at y = 379 × 15 = 5685.
		for(int i = 0; i < 380; i++) {
			list.addLabel(3, y, "", 1, 0xFF9B00, false, true, false);
			y = y+15;
		}
		Widget element = addRectangle(8, 281, 455, 1, 5919301, 5919301, 220, false);
		// The four footer elements all share hash 1500.
		element.hash = 1500;
		element = addRectangle(8, 280, 455, 1, 3682339, 3682339, 220, false);
		element.hash = 1500;
		element = addRectangle(8, 282, 455, 17, 3419942, 5328198, 100, true);
		element.tooltip = "Show More";
		element.actionType = 1;
		element.hash = 1500;
		element = addLabel(210, 282, "Show more", 2, 0xFF8000, true, true, false).fitToText();
		element.hash = 1500;
		return this;
	}

}
