/*
 * Builds the clan chat side panel as a tree of child widgets, many of them tagged with hash
 * values. build adds header sprites and labels, the Clan Settings and Ban List buttons, a child
 * holding 700 hidden text rows, and a bottom row of action buttons. create simply returns build,
 * so every creation starts from an empty child list. Hashes are not unique: five widgets get 620.
 */
package src.ui.panel;

import src.g.render.Widget;

/**
 * Clan chat side panel. build begins with clearChildren before adding its children.
 */
public final class ClanChatPanel extends Widget {
	public ClanChatPanel(int arg) {
		super(2, 190, 261);
	}

	public final ClanChatPanel build() {
		this.clearChildren();
		this.addSprite(0, 39, "ClanChat", 25, 80);
		this.addSprite(0, 36, "Line", 0, 255);
		this.addSprite(0, 235, "Line", 0, 255);
		Widget widget;
		(widget = (this.addLabel(95, 0, "Clan Chat", 3, 16751360, true, true, false))).hash = 619;
		this.addLabel(4, 24, "Owner: ", 0, 16751360, false, true, false).hash = 620;
		this.addConfigLabel(185, 24, "Members: %1", 0, 16751360, false, true, true, 21).hash = 620;
		this.addHoverButton(0, 238, 9, 23, "Clan Settings", "ClanChat", new int[]{9, 10, -1}).hash = 620;
		this.addHoverButton(181, 238, 9, 23, "Ban List", "ClanChat", new int[]{11, 12, -1}).hash = 621;
		Widget widget6;
		(widget6 = this.addChild(0, 39, 173, 196, 0, false)).hash = 620;
		// Each row sits 15 below the one before it inside widget6, so row n is at y n*15 and gets
		// hash n, from 0 to 699; all rows start hidden.
		for (int row = 0; row < 700; ++row) {
			(widget = widget6.addTextBox(5, row * 15, "", 190, 15, 1, 16751360, 16777215, 0, 16777215, 40, 8,
					false, true, false)).hash = row;
			widget.setVisible(false);
		}
		(widget6 = this.addHoverButton(16, 241, 18, 18, "Join Clan", "ClanChat", new int[]{13, 14, 15})).hash = 622;
		(widget6 = this.addHoverButton(16, 241, 18, 18, "Leave Clan", "ClanChat", new int[]{16, 17, 18})).hash = 623;
		// Join Clan and Leave Clan were given the same position and size, as Invite and Create
		// Clan are next. This hover text goes to Leave Clan only, since widget6 now holds it.
		widget6.setHoverText(0, -23, "Leave this clan", 16777215, 16777215, 0, 1);
		(widget6 = this.addHoverButton(37, 241, 18, 18, "Invite", "ClanChat", new int[]{19, 20, 21})).hash = 624;
		widget6.setHoverText(-30, -23, "Click on the player to invite", 16777215, 16777215, 0, 1);
		(widget6 = this.addHoverButton(37, 241, 18, 18, "Create Clan", "ClanChat", new int[]{22, 23, 24})).hash = 625;
		(widget6 = this.addSmallButton(149, 239, 24, 22, "Toggle Loot Share", "ClanChat", 0,
				new int[]{6, 7, 8})).hash = 620;
		// widget6 now holds the loot share button, so this hover text attaches to it.
		widget6.setHoverText(-30, -20, "Share drops", 16777215, 16777215, 0, 1);
		return this;
	}

	@Override
	public final Widget create() {
		return this.build();
	}
}
