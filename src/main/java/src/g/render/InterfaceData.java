package src.g.render;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import src.game.ui.widget.WidgetGroup;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.PanelListener;
import src.graphics.font.NameValidator;
import src.io.PacketBuffer;
import src.io.archive.Archive;
import src.layout.ItemLayout;
import src.ui.panel.*;
import src.ui.panel.ClientConfigPanel;
import src.ui.panel.ListInterface;
import src.ui.panel.ModelViewer;
import src.ui.panel.NotesPanel;
import src.ui.panel.NpcKillTrackerPanel;
import src.ui.panel.NpcKillcountPanel;
import src.ui.panel.PaletteInterface;
import src.ui.panel.PasswordChangeDialog;
import src.ui.panel.PlayerShopDialog;
import src.ui.panel.PrayerSelectPanel;
import src.ui.panel.PremiumFeaturesPanel;
import src.ui.panel.ReaperCollectionInterface;
import src.ui.panel.RulesAgreementPanel;
import src.ui.panel.ScoresPanel;
import src.ui.panel.ScrollInterface;
import src.ui.panel.ScrollListPanel;
import src.ui.panel.SellOptionsPanel;
import src.ui.panel.SettingsInterface;
import src.ui.panel.ShopBuyPanel;
import src.ui.panel.ShutdownHookPanel;
import src.ui.panel.SlayerMasterPanel;
import src.ui.panel.SlayerShopPanel;
import src.ui.panel.SoulPointsPanel;
import src.ui.panel.StaffInterface;
import src.ui.panel.StoreInterface;
import src.ui.panel.StoreMenu;
import src.ui.panel.StoreQuantityInterface;
import src.ui.panel.SummoningDialog;
import src.ui.panel.TaskInterface;
import src.ui.panel.TeleportInterface;
import src.ui.panel.TitleConfigPanel;
import src.ui.widget.component.HoverText;
import src.ui.widget.component.listener.WidgetCallback;
import src.ui.widget.component.listener.WidgetHandler;

/**
 * One interface component: what the client draws and how it reacts to the mouse and keys.
 * Top-level interfaces register themselves in interfaces[] by id; the cache ones come from the
 * interface archive, the custom ones are the Widget subclasses created by createCustomInterfaces.
 * The archive's file "data": a short count, then per interface its short id and int offset in
 * the file; at the offset, the interface (see load).
 */
public class InterfaceData {

	public static InterfaceData[] interfaces = new InterfaceData[30000];
	public static NameValidator[] fonts;
	/** The interface archive's data, read by the loaders one at a time; offsets by interface id. */
	static PacketBuffer buffer;
	static int[] offsets;
	private static final Map<Integer, Thread> loaders = new HashMap<>();

	public int id, interfaceId, type, actionType, actionParam, hash = -1;
	public int spriteId, hoverSpriteId, defaultSpriteId, defaultHoverSpriteId;
	public int color, backgroundColor, primaryColor, secondaryColor, hoverColor, selectedColor, disabledColor,
			pressedColor;
	public int transparency = 256, alpha, fillMode, drawMode;
	public int offsetX, offsetY, baseX, baseY, maxWidth, itemSpacing, lineWidth;
	/** The scroll content height of a container; it scrolls when this exceeds its height. */
	public int scrollHeight;
	public int scrollPosition;
	public int modelType, disabledModelType, modelId, disabledModelId, modelZoom, modelRotationX, modelRotationY,
			animationId = -1, disabledAnimationId = -1;
	public int maxLength, inputMode, rangeValue, slotWidth, slotHeight, columns, rows, levelCode;
	public boolean cached, scrollFlag, hasScrollbar, toggleable, centered, shadowed, rightAligned, inputEnabled,
			invisible, scaled, isChild, hidden, hoverable, computedSize, highlighted;
	public float scale;
	public String name, hoverName, tooltip, defaultText, rawText, debugName;
	public String[] actions;
	public int[] spriteIds, indexValue, valueCompareTypes, requiredValues, inventoryItemIds, inventoryAmounts,
			slotOffsetX, slotOffsetY;
	/** Value rows: [5, configId, 0] binds a config; [valueType, values..., 0] feeds a "%1" text. */
	public int[][] valueIndexArray;
	public NameValidator font, inputFont;
	public HoverText hoverText;
	public InputAdapter actionListener;
	public PanelListener panelListener;
	public ArrayList observerList;
	public WidgetGroup group;
	public PositionMode positionMode = PositionMode.REGULAR;
	/** Places the children in order when set (a column, a row or wrapped lines). */
	public ItemLayout layout;
	private int width, height;
	private String text;
	private WidgetHandler handler;
	private WidgetCallback callback;

