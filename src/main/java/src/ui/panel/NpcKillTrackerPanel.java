/*
 * Builds the NPC kill tracker window: a list of kill entries on the left and, on the right, an
 * info area holding a rotatable model and labels for kill count, fastest kill, combat and life
 * points. The info labels start empty with a prefix and are tagged with hashes 7, 11, 15 and 13,
 * so their values can be set by hash lookup. repack clears the list and addKill appends one row,
 * so a refresh is repack followed by one addKill per entry. The model's menu goes to
 * NpcKillTrackerListener, which reads rotateButton from this class.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.net2.Bounds;
import src.game.ui.widget.listener.InputAdapter;
import src.layout.ItemLayout;
import src.layout.LayoutMode;

public final class NpcKillTrackerPanel extends Widget {
	
	public NpcKillTrackerPanel(int i) {
		super(0x41, DEFAULT_FRAME_SIZE);
		// tabId is static, so every instance shares it; constructing the panel sets it.
		tabId = 0x41;
	}
	
	@Override
	public final Widget create() {

		clearChildren();
		updateCenterOffset();

		this.addSprite(0, 0, "Background", 3); // background
		this.addLabel(256, 10, "NPC Kill Tracker", 2, 0xF7980F, true, true, false); // title
		Widget closeButton = this.addHoverButton(485, 10, 16, 16, "Close", "CloseButton", new int[] { 0, 1 });
		closeButton.actionType = 3;

		this.addSprite(177, 35, "Frame", 8); // frame; half
		
		Widget totalKills = this.addLabel(342, 36, "", 1, 0xF7980F, true, true, false); // total kills
		totalKills.setHash(3, false);

		this.logPanel = this.addChild(0x7, 0x23, 0xaa, 0x110, 0, true); // viewing panel
		// The column layout stacks each addKill row under the previous one, so rows are added at y
		// 0.
		ItemLayout logPanelLayout = new ItemLayout(0xaa, 0, 0, LayoutMode.COLUMN);
		logPanel.layout = logPanelLayout;

		Widget infoPanel = this.addChild(180, 56, 325, 251);
		rotateButton = infoPanel.addModel(0, 0, 0x145, 0xfb, 0x6, 0x1, 0x2bc, 0x96, 0x1, 0x328, 0x328, 0, 0)
				.setHash(5, false); // rotate
		rotateButton.offsetX = 327;
		String[] menuOptions = { "Rotate", "Toggle auto rotation" };
		// The listener tells these two options apart by its click argument: 0 rotates and 1
		// toggles auto rotation.
		rotateButton.actions = menuOptions;
		rotateButton.actionType = 36;
		rotateButton.actionListener = rotateListener;
		rotateButton.sliderMax = 95;
		rotateButton.setInteractive(true);

		Widget killText = infoPanel.addLabel(5, 5, "", 0, 0xff8000, false, true, false);
		killText.prefix = "Kill count: ";
		killText.setHash(7, false);

		Widget fastestKillText = infoPanel.addLabel(5, 18, "", 0, 0xff8000, false, true, false); // fastest time
		fastestKillText.prefix = "Fastest Kill: ";
		fastestKillText.setHash(11, false);

		Widget combatText = infoPanel.addLabel(5, 31, "", 0, 0xff8000, false, true, false); // combat
		combatText.prefix = "Combat: ";
		combatText.setHash(15, false);

		Widget lifePointsText = infoPanel.addLabel(5, 44, "", 0, 0xff8000, false, true, false); // hitpoints
		lifePointsText.prefix = "Life Points: ";
		lifePointsText.setHash(13, false);

		return this;
	}

	public final void repack() {
		logPanel.clearChildren();
	}

	/**
	 * Appends one row: a toggleable View button spanning the row, the postfix text, and the id in
	 * grey near the right edge. The button's hash is colorPercent doubled, so 7 gives 14.
	 */
	public final void addKill(int colorPercent, String postfix, int id) {
		Widget entry = logPanel.addChild(0, 0, 0x9a, 0x16);
		entry.selectable = true;

		Widget buttons = entry.addHoverButton(0, 0, 0x9b, 0x16, "View", "Buttons", new int[] { 10, 11 });
		buttons.toggleable = true;

		Widget viewButton = buttons.setScale(true, 20.0F);
		viewButton.setHash(colorPercent << 1, true);

		Widget message = entry.addLabel(0x5, 0x6, postfix, 0, 0xccaa5b, false, true, false);
		// Every row's message label shares this single static Bounds instance.
		message.bounds = ROW_BOUNDS;
		message.setAllColorsWhite(0xffffff);

		entry.addLabel(150, 6, String.valueOf(id), 0, 0xa6a6a6, false, true, true);
	}

	private static final Bounds ROW_BOUNDS = new Bounds(0, 0, 500, 21);
	private Widget logPanel;
	public static int tabId;
	Widget rotateButton;
	private InputAdapter rotateListener = new NpcKillTrackerListener(this);
}
