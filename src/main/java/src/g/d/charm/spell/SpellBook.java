/*
 * Builds a sidebar spell panel and keeps its list in step with the sort and hide settings. build
 * must run first, because it creates spellList and descriptionPanel, fills the static
 * widgetsBySpell map with one rune-icon widget per spell, and reads the sort and category state
 * from configs before calling refreshSpells. refreshSpells then makes one button per visible spell
 * and sizes the scrolling layout. The click listener changes sortMode or categoryHidden and calls
 * refreshSpells again. When a spell button gains focus, onAction calls hoverSpell, which reuses
 * that spell's icon widget in the description panel.
 */
package src.g.d.charm.spell;

import java.util.HashMap;

import src.Client;
import src.g.render.Child;
import src.g.render.Widget;
import src.game.ui.widget.ChildWidget;
import src.game.ui.widget.listener.ActionListener2;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.event.ButtonType;
import src.game.ui.widget.listener.event.Event;
import src.game.ui.widget.listener.event.FocusEvent2;
import src.layout.ItemLayout;

/**
 * A panel that lists the available spells.
 */
public abstract class SpellBook extends Widget implements ActionListener2 {

	/**
	 * Row n - 1 gives the x positions for n rune icons, so two runes sit at 37 and 112; rows exist
	 * for one to four runes.
	 */
	private static final int[][] iconOffsets = {
		{ 74 },
		{ 37, 112 },
		{ 18, 74, 130 },
		{ 7, 52, 97, 142 }
	};

	/**
	 * Static, so every SpellBook instance shares it; only spells whose runes are non-null get an
	 * entry, and hoverSpell reads it back.
	 */
	private static HashMap<SpellData, Widget> widgetsBySpell = new HashMap<>();

	/**
	 * Package-private, so SpellbookClickListener can change both fields directly; build resets
	 * them from configs 384 and 380-383.
	 */
	SpellFilter sortMode = SpellFilter.LEVEL;
	HashMap<SpellCategory, Boolean> categoryHidden = new HashMap<>();

	private final SpellData[] spells;

	private Widget descriptionPanel;
	private Widget spellList;
	/**
	 * Subclasses assign these in addSubclassControls; one left null counts as never hidden in
	 * build.
	 */
	protected Widget combatToggle, teleportToggle, miscToggle, skillsToggle;
	Widget sortLevelButton, sortCombatButton, sortTeleportButton;
	private WidgetLayout layoutProvider;

	/**
	 * One listener serves the defensive-casting toggle and the three sort buttons.
	 */
	InputAdapter listener = new SpellbookClickListener(this);

	/**
	 * Nothing is built here; build must be called before the panel is used.
	 */
	public SpellBook(SpellData[] spells, WidgetLayout layoutProvider, int id) {
		super(id, SIDEBAR_SIZE);
		this.spells = spells;
		this.layoutProvider = layoutProvider;
	}

