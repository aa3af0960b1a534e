/*
 * Builds and drives a bank window with 21 tabs. buildLayout assembles a frame holding a row of tab
 * buttons, one item grid per tab stacked in a scrolling container, a bottom bar of buttons and a
 * search overlay, and attaches handler objects to those children. Client config 600 holds the
 * selected tab and config 603 the search toggle; selectTab writes both and isSearchVisible reads
 * 603. Grid refreshes reach onRefresh, which recounts items and reruns applySearch while a search
 * is active; applySearch rebuilds the search grid by matching item names across every tab grid.
 * Successive onNode calls step a staged screenshot that draws each tab's items into an image on
 * the clipboard, and onHide empties the grids and resets that stage.
 */
package src.ui.panel;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import src.Client;
import src.data.ItemDef;
import src.crypto.Utils;
import src.graphics.Graphics2;
import src.graphics.Sprite;
import src.graphics.Sprites;
import src.netutil.ItemTweaks;
import src.game.ui.widget.listener.ClickFilter;
import src.game.ui.widget.listener.DragListener;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.KeyFilter;
import src.game.ui.widget.listener.NodeListener;
import src.game.ui.widget.listener.PanelListener;
import src.game.ui.widget.listener.RefreshListener;
import src.g.render.Filter;
import src.g.render.InterfaceData;
import src.g.render.ModeConstants;
import src.g.render.OptionConstants;
import src.g.render.PositionMode;
import src.g.render.RenderInfo;
import src.g.render.Widget;
import src.layout.ItemLayout;
import src.layout.LayoutMode;

/**
 * The widget acts as its own node, panel, refresh and drag listener; buildLayout registers it on
 * itself and on each tab grid, so those callbacks land in the methods below.
 */
public final class BankWidget extends Widget implements NodeListener, PanelListener, RefreshListener, DragListener {
	public BankWidget(int ignored) { super(70, DEFAULT_FRAME_SIZE); }

	/**
	 * Valid tab ids run from 0 (View all) to 20, matching the 21 tab arrays; anything else, such
	 * as 21 or -1, returns with no config change.
	 */
	public static void selectTab(int ui_tabId) {
		if(ui_tabId<0||ui_tabId>=21) {
			return;
		}
		Client.instance.setConfig(600, ui_tabId, true);
		// Config 603 is the search toggle read by isSearchVisible, so choosing a tab also switches
		// search off.
		Client.instance.configs[603]=0;
	}

	/**
	 * Index 0 of tabButtons, tabContainers, inventories and tabHeaders is the View all tab and
	 * indexes 1 to 20 are the numbered tabs; tabSlots is shifted by one, so tab i uses
	 * tabSlots[i-1].
	 */
	private Widget[] tabSlots;
	private Widget[] tabButtons;
	private Widget[] tabContainers;
	private Widget[] inventories;
	private Widget[] tabHeaders;
	private Widget topContainer;

	/**
	 * These handler objects are made once per instance, each holding a reference to this widget;
	 * buildLayout attaches them to children, so a rebuild reuses the same objects.
	 */
	private NodeListener withdrawHandler = new WithdrawLabelUpdater(this);
	private KeyFilter searchHandler = new EntryRemoveKeyListener(this);

	private ClickFilter tabActionHandler = new EntryRemoveClickHandler(this);
	private ClickFilter tabSelectHandler = new ToggleClickHandler(this);

	private Filter containerHandler = new PrayerVisibilityCondition(this);
	private Filter topContainerHandler = new NonEmptyInventoryFilter(this);
	private Filter searchContainerHandler = new ActivationCheck(this);
	private Filter searchFieldHandler = new EmptyInventoryFilter(this);

	private InputAdapter searchButtonHandler = new DeselectAction(this);
	private InputAdapter clearButtonHandler = new ClearInputListener(this);

