/*
 * Builds the settings sidebar: a header with a return button and a scrolling column of rows. The
 * first row shows the game frame value, and every other row pairs a label with a checkbox bound to
 * its own config. Rows are added to contentPanel, so build must set that field before addOption is
 * called. clearChildren at the start lets build run again without doubling rows.
 */
package src.ui.panel;

import java.awt.Insets;

import src.g.render.Widget;
import src.layout.ItemLayout;
import src.layout.LayoutMode;

public final class SettingsInterface extends Widget {
	
	private Widget contentPanel;

	public SettingsInterface(int index) {
		super(72, SIDEBAR_SIZE);
	}
	
	@Override
	public final Widget build() {
		clearChildren();
		addLabel(95, 2, "Settings", 1, 0xFF9B00, true, true, false);
		addSprite(0, 23, "ClanChat", 27, 80);
		addSprite(0, 20, "Line", 0, 0xFF);
		addSprite(0, 240, "Line", 0, 0xFF);

		Widget returnButton = addHoverButton(3, 2, 16, 16, "Return", "Arrow", new int[] { 0, 1 });
		returnButton.hash = 2501;
		contentPanel = addChild(0, 23, 190, 217, 500, true);
		// Rows are created at 0, 0 and are placed by this column layout, spaced by itemSpacing.
		contentPanel.layout = new ItemLayout(180, 0, 2, LayoutMode.COLUMN);
		contentPanel.layout.setInsets(new Insets(5, 2, 2, 2));
		contentPanel.itemSpacing = 4;

		Widget row = contentPanel.addChild(0, 0, 190, 20);
		row.hoverable = true;
		row.addLabel(5, 3, "Game Frame", 0, 0xFF8000, false, true, false);

		row.addSprite(5, 15, "Line", 5).lineWidth = 165;
		// Unlike the option rows, this row shows text instead of a checkbox, so it is built here
		// rather than through addOption.
		Widget frameText = row.addPlainLabel(167, 3, "%1", 0, 0xFF8000, 0xFFFFFF, 1, false, true, true);
		frameText.hash = 2500;

		frameText.valueIndexArray = new int[1][2];
		frameText.valueIndexArray[0][0] = 22;
		frameText.tooltip = "Change";
		frameText.setWidth(20);

		addOption("Context Menu", 900, "Enable modern context menu");
		addOption("Hitmarks", 901, "Enable modern hitmarks");
		addOption("Hitpoint bar", 902, "Enable modern hitpoint bar");
		addOption("Names", 903, "Enable names over head");
		addOption("10 x Damage", 904, "Render damage multiplied by 10");
		addOption("Experience lock", 905, "Lock any experience gain");
		addOption("Combat Experience lock", 906, "Lock combat experience gain");
		addOption("Scrollable Zoom", 907, "Enable zoom change\\nwith mouse wheel");
		addOption("Tweening", 908, "Enable smooth animations");
		addOption("Items Graphic", 909, "Enable modern items graphic");
		addOption("Time Tracker", 910, "Enable time tracker");
		addOption("Familiar Click Filter", 911, "Filter other player's\\nfamiliar clicking");
		addOption("FOG", 912, "Enable FOG effect");
		addOption("High Detail Minimap", 913, "Enable High Detail minimap");
		addOption("Force Left Attack (PvP)", 914, "Force left attack option\\non any player");
		addOption("Force Left Attack (PvM)", 915, "Force left attack option\\non any NPC");
		return this;
	}
	
	/**
	 * Appends one row to contentPanel. The label is trimmed to its text and then set to 100 wide,
	 * ending well before the checkbox at x = 155, and its hover text shows the info string.
	 */
	private void addOption(String name, int configId, String info) {
		Widget row = contentPanel.addChild(0, 0, 190, 20);
		row.hoverable = true;
		
		Widget label = row.addLabel(5, 3, name, 0, 0xFF8000, false, true, false).fitToText();
		label.setWidth(100);
		label.setHoverText(5, 30, info, 0xFFFFFF, 0xFFFFFF, 0, 1, 150, 25, true);
		// The checkbox is bound to the config configId, the same way the staff host checkbox uses 559.
		row.addConfigButton(155, 2, 12, 12, "CheckBox", "Toggle", 19, 20, configId, 1);
		// A 165-wide line at y = 15 separates this row from the next.
		row.addSprite(5, 15, "Line", 5).lineWidth = 165;
	}

}