	/**
	 * Clears and recreates every child, so calling it again rebuilds the panel; it returns this so
	 * it can be chained.
	 */
	public final SpellBook build() {
		clearChildren();

		spellList = addChild(0, 0, getWidth(), 229, 300, true);
		spellList.layout = new ItemLayout(getWidth(), 0, 0);

		for (SpellData spell : spells) {
			RuneRequirement[] runes = spell.getRunes();
			// A spell without runes gets no icon widget, so hoverSpell later hides the rune holder
			// for it.
			if (runes == null) continue;

			Widget iconWidget = createCheckbox(5);
			widgetsBySpell.put(spell, iconWidget);
			// offsets stays null only when the array is empty, and then the loop below never reads
			// it.
			int[] offsets = runes.length > 0 ? iconOffsets[runes.length - 1] : null;
			for (int j = 0; j < runes.length; j++) {
				RuneRequirement runeReq = runes[j];
				int reqAmt = runeReq.getCount();
				int x = offsets[j];

				Rune rune = runeReq.getRune();
				iconWidget.addItemModel(x, 0, rune.getModelId(), 28, 28, rune.getModelZoom(), 1024, 512);

				// The label uses the same compare scheme as setRuneRequirements: one slot of type
				// 3 against reqAmt, with colours 0xff0000 and 0xff00.
				Widget textWidget = iconWidget.addLabel(x + 14, 32, "%1/" + reqAmt, 0, 0xff0000, true,
					true, false);
				textWidget.bold = true;
				textWidget.highlightColor = 0xff00;
				textWidget.valueCompareTypes = new int[1];
				textWidget.requiredValues = new int[1];
				textWidget.valueCompareTypes[0] = 3;
				textWidget.requiredValues[0] = reqAmt;

				textWidget.valueIndexArray = new int[1][];
				int dataIndex = 0;
				// Each item takes three ints, and a trailing 0 ends the list, so a rune with two
				// items needs 7 ints.
				textWidget.valueIndexArray[0] = new int[rune.getItemCount() * 3 + 1];
				for (ItemRef item : rune.getItems()) {
					int id = item.getId();
					boolean worn = item.isWorn();
					// The first two ints differ only by whether the item is worn; the third is the
					// item id.
					textWidget.valueIndexArray[0][dataIndex++] = worn ? 10 : 4;
					textWidget.valueIndexArray[0][dataIndex++] = worn ? 1688 : 3214;
					textWidget.valueIndexArray[0][dataIndex++] = id;
				}
				textWidget.valueIndexArray[0][dataIndex] = 0;
			}
		}

		addSprite(2, 229, "SpellInterface", 0);

		// Defensive casting is tied to config 379 with value 1.
		Widget toggle = addConfigAction(6, 236, 20, 20, "Defensive Casting", "SpellInterface", 379, 1, new int[] { 1, 2, 3, 3 });
		toggle.toggleable = true;
		toggle.actionListener = listener;
		toggle.setHoverText(10, -30, "Toggle defensive casting.", 0xf5b241, 0xffffff, 0, 1, 180, 10);

		addSprite(6, 236, "SpellInterface", 4);

		// Runs before the toggle array below is read, so subclasses must set the category toggle
		// fields inside this call.
		addSubclassControls();

		// The three sort buttons share config 384 with values 0, 1 and 2, which the mapping below
		// turns back into LEVEL, COMBAT and TELEPORT.
		toggle = addConfigAction(127, 236, 20, 20, "Sort", "SpellInterface", 384, 0, new int[] { 2, 1, 3, 3 });
		toggle.toggleable = true;
		toggle.actionType = 5;
		toggle.actionListener = listener;
		sortLevelButton = toggle;
		toggle.setHoverText(-48, -30, "Sort by level order.", 0xf5b241, 0xffffff, 0, 1, 180, 10);

		addSprite(127, 236, "SpellInterface", 9);

		toggle = addConfigAction(146, 236, 20, 20, "Sort", "SpellInterface", 384, 1, new int[] { 2, 1, 3, 3 });
		toggle.toggleable = true;
		toggle.actionType = 5;
		toggle.actionListener = listener;
		sortCombatButton = toggle;
		toggle.setHoverText(-76, -30, "Sort by combat first.", 0xf5b241, 0xffffff, 0, 1, 180, 10);

		addSprite(146, 236, "SpellInterface", 10);

		toggle = addConfigAction(165, 236, 20, 20, "Sort", "SpellInterface", 384, 2, new int[] { 2, 1, 3, 3 });
		toggle.toggleable = true;
		toggle.actionType = 5;
		toggle.actionListener = listener;
		sortTeleportButton = toggle;
		toggle.setHoverText(-100, -30, "Sort by teleport first.", 0xf5b241, 0xffffff, 0, 1, 180, 10);

		addSprite(165, 236, "SpellInterface", 11);

		// The children are added in a fixed order: 0-2 are the frame rectangles, 3 the level line,
		// 4 the description and 5 the rune holder. hoverSpell finds them by these indices, so keep
		// the order.
		descriptionPanel = addChild(6, 6, 180, 80);
		// Starts hidden; each spell button gets it as its hoverPanel in addSpellButton.
		descriptionPanel.markHidden(true);
		descriptionPanel.addRectangle(0, 0, 180, 80, 0x726451, 0x726451, 240, false);
		descriptionPanel.addRectangle(1, 1, 178, 78, 0x2e2b23, 0x2e2b23, 240, false);
		descriptionPanel.addRectangle(2, 2, 176, 76, 0, 0, 200, true);

		// placeholder text
		descriptionPanel.addLabel(90, 2, "Level 1: Wind Strike", 1, 0xff981f, true, true, false);
		descriptionPanel.addLabel(90, 18, "A basic air missile", 0, 0xaf6a1a, true, true, false);

		// Child 5, whose childMap hoverSpell replaces with the hovered spell's rune icons.
		descriptionPanel.addChild(0, 35, 180, 44);

		// The sort and the hidden categories follow their configs (384, 380-383), so that a
		// rebuilt book lists what its buttons show.
		int[] configs = Client.instance == null ? new int[385] : Client.instance.variables;
		// Without a client, the array of 385 zeros gives LEVEL and hides no category; its size is
		// just large enough to read index 384.
		sortMode = configs[384] == 1 ? SpellFilter.COMBAT : configs[384] == 2 ? SpellFilter.TELEPORT : SpellFilter.LEVEL;
		Widget[] toggles = { combatToggle, teleportToggle, miscToggle, skillsToggle };
		SpellCategory[] categories = { SpellCategory.COMBAT, SpellCategory.TELEPORT, SpellCategory.MISC, SpellCategory.SKILLS };
		for (int i = 0; i < toggles.length; i++) {
			// The two arrays line up with configs 380 to 383, so their order must stay the same.
			categoryHidden.put(categories[i], toggles[i] != null && configs[380 + i] != 0);
			if (toggles[i] != null && configs[380 + i] != 0) {
				// Keeps the tooltip wording in step with the listener, which offers "Show" while a
				// category is hidden.
				toggles[i].hoverText.setTooltipText(toggles[i].hoverText.text.replace("Hide", "Show"));
			}
		}

		// Runs after the state above is read, so the first list already reflects the saved
		// settings.
		refreshSpells();
		return this;
	}

