/*
 * Builds a top scores window: a category list on the left that is filled at run time, and a fixed
 * grid of 500 ranking rows on the right whose labels carry numeric tags. layout resets rowIndex
 * and recreates both lists. addEntry and addRankedEntry then append category rows at rowIndex * 22
 * and advance rowIndex, and clearEntries empties the list and sets rowIndex back to 0.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.net2.Bounds;

public final class ScoresPanel extends Widget {

	public static int interfaceId;

	// the category list on the left
	private Widget rowList;

	// the number of rows added to the category list
	private int rowIndex;

	private static final Bounds barStyle = new Bounds(0, 0, 500, 21);

	public ScoresPanel(int panelId) {
		super(57, DEFAULT_FRAME_SIZE);
		// interfaceId is static, so the last ScoresPanel constructed sets it for every instance;
		// the value matches the first argument passed to super.
		ScoresPanel.interfaceId = 57;
	}

	public final ScoresPanel layout() {
		clearChildren();
		updateCenterOffset();
		rowIndex = 0;

		int actionId = 0;
		String texName = "Background";
		int xOff = 0;
		int yOff = 0;
		int sprite = 3;

		// create background
		addSprite(xOff, yOff, texName, sprite);

		xOff = 256;
		yOff = 6 + 3;
		texName = "Top Scores";
		int color = 16226319;
		boolean shadowed = true;
		boolean center = true;
		boolean vertCenter = false;
		int size = 2;
		addLabel(xOff, yOff, texName, size, color, shadowed, center, vertCenter);

		Widget clickableText;
		texName = "CloseButton";
		sprite = 3;
		// sprite still holds 3 here and becomes the close button's actionType on the next line.
		clickableText = addHoverButton(485, 10, 16, 16, "Close", texName, new int[]{actionId, 1});
		clickableText.actionType = sprite;

		xOff = 7;
		yOff = 35;
		texName = "ScoresInterface";
		addSprite(xOff, yOff, texName, 0);

		xOff = 92;
		yOff = 38;
		texName = "Category";
		shadowed = true;
		center = true;
		vertCenter = false;
		color = 16226319;
		addLabel(xOff, yOff, texName, 0, color, shadowed, center, vertCenter);

		actionId = 4000;
		// 0x5c is 92, so this label sits at x 344, the same column as the labels below.
		xOff = 252 + 0x5c;
		yOff = 38;
		texName = "";
		shadowed = true;
		center = true;
		vertCenter = false;
		color = 16226319;
		// This empty label and the ones tagged 4004 and 4008 further down get their numeric tags
		// through setHash with the flag false. Only the 4008 label starts with visible text,
		// "---".
		addLabel(xOff, yOff, texName, 0, color, shadowed, center, vertCenter).setHash(actionId, false);

		actionId = 4004;
		xOff = 344;
		yOff = 60;
		texName = "";
		shadowed = true;
		center = true;
		vertCenter = false;
		size = 0;
		color = 13412955;
		addLabel(xOff, yOff, texName, size, color, shadowed, center, vertCenter).setHash(actionId, false);

		xOff = 344;
		yOff = 82;
		texName = "Ranking";
		shadowed = true;
		center = true;
		vertCenter = false;
		size = 0;
		color = 16744448;
		addLabel(xOff, yOff, texName, size, color, shadowed, center, vertCenter);

		xOff = 188;
		yOff = 293;
		texName = "Your score:";
		shadowed = false;
		center = true;
		vertCenter = false;
		size = 0;
		color = 16744448;
		addLabel(xOff, yOff, texName, size, color, shadowed, center, vertCenter);

		actionId = 4008;
		xOff = 500;
		yOff = 293;
		texName = "---";
		shadowed = false;
		center = true;
		size = 0;
		color = 16744448;
		addLabel(xOff, yOff, texName, size, color, shadowed, center, vertCenter = true).setHash(actionId, false);

		xOff = 7;
		yOff = 56;
		int width = 170;
		int height = 251;
		sprite = 400;
		boolean scrollBar = true;
		rowList = addChild(xOff, yOff, width, height, sprite, scrollBar);

		xOff = 180;
		yOff = 100;
		width = 325;
		height = 188;
		sprite = 250;
		scrollBar = true;
		Widget container = addChild(xOff, yOff, width, height, sprite, scrollBar);

		for (int i = 0; i < 500; i++) {
			Widget panel = container.addChild(0, i * 22, 310, 22);
			panel.selectable = true;
			// Each row's two labels share a base tag of i shifted left by 2, and the low bits tell
			// them apart. For row 5 the index label gets 20 and the value label gets 20 | 2 = 22.
			int identifier = i << 2;
			Widget checkbox = panel.addSprite(0, 0, "ScoresInterface", 4);
			checkbox.clickable = true;
			panel.addLabel(10, 5, "" + i, 0, 13412955, false, true, false).setHash(identifier, false);

			xOff = 300;
			yOff = 5;
			texName = "";
			shadowed = false;
			center = true;
			size = 0;
			color = 9605778;
			panel.addLabel(xOff, yOff, texName, size, color, shadowed, center, vertCenter = true).setHash(identifier | 2, false);
		}

		// The scroll height is 2200 pixels, which is 100 rows of 22 pixels, while the 500 rows
		// created above extend to y 11000.
		container.scrollHeight = 110 * 20;

		xOff = 488;
		yOff = 42 + 16;
		texName = "Info";
		sprite = 2;
		Widget checkbox = addHoverButton(xOff, yOff, 15, 16, texName, "InfoButton", new int[]{sprite, 3});
		checkbox.clickable = true;

		xOff = -100;
		yOff = 25;
		texName = "Updates every 30 minutes.";
		// sprite and size are reused here only to pass 0xffffff twice as hover text arguments.
		sprite = 0xffffff;
		size = 0xffffff;
		int type = 0;
		Widget text = checkbox.setHoverText(xOff, yOff, texName, sprite, size, type, 0);
		text.actionType = 0;

		return this;
	}

	// adds a row to the list
	public final void addEntry(String entryText) {
		// Unlike addRankedEntry, this leaves rowList.scrollHeight unchanged.
		Widget panel = rowList.addChild(0, rowIndex * 22, 154, 22);
		panel.selectable = true;

		Widget checkbox;
		int type = 3;
		// The hover button spans the whole 155-pixel row and carries action {3, 3}, with
		// actionType reset to 0. The label drawn over it repeats entryText at x 71.
		checkbox = panel.addHoverButton(0, 0, 155, 22, entryText, "ScoresInterface", new int[]{type, 3});
		checkbox.clickable = true;
		checkbox.actionType = 0;

		int xOff = 71;
		int yOff = 6;
		boolean shadowed = true;
		boolean center = true;
		boolean vertCenter = false;
		int texture = 0;
		int color = 16226319;
		panel.addLabel(xOff, yOff, entryText, texture, color, shadowed, center, vertCenter);

		rowIndex++;
	}

	public final void addRankedEntry(String entryText, int classId, int rank) {
		Widget panel = rowList.addChild(0, rowIndex * 22, 154, 22);
		panel.selectable = true;

		Widget checkbox;
		int type = 1;
		checkbox = panel.addHoverButton(0, 0, 155, 22, entryText, "ScoresInterface", new int[]{type, 2});
		checkbox.clickable = true;

		// The tag packs three fields: bit 0 is always 1, bits 1 to 4 hold classId masked to 0 to
		// 15, and bits 5 and up hold rank masked to 0 to 63. For rank 3 and classId 2 this gives
		// 96 | 4 | 1 = 101. Larger values wrap, so rank 64 packs the same as rank 0.
		int identifier = (rank & 0x3f) << 5 | (classId & 0xf) << 1 | 1;
		checkbox.setScale(true, 20.0F).setHash(identifier, true);

		int color;
		boolean shadowed;
		boolean center;
		boolean vertCenter;
		int xOff = 5;
		int yOff = 6;
		shadowed = false;
		center = true;
		vertCenter = false;
		int sprite2 = 0;
		color = 13412955;
		Widget label = panel.addLabel(xOff, yOff, entryText, sprite2, color, shadowed, center, vertCenter);
		// Every ranked label shares the one static barStyle Bounds of 500 by 21.
		label.bounds = barStyle;
		label.setAllColorsWhite(16777215);

		rowIndex++;
		// refresh panel size.
		rowList.scrollHeight = rowIndex * 22 + 1;
	}

	public final void clearEntries() {
		// Resetting rowIndex makes the next entry start again at y 0. rowList.scrollHeight keeps
		// its last value until addRankedEntry sets it again.
		rowIndex = 0;
		rowList.clearChildren();
	}

	@Override
	public final Widget build() {
		return layout();
	}

	@Override
	public final void onStateChange(int lifecycle) {
	}
}
