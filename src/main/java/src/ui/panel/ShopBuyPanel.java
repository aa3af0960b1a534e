/*
 * Lays out a shop buying window and acts as its own panel listener. layout creates the price
 * label, an item grid with six buy options inside a scrolling child, a close button and a View
 * label, and keeps references to them. onLayoutRefresh then shifts those elements depending on
 * whether the child needs a scroll bar, and onHide blanks the View label, so layout must have run
 * before either call.
 */
package src.ui.panel;

import src.g.render.Child;
import src.g.render.Widget;
import src.game.ui.widget.listener.PanelListener;
import src.game.ui.widget.listener.event.ButtonType;

public final class ShopBuyPanel extends Widget implements PanelListener {

	private Widget quantityBar, panel, viewButton, priceLabel;

	public ShopBuyPanel(int panelId) {
		super(48, 500, 316);
	}

	public final ShopBuyPanel layout() {
		clearChildren();
		updateCenterOffset();
		panelListener = this;

		// Add background
		String texName = "Background";
		int xOff = 0;
		int yOff = 0;
		int sprite = 4;
		addSprite(xOff, yOff, texName, sprite);

		xOff = 250;
		yOff = 3;
		texName = "";
		int color = 16750623;
		boolean center = true;
		int size = 2;
		boolean useDropShadow = true;
		boolean autoSize = false;
		addLabel(xOff, yOff, texName, size, color, useDropShadow, center, autoSize);

		xOff = 18;
		yOff = 294;
		texName = "";
		int type = 0;
		color = 16750623;
		center = true;
		autoSize = false;
		useDropShadow = false;
		priceLabel = addLabel(xOff, yOff, texName, type, color, useDropShadow, center, autoSize);

		xOff = 8;
		yOff = 14 + 9;
		type = 0;
		int width = 485;
		int height = 269;
		autoSize = true;
		panel = addChild(xOff, yOff, width, height, type, autoSize);

		String[] tabs = new String[]{"Info", "Buy 1", "Buy 5", "Buy 10", "Buy 100", "Buy X"};

		quantityBar = panel.addItemGrid(5, 9, 9, 34, 46, 50, 6, 12, tabs);
		// The item grid is also stored as named child 0 of this panel.
		putNamedChild(0, quantityBar);

		xOff = 472;
		yOff = 3;
		texName = "CloseButton";
		Widget closeButton = addHoverButton(xOff, yOff, 16, 16, "Close", texName, new int[]{0, 1});
		closeButton.actionType = 3;

		xOff = 485;
		yOff = 294;
		texName = "";
		color = 16750623;
		type = 0;
		useDropShadow = false;
		center = true;
		autoSize = true;
		Widget label = addLabel(xOff, yOff, texName, type, color, useDropShadow, center, autoSize).setAllColorsWhite(16777215);
		label.actionType = 1;

		int identifier = 1;
		Widget action = label.setHash(identifier, false);
		action.tooltip = "View";
		// The View label gets tag 1, actionType 1 and the tooltip "View". The widget returned by
		// fitToText is the one that onHide later clears.
		viewButton = action.fitToText();
		return this;

	}

	@Override
	public final void onLayoutRefresh(int state) {
		// When the content is taller than the container, a scroll bar takes room. The price label
		// then moves from x 23 to 20, the tab bar from x 5 to 3, and the first layoutSlots argument
		// drops from 6 to 5.
		if (state == ButtonType.TYPE_ONE) {
			// The check compares the child's scroll height with its visible height. A refresh with
			// any other state changes nothing, and the price label keeps its initial x of 18 until
			// the first TYPE_ONE refresh.
			boolean scrollBar = this.panel.scrollHeight > this.panel.getHeight();

			Child elementBounds = this.priceLabel.layoutBounds;
			int xOff = scrollBar ? 20 : 23;
			elementBounds.posX = xOff;

			elementBounds = this.quantityBar.layoutBounds;
			elementBounds.posX = scrollBar ? 3 : 5;

			this.quantityBar.layoutSlots(scrollBar ? 5 : 6, 12, 46, 50);
		}
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
		this.viewButton.setText("").asWidget();
	}

	@Override
	public final Widget build() {
		return layout();
	}
}
