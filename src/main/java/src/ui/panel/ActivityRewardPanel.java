/*
 * Builds a fixed-size reward collection window with a background sprite, an orange title, a close
 * button, an info icon whose hover text explains the reward tiers, and a child container holding
 * an inventory. The inventory is registered as named child 0 and is emptied each time the panel is
 * shown. Setting panelListener to this panel routes the show and hide callbacks back into this
 * class.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;

public final class ActivityRewardPanel extends Widget implements PanelListener {

	private Widget panel;

	public ActivityRewardPanel(int i) {
		super(0x2b, 0x1ff, 0x13a);
	}

	@Override
	public final Widget create() {
		clearChildren();

		panelListener = this;
		this.addSprite(0, 0, "InterfaceScreen", 0x0);
		this.addLabel(0xff, 3, "Activity Reward Collection", 0x2, 0xff8000, true, true, false);

		Widget closeButton = addHoverButton(461, 3, 16, 16, "Close", "CloseButton", new int[] { 0x0, 0x1 });
		closeButton.actionType = 3;

		addScaledSprite(0xb, 3, "InfoButton", 0xf, 0x10, 0, 1, 0x100).setHoverText(5, 20,
				"Activity Reward Collection contains items that were lost to the void by players upon death,\\nthose items are classified by tiers accordingly their death-keep priority value, they will be\\nrewarded to players during some game activities, each activity rewards a range of tiers. ",
				0xffffff, 0xffffff, 0, 0);

		panel = addChild(0x8, 0x17, 0x1c7, 0x113, 0x1f4, false).addInventory(0xa, 5, 0xa, 0x32, 13, 13);

		putNamedChild(0, panel);
		return this;
	}

	@Override
	public final void onShow() {
		// Empties the inventory on every show, so items from an earlier opening are not carried
		// over.
		panel.clearInventory();
	}

	@Override
	public final void onHide() {

	}
}
