/*
 * Builds a small overlay listing Fight Pits time left, current champion and player count. The
 * value labels are kept in fields so their text can be changed after creation. Each show resets
 * the three values, and setting panelListener to this panel routes the show and hide callbacks
 * here.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;

public final class FightPitsPanel extends Widget implements PanelListener {
	
	private Widget timeLabel;
	private Widget championLabel;
	private Widget playersLabel;
	
	public FightPitsPanel(int ignore) {
		super(0x1d, 0x8c, 0xa0);
	}

	@Override
	public final Widget create() {
		
		clearChildren();
		panelListener = this;
		
		this.clipped = true;
		this.paddingX = 10;
		this.paddingY = 20;
		
		this.addRectangle(0, 0, 0x8c, 0x49, 0x393939, 0x393939, 120, true);
		this.addRectangle(0, 0, 0x8c, 0x49, 0xffffff, 0xffffff, 80, false);
		
		// Value labels sit at x 135 on the same rows (26, 41, 56) as their captions at x 5, so
		// each value lines up with its caption.
		this.timeLabel = this.addLabel(135, 26, "0", 0, 0xff00, false, true, true); // time left
		this.championLabel = this.addLabel(135, 41, "Nobody", 0, 0xff00, false, true, true); // champ
		this.playersLabel = this.addLabel(135, 56, "0", 0, 0xff00, false, true, true); // players
		this.addLabel(5, 5, "Fight Pits", 3, 0xff0000, false, true, false); // title
		this.addLabel(5, 26, "Time left", 0, 0xff8000, false, true, false);
		this.addLabel(5, 41, "Champion", 0, 0xff8000, false, true, false);
		this.addLabel(5, 56, "Players", 0, 0xff8000, false, true, false);
		
		return this;
	}

	@Override
	public final void onShow() {
		// The champion is reset to "None", while create starts it at "Nobody", so the label text
		// before the first show differs from the text after it.
		this.timeLabel.setText("0");
		this.championLabel.setText("None");
		this.playersLabel.setText("0");
	}

	@Override
	public final void onHide() {

	}
}