	private static int[] itemIds = new int[]{
		143, 161, 167, 149, 3022, 3030, 6691, 193, 15331, 15335, 141, 159, 165, 147, 3020, 3028, 6689, 191, 15330, 15334, 139, 157, 163, 145, 3018, 3026, 6687, 189, 15329, 15333,
		560, 555, 565, 559, 3016, 3024, 6685, 2450, 15328, 15332, 9075, 557, 558, 566, 562, 554, 563, 561, 564, 556, 14876, 14879, 14877, 14878, 14880, 14881, 15272, 397, 4812, 536,
		13849, 13845, 13848, 13856, 13850, 13846, 12472, 12474, 12470, 12476, 13857, 13852, 5302, 5303, 5300, 5301, 12825, 12159, 12160, 12158, 8012, 8011, 8007, 8008, 8009, 8010, 8013,
		12029, 12790, 12093, 4071, 4506, 4511, 18708, 18743, 21557, 21559, 21561, 21565, 21563, 4069, 4504, 4509, 18706, 18742, 21547, 21549, 21551, 21555, 21553, 4070, 4505, 4510,
		18707, 18741, 21537, 21539, 21541, 21545, 21543, 4072, 4507, 4512, 18709, 18739, 18731, 18735, 18727, 18746, 18744, 4068, 4503, 4508, 18705, 18740, 18715, 18723, 18719, 18745,
		18747, 10400, 10408, 10404, 10412, 10416, 19368, 10446, 10450, 10448, 20008, 10402, 10410, 10406, 5299, 10418, 20770, 20768, 20764, 20766, 20009, 10420, 10428, 10424, 10432,
		10436, 20769, 20767, 20763, 20765, 20006, 10422, 10430, 10426, 5291, 10438, 1046, 1044, 20003, 20000, 20007, 9470, 22217, 22215, 22218, 22216, 20001, 20011, 20004, 1040,
		20005, 21264, 21262, 21258, 2581, 21260, 20002, 1042, 1048, 1038, 1057, 22556, 22554, 22552, 2577, 22558, 15620, 15608, 15602, 15614, 1055, 15703, 15702, 11235, 15704,
		15701, 15618, 15606, 15600, 15612, 1053, 22209, 22211, 22207, 22213, 15486, 15622, 15610, 15604, 15616, 20013, 9925, 9924, 9923, 9921, 9922, 15352, 11789, 15422, 1050, 20012,
		9920, 14076, 14077, 14081, 14078, 14079, 14080, 15423, 14600, 14602, 1419, 15417, 1549, 594, 552, 14639, 20730, 15425, 14603, 14605, 3486, 2587, 2595, 2605, 2613, 2627, 2619,
		2673, 2657, 2665, 3481, 2583, 2591, 2599, 2607, 2623, 2615, 2669, 2653, 2661, 3483, 2585, 2593, 2601, 2609, 2625, 2617, 2671, 2655, 2663, 3488, 2589, 2597, 2603, 2611, 2629,
		2621, 2675, 2659, 2667, 4716, 4753, 4724, 4745, 4708, 4732, 13876, 13896, 13887, 13858, 4720, 4757, 4728, 4749, 4712, 4736, 13870, 13884, 13893, 13861, 4722, 4759, 4730,
		4751, 4714, 4738, 13873, 13890, 13902, 13867, 4718, 4755, 4726, 4747, 4710, 4734, 4740, 7462, 13899, 13905, 16711, 15924, 17061, 16755, 15902, 5574, 14494, 10887, 20149,
		20161, 17259, 16023, 17193, 17237, 15847, 5575, 14492, 10881, 20153, 20165, 16689, 15935, 17339, 16865, 15807, 5576, 14490, 4079, 20157, 20169, 16667, 16206, 17317, 16931,
		15796, 15019, 15018, 15020, 15220, 2572, 16293, 15946, 17215, 17171, 16195, 6733, 6731, 6735, 6737, 1971, 17361, 15818, 16337, 16173, 18355, 20010, 4151, 11212, 15243,
		15241, 16425, 16909, 21790, 21793, 21787, 15441, 10939, 9244, 9245, 592, 11694, 13742, 18334, 18333, 18335, 15443, 15442, 18353, 18351, 18349, 11698, 13738, 17291, 8856,
		15126, 25003, 19335, 5296, 19111, 5297, 11700, 13740, 18359, 6739, 23030, 14484, 14499, 13281, 4155, 13263, 11696, 13744, 11283, 10499, 9918, 6570, 13296, 9911, 18337,
		18786, 13661, 14936, 14938, 14497, 14501, 20045, 7455, 10933, 10941, 2996, 20440, 20444, 20454, 20464, 13636, 4067, 2434, 5294, 15320, 15321, 6583, 22560, 22562, 22564, 22566,
		1319, 10352, 13283, 18357, 20044, 22959, 22958, 22960, 22962, 22961, 21452, 15444, 5698, 6585, 7596, 19763, 19757, 24137, 19766, 19754, 19748, 19749, 22327, 14571, 10940,
		20786, 20785, 20783, 20784, 20782, 20781, 20780, 3758, 3757, 3748, 1436, 2363, 5304, 1513, 2485, 1631, 15270, 12794, 6920, 6922, 995, 7593, 11663, 9917, 9913, 21512, 952,
		7449, 4892, 4886, 4898, 4880, 1917, 6529, 1545, 989, 15398, 6792, 954, 15426, 11949, 11955, 11959, 11958, 11956, 11951, 20078, 20021, 18653, 18659, 15399, 1546, 11957, 11079,
		15401, 11286, 12155, 1231, 7592, 7594, 7595, 10338, 22323, 7399, 229, 1197, 251, 451, 20268, 20137, 20141, 20145, 526, 11728, 11724, 15825, 16359, 15017, 6914, 13680, 13681,
		13682, 13683, 20014, 5295, 5298, 15098, 15031, 15032, 15029, 15028, 15027, 13282, 21371, 7918, 4202, 20030, 13727, 35,
	};
	/**
	 * Cleared and refilled by buildLayout with every entry of itemIds twice, in order, so an
	 * n-entry list leaves 2n entries after each build.
	 */
	private Queue pendingIds = new LinkedList();
	private InputAdapter searchInputHandler = new ChatInputListener(this);

