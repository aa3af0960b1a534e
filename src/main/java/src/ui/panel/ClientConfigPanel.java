/*
 * Builds the client options panel as a column of eight rows, 24 apart from y 35 to y 203. Each row
 * is a resized background sprite with hover text and a label 1 below the sprite's top. The first
 * row pairs with a Change button (hash 2500) and a config label. The other seven pair with Toggle
 * config buttons at x 162 on the same y as their row. A Back button with hash 2501 sits below the
 * rows.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class ClientConfigPanel extends Widget {
	public ClientConfigPanel(int arg) {
		super(41, 190, 262);
	}

	@Override
	public final Widget create() {
		Widget widget;
		this.clearChildren();
		this.addSprite(0, 22, "BorderLine", 0);
		this.addSprite(0, 24, "PbConfigBackground", 0);
		this.addSprite(0, 249, "BorderLine", 0);
		this.addLabel(94, 4, "Client Configs", 2, 16751360, true, true, false);
		// The first background is 123 wide against 141 for the rest, so it ends at x 136, before
		// the Change button at x 143; the others end at 154, before the toggles at 162.
		widget = this.addSprite(13, 35, "SmallTextBackground", 0).resize(123, 18);
		// The first three rows give their hover text a positive y offset, and the last five use
		// -40.
		widget.setHoverText(0, 30, "Switch game frame revision.", 16777215, 16777215, 0, 1);
		this.addLabel(74, 36, "Gameframe", 1, 16777215, true, true, false);
		widget = this.addSprite(13, 59, "BigTextBackground", 0).resize(141, 18);
		widget.setHoverText(0, 40, "Display modern context menu.", 16777215, 16777215, 0, 1);
		this.addLabel(83, 60, "Context Menu", 1, 16777215, true, true, false);
		widget = this.addSprite(13, 83, "BigTextBackground", 0).resize(141, 18);
		widget.setHoverText(0, 40, "Display modern hitmarks.", 16777215, 16777215, 0, 1);
		this.addLabel(83, 84, "Hitmarks", 1, 16777215, true, true, false);
		widget = this.addSprite(13, 107, "BigTextBackground", 0).resize(141, 18);
		widget.setHoverText(0, -40, "Display modern hitpoint bar.", 16777215, 16777215, 0, 1);
		this.addLabel(83, 108, "Hitpoint bar", 1, 16777215, true, true, false);
		widget = this.addSprite(13, 131, "BigTextBackground", 0).resize(141, 18);
		// In Java source, \\n gives the two characters backslash and n, not a newline character.
		widget.setHoverText(0, -40, "Display entities names\\nover their head.", 16777215, 16777215, 0, 1);
		this.addLabel(83, 132, "Names", 1, 16777215, true, true, false);
		widget = this.addSprite(13, 155, "BigTextBackground", 0).resize(141, 18);
		widget.setHoverText(0, -40, "Multiplies all hits by 10.", 16777215, 16777215, 0, 1);
		this.addLabel(83, 156, "10 x Damage", 1, 16777215, true, true, false);
		widget = this.addSprite(13, 179, "BigTextBackground", 0).resize(141, 18);
		widget.setHoverText(0, -40, "Prevents from gaining\\nfurther experience.", 16777215, 16777215, 0, 1);
		this.addLabel(83, 180, "EXP lock", 1, 16777215, true, true, false);
		widget = this.addSprite(13, 203, "BigTextBackground", 0).resize(141, 18);
		widget.setHoverText(0, -40, "Allows to change game zoom\\nby scrolling mouse wheel", 16777215, 16777215, 0, 1);
		this.addLabel(83, 204, "Scrollable Zoom", 1, 16777215, true, true, false);
		(widget = this.addHoverButton(64, 227, 48, 18, "Back", "ModernButton", new int[]{0, 1})).hash = 2501;
		// The label's x of 88 is 24 past the button's x of 64, half of the 48 passed after it.
		this.addLabel(88, 228, "Back", 1, 16777215, true, true, false);
		(widget = this.addHoverButton(143, 35, 48, 18, "Change", "SmallConfigButton", new int[]{0, 1})).hash = 2500;
		this.addConfigLabel(161, 36, "%1", 1, 16777215, true, true, false, 22);
		// Each toggle's y equals its row's background y. The last toggle passes 121, while the six
		// above it pass 350 to 355.
		this.addConfigButton(162, 59, 18, 18, "SelectButton", "Toggle", 0, 1, 350, 0);
		this.addConfigButton(162, 83, 18, 18, "SelectButton", "Toggle", 0, 1, 351, 0);
		this.addConfigButton(162, 107, 18, 18, "SelectButton", "Toggle", 0, 1, 352, 0);
		this.addConfigButton(162, 131, 18, 18, "SelectButton", "Toggle", 0, 1, 353, 0);
		this.addConfigButton(162, 155, 18, 18, "SelectButton", "Toggle", 0, 1, 354, 0);
		this.addConfigButton(162, 179, 18, 18, "SelectButton", "Toggle", 0, 1, 355, 0);
		this.addConfigButton(162, 203, 18, 18, "SelectButton", "Toggle", 0, 1, 121, 0);
		return this;
	}
}