	/**
	 * Called while building, so subclasses can add their own controls.
	 */
	protected abstract void addSubclassControls();

	private void addSpellButton(SpellData spell) {
		ChildWidget child = spellList.addRenderedSprite(spell, 0, 0, spell.getEnabledKey(), spell.ordinal());
		child.resize(24, 24);
		// The index is the spell's ordinal, and the rendered sprite holds the spell itself, which
		// onAction gets back with getModel.
		child.index = spell.ordinal();
		child.setHash(child.index, true);
		child.setActionListener(this);
		child.disabledKey = spell.getDisabledKey();
		// The action mode depends on whether the spell needs a target and whether it is a combat spell.
		int mode = spell.getCastTarget() == CastType.NONE ? 1 : spell.isCombat() ? 13 : 2;
		child.actionType = mode;
		child.tooltip = "Cast @gre@" + spell.getName();
		child.hoverPanel = descriptionPanel;
		child.enabledText = "Cast on";
		child.spellName = spell.getName();
		// The mask comes from CastType, so an ENTITY_CAST spell carries both the NPC and the
		// player bits.
		child.castMask = spell.getCastTarget().getMask();

		setRuneRequirements(child, spell);
	}

	private boolean isCategoryHidden(SpellCategory spellCategory) {
		Boolean hidden = categoryHidden.get(spellCategory);
		// A category with no entry is shown.
		if (hidden != null) return hidden.booleanValue();

		return false;
	}

	/**
	 * Rebuilds every spell button. For a non-LEVEL sort, the first loop adds the spells the filter
	 * applies to and the second adds the rest, each loop keeping array order; under TELEPORT, for
	 * instance, the teleports come first. Under LEVEL only the second loop adds anything. Hidden
	 * categories are skipped in both loops.
	 */
	final void refreshSpells() {
		spellList.clearChildren();

		if (sortMode != SpellFilter.LEVEL) {
			for (SpellData spell : spells) {
				if (!sortMode.appliesTo(spell.getSpellType()) || isCategoryHidden(spell.getSpellType())) continue;

				addSpellButton(spell);
			}
		}

		for (SpellData spell : spells) {
			if ((sortMode != SpellFilter.LEVEL && sortMode.appliesTo(spell.getSpellType()))
				|| isCategoryHidden(spell.getSpellType())) continue;

			addSpellButton(spell);
		}

		int verticalGap = layoutProvider.getScrollSpacing().getVertical();
		ItemLayout spellLayout = spellList.layout;
		int contentHeight = layoutProvider.getInsets().top;
		// Assumes seven buttons per row; with 15 buttons, rows is 2 and the height is the top
		// inset + 2 * (gap + 24) + 24. With no buttons, (0 - 1) / 7 is 0 in Java, so one row is
		// still counted.
		int rows = (spellList.childMap.size() - 1) / 7;
		contentHeight += rows * (verticalGap + 24) + 24;
		// If the estimate fits, the list uses the full width and the normal insets; otherwise it
		// is 16 pixels narrower and uses the scroll insets and spacing.
		if (contentHeight <= spellList.getHeight()) {
			spellList.layout.setMaxWidth(getWidth());
			spellLayout.setInsets(layoutProvider.getInsets());
			spellLayout.setSpacing(layoutProvider.getSpacing());
		} else {
			spellList.layout.setMaxWidth(getWidth() - 16);
			spellLayout.setInsets(layoutProvider.getScrollInsets());
			spellLayout.setSpacing(layoutProvider.getScrollSpacing());
		}
		// The list scrolls over the height its buttons take, and not at all when they fit.
		spellLayout.clear();
		for (Object child : spellList.childMap.values()) {
			spellLayout.addItem(((Child) child).child);
		}
		spellList.scrollHeight = spellLayout.getHeight() > spellList.getHeight() ? spellLayout.getHeight() : 0;
	}

