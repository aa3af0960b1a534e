/*
 * Builds a fixed catapult control panel with a title, one sprite, a staircase of 33 identical
 * "Fire" hover buttons, an ammo label and a close button. Everything is created inside build,
 * which clears the panel first. No reference to any button is kept afterwards, so the panel holds
 * no state of its own between builds.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class CatapultPanel extends Widget {

	public CatapultPanel(int panelId) {
		super(36, 190, 262);
	}

	@Override
	public final Widget build() {
		// Clearing first means a second call to build replaces the children instead of adding a
		// second copy of every element.
		clearChildren();

		// Add title
		String label = "Catapult controls";
		// These setup variables are reused further down for the close label, which reassigns every
		// one it needs before its own call, so changing them here does not affect that label.
		int xOff = 95;
		// Written as 8 + 2, giving a y offset of 10.
		int yOff = 8 + 2;
		int color = 16744448;
		boolean shadowed = true;
		boolean useDropShadow = true;
		boolean autoSize = false;
		int fontIndex = 2;
		addLabel(xOff, yOff, label, fontIndex, color, shadowed, useDropShadow, autoSize);
		addSprite(15, 40, "Catapult", 1, 255);
		// The buttons form a triangle of columns 20 pixels apart, and each button is 19 pixels
		// wide and tall, leaving a one-pixel gap between neighbours. The columns run from x 156
		// (six buttons, y 41 to 140) down to x 16 (one button at y 180), and columns further left
		// generally start lower. Every button has the same text, sprite name and action array {-1,
		// 2}, so within this method they differ only by position.
		Widget button = addHoverButton(156, 41, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		// clickable is set on each button right after it is created, because the single button
		// variable is overwritten by the next call.
		button.clickable = true;
		button = addHoverButton(156, 60, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(156, 80, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(156, 100, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(156, 120, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(156, 140, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(136, 60, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(136, 80, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(136, 100, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(136, 120, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(136, 140, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(116, 80, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(116, 100, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(116, 120, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(116, 140, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(116, 160, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(116, 180, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(96, 100, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(96, 120, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(96, 140, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(96, 160, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(96, 180, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(76, 100, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(76, 120, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(76, 140, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(76, 160, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(76, 180, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(56, 140, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(56, 160, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(56, 180, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(36, 160, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(36, 180, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		button = addHoverButton(16, 180, 19, 19, "Fire", "Catapult", new int[]{-1, 2});
		button.clickable = true;
		// The ammo count is fixed text built into the layout, and nothing in this class rewrites
		// it.
		addLabel(15, 210, "Ammo: 7", 1, 16744448, false, true, false);
		// This is the Close button, with action {0, 1}. Its text is drawn separately by
		// addCenteredLabel below, one pixel up, in green 65280.
		Widget closeButton = addHoverButton(60, 230, 70, 18, "Close", "SmallButton", new int[]{0, 1});
		xOff = 0;
		yOff = -1;
		label = "Close";
		int sprite = 0;
		color = 65280;
		useDropShadow = true;
		// closeButton is passed as the first argument, so this label is attached to the button
		// rather than placed at panel coordinates.
		addCenteredLabel(closeButton, xOff, yOff, label, sprite, color, useDropShadow);

		return this;
	}
}