	/**
	 * Rebuilds the whole tree from nothing: children are cleared first, then the frame, tab row,
	 * bottom bar, tab grids and search overlay are added in that order. The grid links made near
	 * the end depend on the earlier loops having filled the arrays. Returns this so createWidget
	 * can hand back the built widget.
	 */
	public final BankWidget buildLayout() {
		int offX = 0;
		int offY = 0;
		int width = -1;
		int height = -1;

		// Clearing before refilling keeps repeated builds from piling up copies.
		pendingIds.clear();
		for(int itemId : itemIds) {
			pendingIds.add(itemId);
		}
		for(int itemId : itemIds) {
			pendingIds.add(itemId);
		}

		// Removes the children of any earlier build so a second call does not add a second tree.
		clearChildren();

		offsetX=offX;
		offsetY=offY;
		positionMode = PositionMode.RELATIVE;
		// Makes this instance receive onNode, which advances the screenshot stages, and onRefresh
		// for the frame itself.
		nodeListener = this;
		refreshListener = this;
		setWidth(width);
		setHeight(height);

		// All five arrays have 21 slots, the same bound selectTab enforces.
		tabSlots = new Widget[21];
		tabButtons = new Widget[21];
		tabContainers = new Widget[21];
		inventories = new Widget[21];
		tabHeaders = new Widget[21];

		Widget frame = addChild(10, 10, -10, -10);
		frame.positionMode=PositionMode.RELATIVE_CENTERED_BOTH;
		frame.maxWidth = 791;

		frame.addBackgroundSprite(5, 5, -5, -5, "WindowBackground", 0).positionMode=PositionMode.RELATIVE;

		frame.addWindowFrame(0, 0, -1, -1, "Window", new int[] { 0, 1, 2, 3, 4, 5 }).positionMode=PositionMode.RELATIVE;

		Widget closeButton = frame.addHoverButton(-25, 3, 16, 16, "Close", "CloseButton", new int[] { 0, 1 });
		closeButton.actionType=3;
		closeButton.positionMode=PositionMode.RELATIVE;

		Widget titleText = frame.addLabel(300, 3, "Bank of Emberfall", 2, 16291617, true, true, false).fitToText();
		titleText.positionMode=PositionMode.RELATIVE_CENTERED_HORIZONTALLY;
		frame.addTiledSprite(7, 58, -8, 2, "Line", 4, ModeConstants.MODE_FIRST).positionMode=PositionMode.RELATIVE;
		Widget viewClip = frame.addChild(7, 22, -8, -8);
		viewClip.positionMode=PositionMode.RELATIVE;
		viewClip.debugName = "view_clip_container";

		Widget tabsRow = frame.addChild(7, 22, -8, 43);
		tabsRow.positionMode=PositionMode.RELATIVE;

		// The View all button sits directly in tabsRow, outside tabsContainer, so the row layout
		// of the numbered tabs does not move it.
		tabButtons[0] = tabsRow.addChild(0, 0, 36, 36);

		// The toggle is bound to config 600 with value 0, the same config and value that
		// selectTab(0) writes.
		Widget viewAllButton = tabButtons[0].addConfigToggle(0, 0, 36, 36, "BankInterface", "BankInterface", "View All", 11, 12, 13, 14, 600, 0);
		viewAllButton.actions = new String[]{"View all", "Screen shot"};
		viewAllButton.actionType=36;
		viewAllButton = viewAllButton.setClickFilter(tabSelectHandler);
		// Tab buttons use hashes 1000 to 1020, the range onSwap tests against a drop target's
		// getId.
		viewAllButton = viewAllButton.setHash(1000, false);
		viewAllButton.selectable=true;
		viewAllButton.hasBorder=true;
		viewAllButton.interactive=true;

		tabHeaders[0] = viewAllButton.setHoverText(2, 45, "Click here to view the full\\ncontents of your bank", 16101953, 15461606, 0, 1, 256, 25, true);

		// Starts at x 36, just right of the View all button, and stops 22 px short of the right
		// edge, leaving room for the create tab area placed at -21 with width 20. onKeyPressed
		// changes this container's opacity and lifetimeFrames.
		tabsContainer = tabsRow.addChild(36, 0, -22, 36);
		tabsContainer.positionMode=PositionMode.RELATIVE;
		tabsContainer.layout=new ItemLayout(0, 0, 0, LayoutMode.ROW);
		tabsContainer.debugName = "tabs_container";
		tabsContainer.menuRows = 5;
		tabsContainer.menuOption = OptionConstants.OPTION_SECOND;

		// Builds numbered tabs 1 to 20. Each gets a toggle bound to config 600 with value i, a
		// hover header kept in tabHeaders[i] that uses the shared tabActionHandler, and a one-slot
		// inventory drawn inside the button.
		for(int i=1; i<21; i++) {
			tabButtons[i] = tabsContainer.addChild(0, 0, 36, 36);
			tabButtons[i].transparent=true;
			
			Widget tabButton = tabButtons[i].addConfigToggle(0, 0, 36, 36, "BankInterface", "BankInterface", "View All", 18, 19, 20, 21, 600, i);
			tabButton.actions = new String[]{"View tab @or2@"+i, "Collapse tab @or2@"+i};
			tabButton.actionType=36;
			tabButton.interactive=true;
			tabButton.selectable = true;
			tabButton.hasBorder=true;

			tabButton = tabButton.setHoverText(2, 45, "View tab @or2@"+i, 16101953, 15461606, 0, 1, 256, 25, true);
			tabButton = tabButton.setIndex(i);
			tabButton = tabButton.setHash(1000+i, false);

			tabHeaders[i] = tabButton;
			tabHeaders[i].setClickFilter(tabActionHandler);

			// The one-slot inventory of tab i goes in tabSlots[i-1], so tab 1 uses tabSlots[0] and
			// tab 20 uses tabSlots[19]; tabHeaders[i].tabContent points at it.
			tabSlots[i-1] = tabButtons[i].addInventory(2, 2, 1, 1, 0, 0);
			tabSlots[i-1].textureId=387;
			tabSlots[i-1].actionType=33;
			tabSlots[i-1].fullWidth=true;
			tabSlots[i-1].dropTarget=true;
			// Tab slot hashes run from 901 to 920, apart from the 1000 range of the tab buttons.
			tabSlots[i-1].setHash(900+i, false);
			tabSlots[i-1].clipped=true;
			tabSlots[i-1].debugName="tab_inventory "+i;

			tabHeaders[i].tabContent = tabSlots[i-1];
		}

		Widget createTabArea = tabsRow.addChild(-21, 0, 20, 36);
		createTabArea.positionMode=PositionMode.RELATIVE;
		Widget createTabButton = createTabArea.addHoverButton(0, 0, 20, 36, "Create tab", "BankInterface", new int[] { 16, 17 });
		createTabButton.hasBorder=true;
		createTabButton = createTabButton.setHash(400, false);
		createTabButton.interactive=true;
		createTabButton.setHoverText(2, 45, "Drag an item here.", 16101953, 15461606, 0, 1, 256, 10, true);

		// The bottom bar starts 38 px above the frame's bottom, where topContainer and
		// searchContainer end, so the bar and the item views do not overlap.
		Widget bottomContainer = frame.addChild(7, -38, -8, 30);
		bottomContainer.positionMode=PositionMode.RELATIVE;
		bottomContainer.debugName="container_bottom";

		Widget topBorder = bottomContainer.addRectangle(0, 0, -1, 1, 3682339, 3682339, 256, true);
		topBorder.positionMode=PositionMode.RELATIVE;
		Widget innerBorder = bottomContainer.addRectangle(0, 1, -1, 1, 5919301, 5919301, 256, true);
		innerBorder.positionMode=PositionMode.RELATIVE;
		Widget background = bottomContainer.addRectangle(0, 2, -1, 28, 6970959, 6970959, 45, true);
		background.positionMode=PositionMode.RELATIVE;

		// All buttons below are added at 0,0 because the wrap layout, 470 px wide, places them one
		// after another.
		Widget westButtons = bottomContainer.addChild(0, 2, 470, 28);
		westButtons.layout=new ItemLayout(470, 0, 0, LayoutMode.WRAP);
		westButtons.debugName="west_buttons_container";

		Widget destroyButton = westButtons.addHoverButton(0, 0, 28, 28, "Drag here to destroy", "BankButtons", new int[] { 0, 1, 0 });
		destroyButton.interactive=true;
		destroyButton.hasBorder=true;
		destroyButton.setHash(600, false);

		Widget settingsButton = westButtons.addHoverButton(0, 0, 28, 28, "Bank Settings", "BankButtons", new int[] { 2, 3, 2 });
		settingsButton.interactive=true;
		settingsButton.setHash(2500, false);

		// Insert mode, search and note mode are config toggles on configs 601, 603 and 602; the
		// search toggle sets 603 to 1, the value isSearchVisible checks.
		Widget insertModeButton = westButtons.addConfigToggle(0, 0, 32, 28, "BankButtons", "BankButtons", "Switch insert mode", 4, 5, 6, 7, 601, 1);
		insertModeButton.interactive=true;
		insertModeButton.actionType=4;

		Widget searchButton = westButtons.addConfigToggle(0, 0, 28, 28, "BankButtons", "BankButtons", "Search", 8, 9, 10, 11, 603, 1);
		searchButton.interactive=true;
		searchButton.actionType=4;
		searchButton.actionListener=searchButtonHandler;

		Widget searchBox = westButtons.addChild(0, 0, 85, 28);
		searchBox.textureId=390;
		// shown while search is on (config 603 = 1)
		searchBox.filter = new Filter() {
			@Override
			public boolean accepts(InterfaceData data) {
				return isSearchVisible();
			}
		};

		searchBox.addSprite(0, 0, "BankButtons", 31).interactive=true;
		searchBox.addHoverButton(70, 11, 9, 8, "Clear", "BankButtons", new int[] { 32, 33, 32 }).actionListener=clearButtonHandler;

		// Kept in searchField so isSearchActive can read the typed text; the same text reaches
		// applySearch.
		Widget searchInput = searchBox.addInputField(0, 6, 70, 26, null, 0, 9671571, false, true, 16744448, 1000, 1, "Search...");
		searchInput.actionListener=searchInputHandler;
		searchField = searchInput;

		Widget pinButton = westButtons.addHoverButton(0, 0, 28, 28, "Pin Settings", "BankButtons", new int[] { 12, 13, 12 });
		pinButton.interactive=true;
		pinButton.setHash(2501, false);
		Widget equipmentButton = westButtons.addHoverButton(0, 0, 28, 28, "Equipment", "BankButtons", new int[] { 14, 15, 14 });
		equipmentButton.interactive=true;
		equipmentButton.setHash(2502, false);
		Widget presetsButton = westButtons.addHoverButton(0, 0, 32, 28, "Presets", "BankButtons", new int[] { 16, 17, 16 });
		presetsButton.interactive=true;
		presetsButton.setHash(2503, false);
		Widget noteModeButton = westButtons.addConfigToggle(0, 0, 28, 28, "BankButtons", "BankButtons", "Switch to note withdraw mode", 18, 19, 20, 21, 602, 1);
		noteModeButton.interactive=true;
		noteModeButton.actionType=4;
		
		// The three deposit buttons are anchored from the right edge at -151, -116 and -81, each
		// 35 px wide, so they sit side by side left of the capacity icon at -42.
		Widget depositCarried = bottomContainer.addHoverButton(-151, 2, 35, 28, "Deposit carried items", "BankButtons", new int[] { 22, 23, 24 });
		depositCarried.interactive=true;
		depositCarried.positionMode=PositionMode.RELATIVE;
		depositCarried.setScale(false, 1f).setHash(2505, false);

		Widget depositWorn = bottomContainer.addHoverButton(-116, 2, 35, 28, "Deposit worn items", "BankButtons", new int[] { 25, 26, 27 });
		depositWorn.interactive=true;
		depositWorn.positionMode=PositionMode.RELATIVE;
		depositWorn.setScale(false, 1f).setHash(2506, false);

		Widget depositFamiliar = bottomContainer.addHoverButton(-81, 2, 35, 28, "Deposit best of burden inventory", "BankButtons", new int[] { 28, 29, 30 });
		depositFamiliar.interactive=true;
		depositFamiliar.positionMode=PositionMode.RELATIVE;
		depositFamiliar.setScale(false, 1f).setHash(2507, false);

		Widget capacityIcon = bottomContainer.addSprite(-42, 3, "BankInterface", 4);
		capacityIcon.interactive=true;
		capacityIcon.positionMode=PositionMode.RELATIVE;

		// Starts empty; onRefresh fills it with the summed item count of all tab grids.
		totalLabel = bottomContainer.addLabel(-23, 5, "", 0, 11834970, true, false, false);
		totalLabel.positionMode=PositionMode.RELATIVE;
		Widget capacityLabel = bottomContainer.addLabel(-23, 16, "800", 0, 11834970, true, false, false);
		capacityLabel.positionMode=PositionMode.RELATIVE;
		capacityLabel.setHash(2550, false);

		// Uses the same bounds as searchContainer (7, 61, -8, -38), so both occupy one area and
		// their filters decide what is shown. canDrop reads and changes this container's scroll
		// position during drags.
		topContainer = frame.addChild(7, 61, -8, -38, 1500, false);
		topContainer.positionMode = PositionMode.RELATIVE;
		topContainer.layout = new ItemLayout(0, 0, 10, LayoutMode.COLUMN);
		topContainer.hasScrollbar = true;
		topContainer.menuRows = 15;
		topContainer.filter = topContainerHandler;
		topContainer.debugName = "container_top";

		// Each tab container holds a title row, only for tabs 1 to 20, followed by that tab's item
		// grid; the View all container has no title.
		for(int i=0; i<21; i++) {
			tabContainers[i] = topContainer.addChild(0, 0, -1, 0);
			tabContainers[i].positionMode = PositionMode.RELATIVE;
			tabContainers[i].transparent = true;
			tabContainers[i].layout = new ItemLayout(0, 0, 0, LayoutMode.COLUMN);
			tabContainers[i].debugName = "container_"+i;
			tabContainers[i].setHash(2000+i, false);
			tabContainers[i].filter = containerHandler;

			if(i>0) {
				Widget tabTitle = tabContainers[i].addChild(4, 0, -4, 15);
				tabTitle.positionMode=PositionMode.RELATIVE;
				tabTitle.transparent=true;
				tabTitle.textureId=388;
				tabTitle.addLabel(5, 1, "Tab "+i, 0, 16744448, false, true, false);
				tabTitle.addRectangle(4, 11, -4, 1, 5853508, 5853508, 256, true).positionMode=PositionMode.RELATIVE;
			}

			// The grid's hash is first set to 500+i and later to i; applySearch stores a grid's
			// getId with each match.
			Widget inventoryGrid = tabContainers[i].addItemList(5, 5, -5, 15, 500, 15, 5);
			inventoryGrid.positionMode=PositionMode.RELATIVE_CENTERED_HORIZONTALLY;
			inventories[i] = inventoryGrid.setHash(500+i, false);
			if(i>0) {
				// tabSlots was filled in the earlier tab loop, so tab i's small slot can be linked
				// to its grid here while the grid is created.
				tabSlots[i-1].parentWidget = inventories[i];
			}
			putNamedChild(i, inventories[i]);
			inventories[i].setHash(i, false);
			inventories[i].addRefreshListener(this);
			inventories[i].setIndex(i);
			inventories[i].debugName = "container_inventory "+i;
			inventories[i].itemsDraggable = true;
			inventories[i].panelListener=this;
			inventories[i].actionType=34;
			inventories[i].textureId=368;
			inventories[i].parentWidget=tabContainers[i];
			inventories[i].resizable = true;
			inventories[i].dropTarget=true;
			// Every grid is clipped to viewClip, the area under the title bar.
			inventories[i].clipContainer = viewClip;
			inventories[i].actions = new String[] { "Withdraw-1", "Withdraw-5", "Withdraw-10", "Withdraw-last", "Withdraw-X", "Withdraw-All", "Withdraw-All but one" };
			inventories[i].nodeListener = withdrawHandler;
			inventories[i].hasBorder = true;
		}

		// These links need inventories to be filled, which only happens in the loop above, so they
		// must follow it; index 0 is skipped in the first two loops since View all has no tab slot
		// or title.
		for(int i=1; i<tabButtons.length; i++) {
			tabButtons[i].parentWidget=inventories[i];
			tabButtons[i].textureId=389;
		}
		for(int i=1; i<tabContainers.length; i++) {
			tabContainers[i].parentWidget=inventories[i];
			tabContainers[i].textureId=389;
			tabContainers[i].link=inventories[i];
		}
		for(int i=0; i<inventories.length; i++) {
			tabHeaders[i].parentWidget=inventories[i];
		}

		// A centered prompt panel: a dark rectangle, an outline and a centered label, shown
		// according to searchFieldHandler.
		Widget search = frame.addChild(0, 0, 250, 50);
		search.positionMode=PositionMode.RELATIVE_CENTERED_BOTH;
		search.addRectangle(0, 0, -1, -1, 0, 0, 150, true).positionMode=PositionMode.RELATIVE;
		search.addRectangle(0, 0, -1, -1, 16777215, 16777215, 80, false).positionMode=PositionMode.RELATIVE;
		
		search.addLabel(0, 0, "Input a term to search.", 1, 13421772, true, true, true).fitToText().positionMode=PositionMode.RELATIVE_CENTERED_BOTH;
		search.filter = searchFieldHandler;

		// Starts hidden; searchContainerHandler decides when it appears in place of topContainer.
		searchContainer = frame.addChild(7, 61, -8, -38, 1500, false);
		searchContainer.positionMode = PositionMode.RELATIVE;
		searchContainer.hasScrollbar = true;
		searchContainer.menuRows = 15;
		searchContainer.debugName = "items_search_container";
		searchContainer.setVisible(false);
		searchContainer.filter = searchContainerHandler;
		searchContainer.setHash(1100, false);

		searchLabel = searchContainer.addLabel(0, 2, "", 2, 16744448, true, true, false).fitToText();
		searchLabel.positionMode=PositionMode.RELATIVE_CENTERED_HORIZONTALLY;
		searchContainer.addTiledSprite(5, 20, -6, 1, "Line", 2, ModeConstants.MODE_FIRST).positionMode=PositionMode.RELATIVE_CENTERED_HORIZONTALLY;

		// The grid that applySearch fills with matches; its menu adds an Open item tab action to
		// the withdraw options.
		Widget searchItemsContainer = searchContainer.addItemList(10, 30, -6, 15, 500, 15, 5);
		searchItemsContainer.positionMode=PositionMode.RELATIVE_CENTERED_HORIZONTALLY;
		itemList = searchItemsContainer.setHash(3000, false);
		itemList.textureId = 500-133;
		itemList.parentWidget=searchContainer;
		itemList.actionType=34;
		itemList.actions = new String[] { "Withdraw 1", "Withdraw 5", "Withdraw 10", "Withdraw last", "Withdraw X", "Withdraw All", "Withdraw All but one", "Open item tab" };
		itemList.setKeyFilter(searchHandler);
		// Seeds the first 200 slots with random sample entries: the index (int)(Math.random()*95)
		// runs from 0 to 94, covering all 95 sampleIds. Ids are stored plus one, the same offset
		// that applySearch and the screenshot remove with itemId-1, and slot i gets amount i+1, so
		// slot 0 holds 1 and slot 199 holds 200.
		for(int i=0; i<200; i++) {
			itemList.inventoryItemIds[i] = sampleIds[(int)(Math.random()*95)]+1;
			itemList.inventoryAmounts[i] = i+1;
		}
		return this;
	}