	/**
	 * Sets required runes on a spell widget, if needed.
	 */
	private static void setRuneRequirements(Widget button, SpellData spell) {
		// Teleports and spells without runes are only marked disabled and get no compare data.
		RuneRequirement[] runes = spell.getRunes();
		if (runes == null || spell.getSpellType() == SpellCategory.TELEPORT) {
			button.disabled = true;
			return;
		}

		// There is one slot per rune plus a last slot that carries the spell level.
		button.valueCompareTypes = new int[runes.length + 1];
		button.requiredValues = new int[runes.length + 1];
		button.valueIndexArray = new int[runes.length + 1][];

		for (int i = 0; i < runes.length; i++) {
			RuneRequirement runeReq = runes[i];
			ItemRef[] items = runeReq.getRune().getItems();
			int offset = 0;

			button.valueCompareTypes[i] = 3;
			// Compare type 3 is "at least", as for the level below and the rune text in build.
			button.requiredValues[i] = runeReq.getCount();

			button.valueIndexArray[i] = new int[items.length * 3 + 1];
			for (ItemRef item : items) {
				int id = item.getId();
				boolean worn = item.isWorn();
				button.valueIndexArray[i][offset++] = worn ? 10 : 4;
				button.valueIndexArray[i][offset++] = worn ? 1688 : 3214;
				button.valueIndexArray[i][offset++] = id;
			}

			button.valueIndexArray[i][offset] = 0;
		}

		// The extra slot checks the Magic skill entry [1, MAGIC_SKILL, 0] against the spell level,
		// so a two-rune spell uses slots 0 and 1 for runes and slot 2 for the level.
		int i = runes.length;
		button.valueIndexArray[i] = new int[3];
		button.valueIndexArray[i][0] = 1;
		button.valueIndexArray[i][1] = Client.MAGIC_SKILL;
		button.valueIndexArray[i][2] = 0;

		button.valueCompareTypes[i] = 3;
		button.requiredValues[i] = spell.getLevel();
	}

	@Override
	public final void onAction(Widget sender, int eventType, Event evt) {
		// Only focus-gained FocusEvent2 events from spell buttons update the panel; everything
		// else is ignored.
		if (eventType != ButtonType.FOCUS_GAINED || !(evt instanceof FocusEvent2)
			|| !(sender instanceof ChildWidget)) return;

		ChildWidget spellWidget = (ChildWidget) sender;
		SpellData spell = spellWidget.getModel();
		hoverSpell(spell, spellWidget);
	}

	/**
	 * Refreshes the hover-box to display a specific spell.
	 */
	private void hoverSpell(SpellData spell, Widget widget) {
		// Null for a spell that had no runes when build ran.
		Widget runes = widgetsBySpell.get(spell);
		String desc = spell.getDescription();

		// Indices 3, 4 and 5 depend on the order of children in build.
		Child levelChild = descriptionPanel.getChild(3);
		levelChild.child.setText("Level " + spell.getLevel() + ": " + spell.getName());
		Child descriptionChild = descriptionPanel.getChild(4);
		descriptionChild.child.setText(desc);

		// A two-line description gives 6 + 24 + 18 = 48; if the spell has runes, the holder is
		// placed at 48 and the height grows to 96.
		int descY = 6 + (spell.getLineCount() * 12) + 18;

		Child runesChild = descriptionPanel.getChild(5);
		Widget runeHolder = runesChild.child;
		// Show the rune icons below the description, if the spell has any
		if (runes != null && spell.getRunes() != null) {
			runesChild.posY = descY;
			// The holder shows the icon widget's own children map object rather than building new
			// icons.
			runeHolder.childMap = runes.childMap;
			runeHolder.setVisible(true);
			descY += 48;
		} else {
			runeHolder.setVisible(false);
		}

		descriptionPanel.setHeight(descY);

		// The three frame rectangles keep their 1-pixel steps: heights descY, descY - 2 and descY
		// - 4.
		descriptionPanel.getChild(0).child.setHeight(descY);
		descriptionPanel.getChild(1).child.setHeight(descY - 2);
		descriptionPanel.getChild(2).child.setHeight(descY - 4);

		// For buttons with a posY below 125, the panel moves down by 252 - descY, so its bottom
		// edge lands at the same place at any height; a descY of 96 gives 156.
		descriptionPanel.yOffset = widget.layoutBounds.posY < 125 ? 252 - descY : 0;
	}
}