	/**
	 * A top-level interface: it takes its place in interfaces[].
	 */
	public InterfaceData(int id, int width, int height) {
		this(id);
		this.width = width;
		this.height = height;
		interfaces[id] = this;
	}

	/**
	 * A child component; it is reached through its parent only.
	 */
	public InterfaceData(int id) {
		this.id = id;
	}

	/**
	 * A cache interface, filled by load.
	 */
	InterfaceData() {
	}

	/**
	 * Creates every custom interface; each constructor registers its interface under its id, and
	 * setup builds them all once they exist. One line per interface.
	 */
	static void createCustomInterfaces() {
		new ActivityRewardPanel(43);
		new BankPresetsDialog(68);
		new BankPresetsPanel(67);
		new BankWidget(70);
		new BoneSelectPanel(47);
		new CapeCustomizer(53);
		new CastleWarsEndPanel(38);
		new CatapultPanel(36);
		new CatapultPanel2(37);
		new CharmConfigScreen(45);
		new ClanChatPanel(2);
		new ClanChatBanPanel(3);
		new ClanSettingsPanel(4);
		new ClanPanel(50);
		new CollectBoxInterface(39);
		new CombatOptionsInterface(44);
		new CurseSelectPanel(31);
		new DiceBetInterface(15);
		new DiceOfferInterface(13);
		new DuelStoreMenu(21);
		new DuelInterface(22);
		new DuelConfirmInterface(23);
		new DuelVictoryInterface(24);
		new EmoteInterface(16);
		new EquipmentBonusesInterface(55);
		new FamiliarInterface(9);
		new FightPitsPanel(29);
		new HelpDeskPanel(8);
		new HighscoresInterface(19);
		new ItemLookupPanel(54);
		new PaletteInterface(40);
		new ClientConfigPanel(41);
		new TeleportInterface(35);
		new ScrollInterface(52);
		new ListInterface(56);
		new SettingsInterface(72);
		new src.g.d.charm.spell.SpellbookInterface(58);
		new src.g.d.charm.spell.AncientSpellBook(59);
		new src.g.d.charm.spell.LunarSpellPanel(60);
		new ModelViewer(18);
		new NotesPanel(64);
		new NpcKillTrackerPanel(65);
		new NpcKillcountPanel(26);
		new PasswordChangeDialog(12);
		new PlayerShopDialog(33);
		new PrayerSelectPanel(30);
		new PremiumFeaturesPanel(61);
		new ReaperCollectionInterface(62);
		new RulesAgreementPanel(46);
		new ScoresPanel(57);
		new ScrollListPanel(17);
		new SellOptionsPanel(49);
		new ShopBuyPanel(48);
		new ShutdownHookPanel(66);
		new SlayerMasterPanel(42);
		new SlayerShopPanel(6);
		new SoulPointsPanel(63);
		new StaffInterface(27);
		new StoreInterface(10);
		new StoreMenu(71);
		new StoreQuantityInterface(14);
		new SummoningDialog(5);
		new TaskInterface(7);
		new TitleConfigPanel(51);
	}

	/**
	 * Takes the fonts, loads the cache interfaces, then creates the custom interfaces and builds
	 * each of them.
	 */
	public static void setup(Archive archive, NameValidator[] validators) {
		fonts = validators;
		byte[] file = archive == null ? null : archive.getFile("data");
		if (file != null) {
			buffer = new PacketBuffer(file);
			int[] ids = new int[buffer.readUnsignedShort()];
			int[] positions = new int[ids.length];
			int last = -1;
			for (int index = 0; index < ids.length; index++) {
				ids[index] = buffer.readUnsignedShort();
				positions[index] = buffer.readInt();
				last = Math.max(last, ids[index]);
			}
			offsets = new int[last + 1];
			for (int index = 0; index < ids.length; index++) {
				offsets[ids[index]] = positions[index];
			}
			for (int id : ids) {
				new InterfaceLoader(id).run();
			}
		}
		createCustomInterfaces();
		for (InterfaceData data : interfaces) {
			if (data instanceof Widget) {
				((Widget) data).build();
			}
		}
	}

