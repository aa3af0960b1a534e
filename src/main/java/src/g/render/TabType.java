/*
 * Five tab kinds, each with fixed ids for its interface, sprites, text and panel, and a tab size
 * rising by 20 from 90 to 170.
 */
package src.g.render;

public enum TabType {

	/**
	 * 25310
	 */
	QUEST(638, 90, 25310, 25330, 25410),

	/**
	 * 25313
	 */
	DESK(25450, 110, 25313, 25331, 25452),

	/**
	 * 25316
	 */
	ARCHIVEMENT(25510, 130, 25316, 25332, 25660),

	/**
	 * 25319
	 */
	DONATOR(25560, 150, 25319, 25333, 25562),

	/**
	 * 25322
	 */
	STAFF(25610, 170, 25322, 25334, 25612),;

	private final int interfaceId, tabSize, spriteStart, textStart, panelId, altId;

	private TabType(int interfaceId, int tabSize, int spriteStart, int textStart, int panelId) {
		this.tabSize = tabSize;
		this.spriteStart = spriteStart;
		this.textStart = textStart;
		this.interfaceId = interfaceId;
		this.panelId = panelId;
		// altId is panelId plus 100 for 25660 and plus 40 otherwise; QUEST gives 25410 + 40 =
		// 25450, ARCHIVEMENT gives 25660 + 100 = 25760.
		this.altId = panelId + ((panelId == 25660) ? 100 : 40);
	}

	public int getTabSize() {
		return tabSize;
	}

	public int getSpriteStart() {
		return spriteStart;
	}

	public int getTextStart() {
		return textStart;
	}

	public int getInterfaceId() {
		return interfaceId;
	}

	public int getAltId() {
		return altId;
	}

	public int getPanelId() {
		return panelId;
	}
}
