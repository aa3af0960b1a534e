/*
 * Builds the clan control panel: five same-sized pages at one spot, grouped in a WidgetGroup so
 * only one shows, plus a drop-down whose hidden list holds one entry per tab name. Toggling the
 * drop-down reaches onAction, which shows the list while the drop-down is selected. Clicking an
 * entry goes to TabClickHandler, which uses the package-private tabGroup, dropDown and generalTab,
 * so create must run before any click. tabButtons and tabNames are static and shared by every
 * instance.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.WidgetGroup;
import src.game.ui.widget.listener.ActionListener2;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.event.Event;
import src.game.ui.widget.listener.event.ToggleEvent;

public final class ClanPanel extends Widget implements ActionListener2 {
	/**
	 * This initializer also assigns tabNames, so its length, five, sizes tabButtons. The later
	 * tabNames declaration has no initializer, so it keeps that value.
	 */
	static Widget[] tabButtons = new Widget[(ClanPanel.tabNames = new String[]{"General", "Members", "Settings",
			"Ranks", "Notes"}).length];
	static String[] tabNames;
	WidgetGroup tabGroup;
	Widget dropDown;
	Widget generalTab;
	private Widget tabContent;
	private InputAdapter tabHandler;

	public ClanPanel(int arg) {
		super(50, 500, 316);
		this.tabHandler = new TabClickHandler(this);
	}

	@Override
	public final Widget create() {
		Widget widget;
		this.tabNames = new String[]{"General", "Members", "Settings", "Ranks", "Notes"};
		this.clearChildren();
		this.updateCenterOffset();
		this.addSprite(0, 0, "Background", 0);
		this.addLabel(250, 3, "Clan control panel", 2, 16744448, true, true, false);
		this.addHoverButton(475, 3, 16, 16, "Close", "CloseButton", new int[]{0, 1}).actionType = 3;
		this.addSprite(15, 58, "Background", 1);
		this.tabGroup = new WidgetGroup();

		for (int i = 0; i < this.tabButtons.length; i++) {
			// Every page gets the same rectangle, so only the visibility set by tabGroup decides
			// which page is seen.
			this.tabButtons[i] = this.addChild(
					16,
					59,
					469,
					233);
			this.tabGroup.addWidgets(this.tabButtons[i]);
		}

		(widget = this.addHoverButton(384, 30, 102, 21, null, "DropDown", new int[]{0, 1})).toggleable = true;
		// The returned widget is stored as dropDown, the one onAction and TabClickHandler compare
		// against.
		this.dropDown = widget.setActionListener(this);
		this.generalTab = this.addLabel(429, 35, "General", 0, 16744448, true, true, false);
		// The list starts hidden, and its entries are stacked 15 apart below.
		this.tabContent = this.addChild(384, 55, 102, 73, 0, true).setVisible(false);

		for (int tab = 0; tab < this.tabNames.length; tab++) {
			Widget entry;
			(entry = this.tabContent.addTextBox(0, tab * 15, this.tabNames[tab], 102, 15,
					0, 13421772, 16777215, 0, 0, 0, 1, true, true,
					false)).tooltip = this.tabNames[tab];
			// Each entry carries its tab position in index and shares tabHandler, which uses that
			// index into both tabNames and tabButtons.
			entry.actionListener = this.tabHandler;
			entry.index = tab;
		}

		this.tabButtons[0].addLabel(234, 10, "Clan chat general information", 0, 65280, true,
				true, false);
		this.tabButtons[1].addFilledBackground(16775168, 10);
		this.tabButtons[2].addFilledBackground(65280, 10);
		// Page 0 starts visible and the other four are hidden.
		this.tabGroup.select(this.tabButtons[0]);
		return this;
	}

	@Override
	public final void onAction(Widget widget, int index, Event event) {
		// Any other event type, or any other widget, is ignored.
		if ((event instanceof ToggleEvent) && this.dropDown == widget) {
			this.tabContent.setVisible(this.dropDown.isSelected());
		}

	}
}