	Widget searchField;
	private Widget searchContainer;
	private Widget searchLabel;
	Widget itemList;
	private Widget tabsContainer;
	private Widget totalLabel;

	@Override
	public final Widget createWidget() {
		return buildLayout();
	}

	@Override
	public final boolean onKeyPressed(KeyEvent keyEvent) {
		int ui_ch = keyEvent.getKeyCode();
		if(ui_ch==KeyEvent.VK_LEFT) {
			tabsContainer.opacity = -30;
			tabsContainer.lifetimeFrames = 1;
			return true;
		}
		if(ui_ch==KeyEvent.VK_RIGHT) {
			tabsContainer.opacity = 30;
			tabsContainer.lifetimeFrames = 1;
			return true;
		}
		return false;
	}

	/**
	 * Source of the random entries seeded into the search grid; it has 95 entries, matching the
	 * multiplier used there.
	 */
	private static final int[] sampleIds = new int[]{
		20137, 20147, 20141, 20145, 20151, 20155, 20163, 20167, 16337, 17061, 17193, 17339, 17215, 17317, 11696, 11724, 11726, 11728, 11694, 11718, 11720,
		11722, 1038, 1040, 1042, 1044, 1046, 1048, 20000, 21371, 20137, 20141, 20145, 20769, 13742, 1583420159, 20163, 20167, 6585, 6731, 7462, 15486, 15241,
		20147, 20151, 20155, 21790, 462, 20768, 15126, 15243, 8842, 11663, 8839, 8840, 4716, 4718, 4720, 4722, 4753, 4755, 4757, 4759, 4745, 4747, 4749, 4751,
		4724, 4726, 4728, 4730, 4708, 4710, 4712, 4714, 4732, 4734, 4736, 4738, 19111, 4151, 11732, 1215, 10828, 13887, 13893, 20072, 1725, 11497, 14499, 14501,
		2503, 1704, 4675, 3842,
	};

