/*
 * Builds the teleport sidebar: a header, a Cancel bar at the bottom and a scrolling list of 30
 * hover buttons, each with its own label.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class TeleportInterface extends Widget {
	
	public TeleportInterface(int index) {
		super(35, 190, 261);
	}
	
	public final TeleportInterface buildLayout() {
		clearChildren();
		addRectangle(0, 0, 190, 20, 0, 0, 35, true);
		addLabel(95, 2, "Teleport", 2, 0xFF8000, true, true, false);
		addSprite(0, 20, "Line", 0, 0xFF);
		addRectangle(0, 23, 190, 217, 0, 0, 80, true);
		addSprite(0, 240, "Line", 0, 0xFF);
		addRectangle(0, 243, 190, 18, 0, 0, 35, true);
		
		// cancel button
		addHoverButton(0, 243, 190, 18, "Cancel", "Teleport", new int[]{ 0, 1 }).hoverable = true;
		addLabel(95, 244, "Cancel", 2, 0xFF8000, true, true, false);

		Widget teleportList = addChild(0, 23, 190, 217, 800, true);
		for(int i = 0; i < 30; i++) {
			// Rows are 16 high, so i << 4 gives i × 16; row 3 sits at y = 48 and its label at 49.
			Widget teleportButton = teleportList.addHoverButton(0, i << 4, 190, 16, "Teleport", "Teleport", new int[] { 2, 3 });
			teleportButton.hoverable = true;
			Widget popup = teleportButton.setScale(true, 10.0F);
			// The first five rows show their hover text 40 below the row and the rest show it 40
			// above.
			popup.setHoverText(5, i < 5 ? 40 : -40, "This is a teleport", 0xFFFFFF, 0xFFFFFF, 0, 1, 160, 30);
		}
		for(int i = 0; i < 30; i++) {
			teleportList.addLabel(87, (i << 4) + 1, "", 1, 0xFF00, true, true, false);
		}
		// Scrolling starts at the top.
		teleportList.scrollPosition = 0;
		return this;
	}

	@Override
	public final Widget build() {
		return buildLayout();
	}

}