	/**
	 * Starts loading a cache interface on a thread of its own.
	 */
	public static void preload(int id) {
		synchronized (loaders) {
			if (buffer != null && !loaders.containsKey(id)) {
				Thread loader = new InterfaceLoader(id);
				loaders.put(id, loader);
				loader.start();
			}
		}
	}

	/**
	 * A cache interface, loaded again from the archive's data (preload's load when one started);
	 * an empty one when the archive has none.
	 */
	public static InterfaceData load(int id) {
		preload(id);
		Thread loader;
		synchronized (loaders) {
			loader = loaders.remove(id);
		}
		try {
			if (loader != null) {
				loader.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return getWidget(id) != null ? getWidget(id) : new InterfaceData(id);
	}

	/**
	 * One cache interface at the buffer's offset: short id, byte type, byte actionType, short
	 * width and height; an item container (type 2) then has its slot gaps (two bytes) and a
	 * count of menu actions (byte) with each action's text.
	 */
	void load(PacketBuffer in) {
		id = interfaceId = in.readUnsignedShort();
		type = in.readUnsignedByte();
		actionType = in.readUnsignedByte();
		width = in.readUnsignedShort();
		height = in.readUnsignedShort();
		if (type == 2) {
			slotWidth = in.readUnsignedByte();
			slotHeight = in.readUnsignedByte();
			actions = new String[in.readUnsignedByte()];
			for (int action = 0; action < actions.length; action++) {
				actions[action] = in.readString();
			}
			inventoryItemIds = new int[width * height];
			inventoryAmounts = new int[width * height];
		}
	}

	public static InterfaceData getWidget(int id) {
		return id >= 0 && id < interfaces.length ? interfaces[id] : null;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getText() {
		return text;
	}

	public InterfaceData setText(String text) {
		this.text = text;
		return this;
	}

	public InterfaceData setFillMode(int fillMode) {
		this.fillMode = fillMode;
		return this;
	}

	public void setHandler(WidgetHandler handler) {
		this.handler = handler;
	}

	public void setCallback(WidgetCallback callback) {
		this.callback = callback;
	}

	public boolean isVisible() {
		return !invisible;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setGroup(WidgetGroup group) {
		this.group = group;
	}

	public void clearInventory() {
		for (int slot = 0; inventoryItemIds != null && slot < inventoryItemIds.length; slot++) {
			inventoryItemIds[slot] = 0;
			inventoryAmounts[slot] = 0;
		}
	}

	public void resetHighlights() {
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * The build hook, under the three names the interfaces use: build() runs create(), which runs
	 * createWidget(); an interface overrides one of them.
	 */
	public Widget build() {
		return create();
	}

	public Widget create() {
		return createWidget();
	}

	public Widget createWidget() {
		return (Widget) this;
	}

	/**
	 * A state the server sets (0 reset, 1 contents filled, others by interface), under the names
	 * onStateChange, refresh and onLayoutRefresh.
	 */
	public void onStateChange(int state) {
		refresh(state);
	}

	public void refresh(int state) {
		onLayoutRefresh(state);
	}

	public void onLayoutRefresh(int state) {
	}

	public void setPage(int page) {
	}

	/**
	 * A key pressed while the interface is open; true when it used the key. Also named handleKey.
	 */
	public boolean onKeyPressed(KeyEvent event) {
		return handleKey(event);
	}

	public boolean handleKey(KeyEvent event) {
		return false;
	}

	/** Set once a clan list row has been emptied; the last withdraw mode shown in a menu. */
	public boolean cleared;
	public int lastMode;
	/** The slot or tab position of the widget (Widget.setIndex). */
	public int index;

	/** The item container whose items a view shows (a bank tab's items for the tab's view). */
	public InterfaceData link;

	/**
	 * The items of an item container, or null while it holds none.
	 */
	public int[] getTaskData() {
		for (int slot = 0; inventoryItemIds != null && slot < inventoryItemIds.length; slot++) {
			if (inventoryItemIds[slot] > 0) {
				return inventoryItemIds;
			}
		}
		return null;
	}

	/**
	 * The id the server knows the widget by (its hash).
	 */
	public int getId() {
		return hash;
	}

	/**
	 * The tab an item container belongs to: its position.
	 */
	public int getContainerId() {
		return index;
	}

	/**
	 * This interface as a Widget tree; a cache interface is none.
	 */
	public Widget asWidget() {
		return null;
	}
}
