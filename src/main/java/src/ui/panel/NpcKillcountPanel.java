/*
 * Builds an overlay showing kill counts for four factions, with captions at x 5 and value labels
 * at x 135 on rows 26, 41, 56 and 71. The value labels are kept in fields, and each show resets
 * all four to "0". Setting panelListener to this panel routes the show and hide callbacks here.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;

public final class NpcKillcountPanel extends Widget implements PanelListener {
	
	private Widget armadylKills;
	private Widget bandosKills;
	private Widget saradominKills;
	private Widget zamorakKills;

	public NpcKillcountPanel(int ignore) {
		super(0x1a, 0x8c, 0xa0);
	}

	@Override
	public final Widget create() {

		clearChildren();
		panelListener = this;
		
		this.clipped = true;
		this.paddingX = 10;
		this.paddingY = 20;
		
		// The backdrop is 0x5a tall, leaving room for the fourth row at y 71.
		this.addRectangle(0, 0, 0x8c, 0x5a, 0, 0, 90, true);
		this.addRectangle(0, 0, 0x8c, 0x5a, 0, 0, 70, false);
		
		this.armadylKills = this.addLabel(135, 26, "0", 0, 0x66ffff, false, true, true); // value
		this.bandosKills = this.addLabel(135, 41, "0", 0, 0x66ffff, false, true, true); // value
		this.saradominKills = this.addLabel(135, 56, "0", 0, 0x66ffff, false, true, true); // value
		this.zamorakKills = this.addLabel(135, 71, "0", 0, 0x66ffff, false, true, true); // value
		this.addLabel(5, 5, "NPC killcount", 0, 0xff9933, false, true, false); // title
		this.addLabel(5, 26, "Armadyl kills", 0, 0xff9933, false, true, false);
		this.addLabel(5, 41, "Bandos kills", 0, 0xff9933, false, true, false);
		this.addLabel(5, 56, "Saradomin kills", 0, 0xff9933, false, true, false);
		this.addLabel(5, 71, "Zamorak kills", 0, 0xff9933, false, true, false);
		
		return this;
	}

	@Override
	public final void onShow() {
		// The values are reset on every show, so counts from an earlier showing are not displayed
		// until new text is set.
		this.armadylKills.setText("0");
		this.bandosKills.setText("0");
		this.saradominKills.setText("0");
		this.zamorakKills.setText("0");
	}

	@Override
	public final void onHide() {

	}
}
