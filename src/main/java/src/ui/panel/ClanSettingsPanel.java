/*
 * Builds the clan settings side panel: text fields for the name, welcome message and forum thread,
 * three config checkboxes, and buttons for chat, submit and create. The name and welcome fields
 * share one ClanInputHandler built with this panel. That handler chooses which keys to block by
 * checking whether the field is welcomeInput, a package-private field set only in create. The
 * forum field gets no handler here.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

public final class ClanSettingsPanel extends Widget {
	private Widget nameInput;
	Widget welcomeInput;
	private InputAdapter inputHandler;

	public ClanSettingsPanel(int arg) {
		super(4, 190, 261);
		// The handler is made once per panel and reused by every rebuild in create.
		this.inputHandler = new ClanInputHandler(this);
	}

	@Override
	public final Widget create() {
		this.clearChildren();
		this.addSprite(0, 18, "ClanChat", 27, 80);
		this.addSprite(0, 15, "Line", 0, 255);
		this.addSprite(0, 235, "Line", 0, 255);
		this.addLabel(95, 0, "Clan Settings", 1, 16751360, true, true, false);
		this.addLabel(5, 20, "Clan Name", 1, 16751360, false, true, false);
		this.addLabel(5, 65, "Welcome Message", 1, 16751360, false, true, false);
		this.addLabel(5, 110, "Forum Thread", 1, 16751360, false, true, false);
		this.addHoverButton(181, 238, 9, 23, "Clan Chat", "ClanChat", new int[]{11, 12, -1});
		Widget widget;
		(widget = this.addInputField(5, 40, 180, 19, "SmallTextArea", 1, 16777215, false, true, 0, 15, 15, "Clan Name"))
				.actionListener =
						this.inputHandler;
		// The reference is kept so the focus cycle below can link to it.
		this.nameInput = widget;
		(widget = this.addInputField(5, 85, 180, 19, "SmallTextArea", 1, 16777215, false, true, 0, 50, 50,
				"Clan Welcome Message")).actionListener =
						this.inputHandler;
		// The handler compares fields against this reference, so it must be set before any key
		// reaches it.
		this.welcomeInput = widget;
		// widget now holds the forum thread field, which closes the focus cycle below.
		widget = this.addInputField(5, 130, 165, 19, "SmallTextArea", 1, 16777215, false, true, 0, 255, 255,
				"Clan forums thread.");
		// focus cycles name -> welcome message -> forum thread -> name
		this.nameInput.nextFocus = this.welcomeInput;
		this.welcomeInput.nextFocus = widget;
		widget.nextFocus = this.nameInput;
		this.addHoverButton(170, 130, 18, 18, "Open Thread", "ClanChat", new int[]{33, 34, 35});
		this.addSprite(0, 156, "Line", 0, 255);
		this.addLabel(30, 165, "Guest can talk", 1, 16751360, false, true, false);
		// Each checkbox label sits 25 to the right of its button and 2 lower (button at 5,163,
		// label at 30,165).
		this.addConfigButton(5, 163, 20, 20, "CheckBox", "Toggle Guest Talks", 2, 3, 421, 0);
		this.addLabel(30, 190, "Guest can share loots", 1, 16751360, false, true, false);
		this.addConfigButton(5, 188, 20, 20, "CheckBox", "Toggle Guest Share Loots", 2, 3, 422, 0);
		this.addLabel(30, 215, "Public clan", 1, 16751360, false, true, false);
		this.addConfigButton(5, 213, 20, 20, "CheckBox", "Toggle Public Clan", 2, 3, 423, 0);
		(widget = this.addHoverButton(16, 241, 18, 18, "Submit Settings", "ClanChat", new int[]{36, 37, 38})).hash = 620;
		(widget = this.addHoverButton(16, 241, 18, 18, "Create Clan", "ClanChat", new int[]{22, 23, 24})).hash = 625;
		// Submit Settings and Create Clan share one position and size, and Create Clan uses hash
		// 625 as on the chat panel.
		return this;
	}
}
