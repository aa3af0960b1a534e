/*
 * Lays out a rules agreement dialog with a title, a banner, a scrolling area of 500 blank text
 * lines for the rules, and Accept and Decline buttons. build only delegates to layout.
 * onStateChange with lifecycle 0 blanks every line again, so the rulesText field set during layout
 * must exist before that call.
 */
package src.ui.panel;

import java.util.Collection;

import src.g.render.Child;
import src.g.render.Widget;

public final class RulesAgreementPanel extends Widget {

	private Widget acceptButton;

	private Widget declineButton;

	private Widget rulesText;

	public RulesAgreementPanel(int panelId) {
		super(46, 487, 306);
	}

	public final RulesAgreementPanel layout() {
		clearChildren();
		updateCenterOffset();

		// Add background
		String texName = "BankBackground";
		int xOff = 0;
		int yOff = 0;
		int sprite = 0;
		addSprite(xOff, yOff, texName, sprite);

		texName = "Stonehaven Rules";
		xOff = 243;
		yOff = 2 + 1;
		int color = 16744448;
		boolean shadowed = true;
		boolean center = true;
		boolean vertCenter = false;
		int textSize = 2;
		addLabel(xOff, yOff, texName, textSize, color, shadowed, center, vertCenter);

		xOff = 7;
		yOff = 22 + 2;
		addRectangle(xOff, yOff, 473, 15, 0, 0, 150, true);

		xOff = 243;
		yOff = 23 + 2;
		texName = "You must confirm that you have read and agreed with the rules.";
		shadowed = true;
		center = true;
		vertCenter = false;
		textSize = 0;
		color = 65280;
		addLabel(xOff, yOff, texName, textSize, color, shadowed, center, vertCenter);

		xOff = 7;
		yOff = 39;
		// rulesText is the only reference kept to the rules area, and onStateChange walks its
		// children. The 500 lines added below sit 13 pixels apart, covering y 0 to 6487 inside
		// this 229-pixel-high area.
		rulesText = addChild(xOff, yOff, 457, 229, 4550, false);
		// empty rule lines
		for (int i = 0; i < 500; i++)
			rulesText.addLabel(0, i * 13, "", 0, 16777215, false, true, false);

		int actionId = 0;
		texName = "Accept";
		xOff = 0;
		yOff = -2;
		sprite = 1;
		boolean centre = true;
		color = 65280;
		addCenteredLabel(acceptButton = addHoverButton(123, 272, 100, 25, texName, "MediumButton", new int[]{actionId, 1}), xOff, yOff, texName, sprite, color, centre);
		acceptButton.setHoverText(-20, -25, "@gre@Confirm rules agreement", 16711680, 16777215, 0, 1);
		// texName is reassigned inline to "Decline" so the same variable feeds the label at the
		// end. Both buttons carry the action array {0, 1}.
		declineButton = addHoverButton(263, 272, 100, 25, texName = "Decline", "MediumButton", new int[]{actionId, 1});

		declineButton.setHoverText(-5, -25, "@red@Decline and log-out", 16711680, 16777215, 0, 1);
		addCenteredLabel(declineButton, xOff, yOff, texName, sprite, color = 16711680, centre);

		return this;
	}

	@Override
	public final void onStateChange(int lifecycle) {
		if (lifecycle == 0) {
			// clear all rule lines
			Widget panel = rulesText;
			for (Child elementBounds : (Collection<Child>) panel.childMap.values()) {
				Widget element = elementBounds.child;
				// Entries with no widget are skipped. Each remaining line gets empty text, scroll
				// state 0 and colour 16777215, the same colour the lines were created with.
				if (element != null) {
					element.setText("");
					element.setScrollState(0);
					element.primaryColor = 16777215;
				}
			}
		}
	}

	@Override
	public final Widget build() {
		return layout();
	}
}
