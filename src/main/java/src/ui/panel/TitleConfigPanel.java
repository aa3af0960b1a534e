/*
 * Builds the title configuration window: a drop-down of categories and, for each category, a
 * container of title slots, with a WidgetGroup selecting which container is used. Every slot
 * widget is tagged with a hash from createTitleKey, and onStateChange finds slots by these hashes.
 * State 0 blanks and hides all slots. State 1 shows the slots whose name was filled in and sets
 * each container's scroll height from the last shown slot. onAction opens and closes the category
 * list with the drop-down, and TitleRowListener handles picks from that list through the
 * package-visible fields.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.WidgetGroup;
import src.game.ui.widget.listener.ActionListener2;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.event.Event;
import src.game.ui.widget.listener.event.ToggleEvent;

public final class TitleConfigPanel extends Widget implements ActionListener2 {

	/**
	 * Each entry is a name and a slot count. build creates that many slots per category and
	 * onStateChange loops over the same counts, so one change here updates both; the counts total
	 * 395 slots.
	 */
	Object[][] categories = { { "PvP", Integer.valueOf(50) }, { "PvM", Integer.valueOf(50) },
			{ "Skills", Integer.valueOf(80) }, { "Minigames", Integer.valueOf(50) },
			{ "Achievements", Integer.valueOf(50) }, { "Tasks", Integer.valueOf(50) },
			{ "Buyables", Integer.valueOf(50) }, { "Ranks", Integer.valueOf(15) } };
	Widget dropDown, categoryLabel;
	private Widget listPanel;
	/**
	 * Sized from categories, which works because field initialisers run in declaration order and
	 * categories comes first.
	 */
	Widget rows[] = new Widget[categories.length];
	WidgetGroup rowGroup;
	private InputAdapter rowListener = new TitleRowListener(this);

	public final TitleConfigPanel build() {
		clearChildren();
		updateCenterOffset();

		this.addSprite(0, 0, "Background", 0x0); // background
		this.addLabel(250, 3, "Title Configuration Panel", 2, 0xFF8000, true, true, false); // title

		Widget closeButton = this.addHoverButton(474, 3, 16, 16, "Close", "CloseButton", new int[] { 0, 1 });
		closeButton.actionType = 3;

		this.addSprite(0xf, 58, "Background", 1); // background

		this.addRectangle(359, 36, 126, 17, 0x2d261e, 0x2d261e, 0x100, true);
		this.addRectangle(359, 36, 126, 17, 0x0, 0x0, 0x100, false);
		this.addRectangle(358, 35, 128, 18, 0xffffff, 0xffffff, 0xa, false); // border
		this.addLabel(425, 39, "", 0, 0xFF9920, true, true, false);
		this.rowGroup = new WidgetGroup();

		for (int i = 0; i < rows.length; i++) {
			// Every category's container gets the same position and size; rowGroup.select below
			// picks the one in use.
			rows[i] = addChild(0x10, 59, 0x1d5, 0xe9, 0x384, true);
			rowGroup.addWidgets(rows[i]);
		}

		for (int i = 0; i < rows.length; i++) {
			int slotY = 10;
			// Slots are 59 pixels apart from y 10, so PvP's 50 slots end at slotY 10 + 50 * 59 =
			// 2960, which becomes the initial scroll height.
			for (int s = 0, max = Integer.parseInt(categories[i][1].toString()); s < max; s++) {
				Widget component = this.rows[i].addChild(5, slotY, 0x1BB, 0x36);

				// title name
				Widget name = component.setHash(createTitleKey(i, s, 0), false);
				name.selectable = true;
				name.addSprite(0, 0, "TitleSelector", 0x0); // background

				Widget titleName = name.addLabel(10, 10, "Elite Skiller", 0, 0xAA44AA, false, true, false);
				titleName.setHash(createTitleKey(i, s, 1), false);

				// description or requirement
				Widget titleDescription = name.addLabel(10, 30, "Obtain at least 50m XP in every skill.", 0, 0xff8000,
						false, true, false);
				titleDescription.setHash(createTitleKey(i, s, 2), false);

				// locked
				Widget lock = name.addSprite(381, 38, "TitleSelector", 0x3).resize(60, 13);
				Widget lockText = name.addCenteredLabel(lock.setHash(createTitleKey(i, s, 3), false), 0, 1, "Locked", 0,
						0xffffff, true);
				lockText.setHash(createTitleKey(i, s, 4), false);

				// select
				Widget select = name.addHoverButton(381, 38, 60, 13, "Select", "TitleSelector", new int[] { 1, 2 });
				Widget selectText = name.addCenteredLabel(select.setHash(createTitleKey(i, s, 5), false), 0, 1,
						"Select", 0, 0xe6ca98, true);
				selectText.setHash(createTitleKey(i, s, 6), false);

				// progress
				Widget progress = name.addLabel(438, 10, "4506/5000", 0, 0xff8000, false, true, true);
				progress.setHash(createTitleKey(i, s, 7), false);

				slotY += 59;
			}
			rows[i].scrollHeight = slotY;
		}
		// Starts on the first category, which matches the "PvP" text given to categoryLabel below.
		rowGroup.select(rows[0]);

		Widget dropDownButton = this.addHoverButton(15, 30, 102, 21, null, "DropDown", new int[] { 0, 2 });
		dropDownButton.toggleable = true;
		dropDown = dropDownButton.setActionListener(this);
		categoryLabel = this.addLabel(60, 35, "PvP", 0, 0xFF8000, true, true, false); // main selected name

		// The list starts hidden, and onAction shows it while the drop-down button is toggled on.
		listPanel = this.addChild(15, 55, 102, 120, 0x000000, true).setVisible(false);
		for (int i = 0, size = 0; i < categories.length; i++) {
			String category = categories[i][0].toString();
			Widget selector = listPanel.addTextBox(0, size, category, 102, 15, 0, 0xcccccc, 0xffffff, 0, 0, 0,
					1, true, true, false);
			selector.tooltip = category;
			selector.actionListener = rowListener;
			// TitleRowListener reads this index to choose the container. Selectors are 14 pixels
			// apart, so Ranks at index 7 sits at y 98.
			selector.index = i;

			size += 14;
		}
		return this;
	}

	// packs title index, category index and component slot into one widget hash
	private static int createTitleKey(int categoryIndex, int titleIndex, int componentIndex) {
		// Bits 0 to 3 hold the component, bits 4 to 8 the category, and bits 10 and up the title.
		// Category 2, title 3, component 5 gives 3072 | 32 | 5 = 3109. Components above 15 or
		// categories above 31 are masked and would collide with other keys.
		return titleIndex <<10 | (categoryIndex & 0x1f) << 4 | (componentIndex & 0xF);
	}

	public TitleConfigPanel(int i) {
		super(0x33, 500, 0x13c);
	}

	@Override
	public final void onStateChange(int stateIndex) {
		switch (stateIndex) {
		case 0: {
			for (int c = 0; c < categories.length; c++) {
				for (int i = 0, max = Integer.parseInt(categories[c][1].toString()); i < max; i++) {
					Widget component;
					if ((component = getHashedChild(createTitleKey(c, i, 0))) != null) {
						// Child indices 1, 6 and 7 match the order in which build added the title
						// name, the select text and the progress label. The select label goes back
						// to "Select" while the other two are blanked.
						component.getChild(1).child.setText("");
						component.getChild(6).child.setText("Select");
						component.getChild(7).child.setText("");
						component.setVisible(false);
					}
				}
			}

			break;
		}
		case 1:
			// y holds the index of the last shown slot and resets to 0 for each category. With
			// last shown slot 4, the scroll height becomes 52 + 17 + 4 * 59 = 305.
			for (int i = 0, y = 0; i < rows.length; i++, y = 0) {
				for (int c = 0, max = Integer.parseInt(categories[i][1].toString()); c < max; c++) {
					Widget component;
					if ((component = getHashedChild(createTitleKey(i, c, 0))) != null
							&& !component.getChild(1).child.getText().isEmpty()) {
						component.setVisible(true);
						y = c;

						Widget button = component.getChild(6).child;
						Widget hide = component.getChild(5).child;
						// The select button is shown only when its label has text, and that text
						// also becomes its tooltip; otherwise the label's highlights are reset.
						hide.setVisible(!button.getText().isEmpty());
						if (!button.getText().isEmpty())
							hide.tooltip = button.getText();
						else
							button.resetHighlights();
					}
				}
				rows[i].scrollHeight = 0x34 + 0x11 + y * 59;
			}
			break;
		}
	}

	@Override
	public final void onAction(Widget component, int i, Event event) {
		// Only toggle events from the drop-down button matter, and the category list follows that
		// button's selected state.
		if ((event instanceof ToggleEvent))
			if (dropDown == component)
				listPanel.setVisible(dropDown.isSelected());
	}

	@Override
	public final Widget create() {

		return build();
	}

}
