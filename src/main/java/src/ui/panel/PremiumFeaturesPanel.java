/*
 * Builds the premium features shop: a list of 50 preallocated rows, each made of a selectable
 * frame, a name label and a cost label, plus an info panel with a header, two text blocks, cost
 * text and a purchase button. The widgets are found by hash rather than kept in fields, and row
 * hashes pack the row index above a 2-bit slot id. The panel opens with the info panel hidden and
 * a tip shown. State 2 swaps them, and state 1 hides every row whose name label is still empty.
 */
package src.ui.panel;

import java.awt.Dimension;

import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;
import src.layout.ItemLayout;
import src.layout.LayoutMode;

public final class PremiumFeaturesPanel extends Widget implements PanelListener {

	public PremiumFeaturesPanel(int ignore) {
		super(0x3d, new Dimension(500, 316));
	}

	@Override
	public final Widget create() {

		clearChildren();
		updateCenterOffset();

		panelListener = this;
		this.addSprite(0, 0, "Background", 0x4); // background
		this.addLabel(250, 3, "Premium features", 0x2, 16750623, true, true, false); // title
		final Widget closeButton = this.addHoverButton(472, 3, 0x10, 0x10, "Close", "CloseButton", new int[] { 0x0, 0x1 }); // close
		closeButton.actionType = 3;

		this.addSprite(18, 43, "Frame", 2); // frame
		this.addSprite(300, 43, "Frame", 3); // frame

		Widget buyInfoBox = this.addLabel(0x12, 0x126, "", 0x0, 0xff981f, false, true, false);
		buyInfoBox.setHash(buyInfoBoxId, false);

		this.featureList = this.addChild(0x13, 0x2c, 0x115, 0xea, 0, true);

		// Rows are 23 pixels apart, with buttons starting at y 10 and labels at y 14; row 49's
		// button sits at 10 + 49 * 23 = 1137.
		for (int i = 0; i < 50; i++) {
			// feature row
			Widget featureRow = featureList.addHoverButton(0x6, 10 + i * 23, 251, 19, "Select", "Frame", new int[] { 4, 5 });
			// Shifting i by 2 leaves two low bits for the slot, so row 3's button, name and cost
			// get hashes 12, 13 and 14. Slot ids must stay below 4, or they would run into the
			// next row's hashes.
			featureRow.setHash(i << 2 | rowSelectionId, false);

			// feature header
			Widget featureName = featureList.addLabel(0xb, 14 + i * 23, "", 0x0, 0xff8000, false, true, false);
			featureName.setHash(i << 2 | rowHeaderId, false);

			// feature cost
			Widget cost = featureList.addLabel(0xeb, 14 + i * 23, "", 0x0, 0xcfcfcf, true, true, false);
			cost.setHash(i << 2 | rowCostId, false);
		}

		this.infoPanel = this.addChild(0x12d, 0x2c, 183, 236);

		// feature text
		Widget header = this.infoPanel.addLabel(91, 5, "", 2, 0xff8000, true, true, false); // centered
		header.setHash(headerId, false);

		// feature title
		Widget featureTabContainer = this.infoPanel.addChild(6, 30, 170, 150);
		ItemLayout featureLayout = new ItemLayout(0, 0, 10, LayoutMode.COLUMN);
		featureTabContainer.layout = featureLayout;
		Widget featureTabTitle = featureTabContainer.addTextBlock(0, 0, 170, "", 0, 0xff8000, false, true, false);
		featureTabTitle.setHash(infoId1, false);
		Widget featureTabTitle2 = featureTabContainer.addTextBlock(0, 0, 170, "", 0, 0xff8000, false, true, false);
		featureTabTitle2.setHash(infoId2, false);

		// feature cost
		Widget costText = this.infoPanel.addLabel(6, 190, "", 0, 0xff8000, false, true, false); // cost
		costText.setHash(buyInfoId, false);

		// feature claim
		Widget purchaseButton = this.infoPanel.addHoverButton(0x33, 210, 80, 18, "Buy", "SmallButton", new int[] { 2, 3 }); // claim
		// The centered "Purchase" label is anchored to the widget returned by setHash on the buy
		// button.
		this.infoPanel.addCenteredLabel(purchaseButton.setHash(buyId, false), 0, -2, "Purchase", 1, 0xff00, true);
		// The info panel stays hidden until state 2 shows it.
		this.infoPanel.setVisible(false); // hide by default

		this.notSelectedTip = this.addLabel(0x188, 0x8c, "Select a feature to view\\nmore information or\\npurchase.", 0x0,
				0xcfcfcf, true, true, false); // center
		return this;
	}
	private static final int rowSelectionId = 0;
	private static final int rowHeaderId = 1;
	private static final int rowCostId = 2;
	/**
	 * These fixed ids sit far above the largest row hash, 49 << 2 | 2 = 198, so the two sets never
	 * clash.
	 */
	private static final int buyInfoBoxId = 25606;
	private static final int headerId = 25601;
	private static final int infoId1 = 25602;
	private static final int infoId2 = 25603;
	private static final int buyInfoId = 25604;
	private static final int buyId = 25605;
	private Widget featureList;
	private Widget infoPanel;
	private Widget notSelectedTip;

	@Override
	public final void onShow() {
		// Every show returns to the unselected view, with the tip visible and the info panel
		// hidden.
		this.notSelectedTip.setVisible(true);
		this.infoPanel.setVisible(false);
	}

	@Override
	public final void onStateChange(int stateIndex) {
		// State 2 shows the info panel in place of the tip. State 1 walks all 50 rows and shows a
		// row's button only when its name label has non-empty text; a missing name label counts as
		// empty. Other states do nothing.
		switch (stateIndex) {

		case 2: {
			this.infoPanel.setVisible(true);
			this.notSelectedTip.setVisible(false);
			break;
		}

		case 1: {
			String value;
			for (int i = 0; i < 50; i++) {
				Widget featureName;
				value = (featureName = featureList.getHashedChild(i << 2 | rowHeaderId)) == null ? null : featureName.getText();
				featureList.getHashedChild(i << 2 | rowSelectionId).setVisible(value != null && !value.isEmpty());
				featureList.getHashedChild(i);
			}
		}
		}
	}

	@Override
	public final void onHide() {

	}
}