	/**
	 * True only when config 603 is 1 and the search field holds text; searchField must already
	 * exist, so this needs buildLayout to have run.
	 */
	final boolean isSearchActive() {
		if(isSearchVisible()) {
			if(!searchField.getText().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text of the last search applied; reapplySearch reruns it.
	 */
	private String searchText = "";

	/**
	 * Rebuilds itemList only when ui_newText is not the same String object as searchText or
	 * ui_isInit is true. Each grid slot with an id above 0 is looked up as ItemDef id-1; slots
	 * with no def or no name are skipped. A match is a case-insensitive substring test, so "AX"
	 * matches a name "Battleaxe", and empty text matches every named item. A negative index from
	 * addItem means the item was not added, so it is skipped; otherwise the source grid's getId
	 * goes in indexValue at that index.
	 */
	void applySearch(String ui_newText, boolean ui_isInit) {
		if(ui_newText!=searchText||ui_isInit) {
			searchText = ui_newText;
			itemList.clearInventory();
			searchLabel.setText("Searching: '"+ui_newText+"'");
			for(Widget ui_container : inventories) {
				// Grids with no id array are skipped; inventoryAmounts is read at the same index,
				// so it must be at least as long.
				if(ui_container.inventoryItemIds==null) {
					continue;
				}
				for(int ui_index=0; ui_index<ui_container.inventoryItemIds.length; ui_index++) {
					int ui_itemId = ui_container.inventoryItemIds[ui_index];
					int ui_slotCount = ui_container.inventoryAmounts[ui_index];
					if(ui_itemId<=0) {
						continue;
					}
					ItemDef ui_def = ItemDef.getItem(ui_itemId-1);
					if(ui_def==null) {
						continue;
					}
					String ui_defName = ui_def.name;
					if(ui_defName==null) {
						continue;
					}
					if(!ui_defName.toLowerCase().contains(ui_newText.toLowerCase())) {
						continue;
					}
					int ui_targetIndex = itemList.addItem(ui_itemId, ui_slotCount);
					if(ui_targetIndex<0) {
						continue;
					}
					itemList.indexValue[ui_targetIndex] = ui_container.getId();
				}
			}
		}
	}

	final void reapplySearch() {
		// Passing true forces the rebuild even though the text has not changed, so matches follow
		// the latest grid contents.
		applySearch(searchText, true);
	}

	/**
	 * Reads config 603, which the search toggle sets to 1 and selectTab resets to 0.
	 */
	static boolean isSearchVisible() {
		if(Client.instance.configs[603]==1) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean canDrop(int ui_mouseY, int ui_speed) {
		InterfaceData container = topContainer;
		RenderInfo renderInfo = topContainer.renderInfo;
		if(renderInfo!=null) {
			int ui_bottomEdge = renderInfo.getComponentY()+renderInfo.getHeight();
			int ui_topEdge = renderInfo.getComponentY();
			if(ui_mouseY>=ui_topEdge&&ui_mouseY<ui_topEdge+32&&container.scrollPosition>0) {
				// A gap above 500 ms since the last in-band call counts as a fresh entry and
				// restarts the dwell timer; lastEdgeTime is refreshed on every in-band call, so
				// leaving the band for more than 500 ms resets it.
				if(System.currentTimeMillis()-lastEdgeTime>500) {
					edgeEnterTime = System.currentTimeMillis();
				}
				lastEdgeTime = System.currentTimeMillis();
				// only scroll once the cursor has stayed near the edge for 500 ms
				if(System.currentTimeMillis()-edgeEnterTime<500) {
					return true;
				}
				int ui_scroll = ui_speed*(ui_topEdge+32-ui_mouseY)/3;
				if(ui_scroll>ui_speed*10) {
					ui_scroll = ui_speed*10;
				}
				if(ui_scroll>container.scrollPosition) {
					ui_scroll = container.scrollPosition;
				}
				container.scrollPosition -= ui_scroll;
				// Moving dragStartY by the same amount in the opposite direction keeps the drag
				// origin in line with the content that just scrolled.
				Client.instance.dragStartY += ui_scroll;
			} else if(ui_mouseY+32>ui_bottomEdge-32&&ui_mouseY+16<ui_bottomEdge&&container.scrollPosition<container.scrollHeight-renderInfo.getHeight()) {
				if(System.currentTimeMillis()-lastEdgeTime>500) {
					edgeEnterTime = System.currentTimeMillis();
				}
				lastEdgeTime = System.currentTimeMillis();
				// only scroll once the cursor has stayed near the edge for 500 ms
				if(System.currentTimeMillis()-edgeEnterTime<500) {
					return true;
				}
				// With bottom edge 500, mouse at 460 and speed 3: 3*(492-468)/3 = 24, then capped
				// to scrollHeight minus the visible height minus scrollPosition.
				int ui_scroll = ui_speed*(ui_mouseY+32-(ui_bottomEdge-32))/3;
				if(ui_scroll>ui_speed*10) {
					ui_scroll = ui_speed*10;
				}
				if(ui_scroll>container.scrollHeight-renderInfo.getHeight()-container.scrollPosition) {
					ui_scroll = container.scrollHeight-renderInfo.getHeight()-container.scrollPosition;
				}
				container.scrollPosition += ui_scroll;
				Client.instance.dragStartY -= ui_scroll;
			}
		}
		return true;
	}

	/**
	 * Both start at 0, so the first in-band call sees a gap above 500 ms and starts a new dwell.
	 */
	private long lastEdgeTime;
	private long edgeEnterTime;

	@Override
	public final void onShow() {}
	
	@Override
	public final void onHide() {
		// Setting the stage to 0 ends any screenshot in progress, and every grid is emptied with
		// id -1 and amount 0; readers here treat ids of 0 or below as empty slots.
		screenshotStage = 0;
		for(Widget inv : inventories) {
			Arrays.fill(inv.inventoryItemIds, -1);
			Arrays.fill(inv.inventoryAmounts, 0);
		}
	}

	/**
	 * 0 means idle, 1 starts a screenshot, 2 to 149 are waiting steps and 150 draws and copies the
	 * image; onNode advances the stage.
	 */
	int screenshotStage = 0;

	/**
	 * Sets the screenshot stage: 1 starts a bank screenshot ("Screen shot" on View all).
	 */
	final void setScreenshotStage(int stage) {
		screenshotStage = stage;
	}

	@Override
	public final void onNode(InterfaceData ui_d) {
		if(screenshotStage==0) {
			return;
		}
		if(screenshotStage==1) {
			//screenshot
			Client.instance.addMessage("Preparing screenshot...");
			for(Widget inv : inventories) {
				for(int i = 0; i < inv.inventoryItemIds.length; i ++) {
					int itemId = inv.inventoryItemIds[i];
					int count = inv.inventoryAmounts[i];
					if(itemId>0) {
						ItemDef.getSprite(itemId-1, count, 0);
					}
				}
			}
			screenshotStage++;
			return;
		}
		if(++screenshotStage==100) {
			Client.instance.addMessage("Taking screenshot...");
			return;
		}
		if(screenshotStage==150) {
			// The drawing state saved here is restored in finally on success and failure, after
			// Graphics2.setTarget points drawing at the local pixel array.
			Sprites savedTarget = Sprites.save();
			try {
				int totalSize = 0;
				for(Widget inv : inventories) {
					totalSize += inv.getItemCount();
				}
				// The image height comes from the rows of 13 slots that hold an item. For
				// example, 20 such rows give a height of 42*20+840 = 1680 px. The width
				// of 530 fits 13 columns 40 px apart starting at x = 10.
				int invRows = screenshotRows();
				int width = 530, height = 42*invRows+840;
				BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				int[] pixels = new int[width*height];
				Graphics2.setTarget(width, height, pixels);
				// Tiles the background sprite over the image: the first draw argument steps along
				// the width by 88 and the second down the height by 60.
				for(int y=0; y<width; y+=88) {
					for(int x=0; x<height; x+=60) {
						Client.sprites.getSprite("WindowBackground", 0).draw(y, x);
					}
				}
				// Horizontal line sprites run along the top and, flipped, 3 px above the bottom
				// every 190 px; the vertical ones run down the left side flipped and 3 px inside
				// the right edge every 316 px.
				for(int y=0; y<width; y+=190) {
					Client.sprites.getSprite("Line", 0).draw(y, 0);
					Client.sprites.getSprite("Line", 0).drawFlipped(y, height-3);
				}
				for(int y=0; y<height; y+=316) {
					Sprite verticalLine = Client.sprites.getSprite("Line", 1);
					verticalLine.drawFlipped(0, y);
					verticalLine.draw(width-3, y);
				}
				// x 265 is half of the 530 px width, so the title is centered.
				Client.instance.boldFont.drawCentered(Client.getPlayerName()+"' bank", 265, 17, 16744448, 0);
				Graphics2.fillRect(5, 19, width-10, 1, 5655875);
				// Drawing starts at y 25. Each grid has ceil(length/13) rows, so a 500-slot grid
				// has (500+12)/13 = 39. Items go at x 10+col*40, the last column at 490, and
				// amounts above 1 are drawn formatted. A row adds 40 px only when it drew an item,
				// and every tab then adds another 40.
				int y = 40-15;
				int tab = 0;
				for(Widget it : inventories) {
					int rows = (it.inventoryItemIds.length+12)/13;
					if(tab>0) {
						Client.instance.smallFont.drawString("Tab "+tab, 10, y, 16744448, 0);
						Graphics2.fillRect(5, y, width-10, 1, 5655875);
					}
					tab++;
					int slot=0;
					for(int row=0; row<rows; row++) {
						boolean empty = true;
						for(int col=0; col<13; col++) {
							// Slots past the end of either array count as empty rather than
							// raising an index error.
							int itemId = slot<it.inventoryItemIds.length ? it.inventoryItemIds[slot] : 0;
							int slotCount = slot<it.inventoryAmounts.length ? it.inventoryAmounts[slot] : 0;
							Sprite slotSpr;
							// An item whose sprite comes back null is not drawn and does not mark
							// the row as used.
							if(itemId>0&&(slotSpr=ItemDef.getSprite(itemId-1, slotCount, 0))!=null) {
								int x = 10+col*40;
								slotSpr.draw(x, y+3);
								if(slotCount>1) {
									Client.instance.smallFont.drawString(Client.formatAmount(slotCount), x, y+12, 16776960, 0);
								}
								empty = false;
							}
							slot++;
						}
						if(!empty) {
							y+=40;
						}
					}
					y+=40;
				}
				// set alpha pixels
				for(int i = 0; i < pixels.length; i ++) {
					// The image is TYPE_INT_ARGB. Drawing leaves the alpha byte at zero, which
					// would make every pixel transparent, so each pixel is forced fully opaque
					// here.
					pixels[i] |= -0x1000000;
				}
				// The alpha-filled pixel array is copied into the image row by row, width pixels
				// per row, before it goes to the clipboard.
				img.setRGB(0, 0, width, height, pixels, 0, width);
				Utils.copyImageToClipboard(img);
				Client.instance.addMessage("Your bank screenshot is available in your clipboard.");
			} catch (Exception e) {
				// Any exception while drawing or copying is logged and reported in chat; the stage
				// still returns to 0 below.
				ItemTweaks.logCompactTrace(e);
				Client.instance.addMessage("Your bank screenshot could not be taken.");
			} finally {
				savedTarget.restore();
			}
			// Returning to 0 makes later onNode calls idle until setScreenshotStage starts a new
			// screenshot.
			screenshotStage = 0;
		}
	}

	/**
	 * The rows of 13 slots holding an item, over all tabs: the screenshot draws only those.
	 */
	private int screenshotRows() {
		int rows = 0;
		for(Widget inv : inventories) {
			// Each 13-slot block counts once if any slot holds an id above 0; the break stops
			// scanning that block. A grid with items only in slots 0 and 14 gives 2 rows.
			for(int slot=0; slot<inv.inventoryItemIds.length; slot+=13) {
				for(int col=slot; col<slot+13&&col<inv.inventoryItemIds.length; col++) {
					if(inv.inventoryItemIds[col]>0) {
						rows++;
						break;
					}
				}
			}
		}
		return rows;
	}

	@Override
	public final boolean onSwap(InterfaceData ui_c0, InterfaceData ui_c1) {
		if(ui_c1!=null) {
			int ui_id = ui_c1.getId();
			if(ui_id>=1000&&ui_id<1000+21) {
				if(ui_c0.getContainerId()!=ui_id-1000) {
					return true;
				}
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final void onRefresh() {
		if(isSearchActive()) {
			reapplySearch();
		}
		int total = 0;
		for(Widget inv : inventories) {
			total += inv.getItemCount();
		}
		totalLabel.setText(String.valueOf(total));
	}
}
