/*
 * Builds the staff tools window and keeps its controls in step with two dropdowns: an action
 * selector and a duration selector. buildLayout creates every widget and stores the ones
 * StaffActionHandler reads, so it must run before any input arrives. The dropdown callbacks then
 * show or hide the duration and host controls for the chosen action. validateInput and
 * isHostBanChecked give the handler the checks and the host flag it packs into its packet.
 */
package src.ui.panel;

import src.Client;
import src.g.layout.TabbedPanel;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.ItemListener;
import src.game.ui.widget.listener.PanelListener;

public final class StaffInterface extends Widget implements ItemListener, PanelListener {

	/**
	 * Package-private so StaffActionHandler can read and clear it.
	 */
	Widget playerNameField;
	
	Widget reasonField;
	
	private Widget timeFields;
	
	private Widget durationPanel;
	
	private Widget hostBanCheckbox;
	
	private Widget hostWarningText;
	
	Widget confirmButton;
	
	Widget cancelButton;
	
	private Widget infoText;
	
	Widget dayField;
	
	Widget hourField;

	Widget minuteField;

	TabbedPanel actionSelector;
	
	TabbedPanel durationSelector;
	
	/**
	 * One handler is shared by every field and button below, and it tells them apart by comparing
	 * the source widget by identity.
	 */
	private InputAdapter inputHandler = new StaffActionHandler(this);
	
	public StaffInterface(int index) {
		super(27, 318, 203);
	}
	
	@Override
	public final Widget build() {
		return buildLayout();
	}
	
	public final StaffInterface buildLayout() {
		clearChildren();
		
		updateCenterOffset();
		activeInterface = this;
		addSprite(0, 0, "StaffInterface", 0, 256);
		
		// main content
		addRectangle(3, 3, 312, 197, 0, 0, 80, true);
		addLabel(162, 3, "Staff Tools", 2, 0xFF8000, true, true, false);
		addLabel(263, 30, "Action", 0, 0xFF8000, true, true, false);
		addLabel(10, 30, "Player Name", 0, 0xFF8000, false, true, false);
		playerNameField = addInputField(10, 43, 200, 19, "SmallTextArea", 1, 0xFFFFFF, false, true, 0, 15, 15, "Player Name");
		playerNameField.actionListener = inputHandler;
		addLabel(10, 65, "Reason", 0, 0xFF8000, false, true, false);
		reasonField = addInputField(10, 80, 200, 19, "SmallTextArea", 1, 0xFFFFFF, false, true, 0, 50, 50, "Reason");
		reasonField.actionListener = inputHandler;
		// focus order between the text fields
		playerNameField.nextFocus = reasonField;
		reasonField.nextFocus = playerNameField;
		
		// Option order sets the indexes used elsewhere: 0 is Jail, 1 is Mute, 2 is Ban and 3 to 5
		// are the undo actions. For the duration selector, 1 means Temporarily.
		actionSelector = new TabbedPanel(90, 18, 1, 0, 0x393939, 60, 0xAEFF, 0x2683A6, 0xFFFFFF, 0, 50, 0xAEFF, 150, "Jail", "Mute", "Ban", "Un-jail", "Un-mute", "Un-ban");
		durationSelector = new TabbedPanel(110, 18, 1, 0, 0x393939, 60, 0xAEFF, 0x2683A6, 0xFFFFFF, 0, 50, 0xAEFF, 150, "Permanently", "Temporarily");
		
		actionSelector.setListener(this);
		durationSelector.setListener(this);
		
		// Bound to config 559, which isHostBanChecked reads back; it stays hidden until Mute or
		// Ban is chosen.
		hostBanCheckbox = addConfigButton(10, 140, 18, 18, "CheckBox", "Toggle", 6, 7, 559, 1).setVisible(false);
		hostWarningText = addLabel(30, 141, "Host ban", 1, 0xFF8000, false, true, false).setVisible(false);
		
		// Holds the duration label and dropdown; it is hidden for the undo actions.
		durationPanel = addChild(10, 102, 300, 150);
		durationPanel.addLabel(0, 0, "Duration", 0, 0xFF8000, false, true, false);
		timeFields = addChild(130, 102, 150, 80);
		timeFields.addLabel(0, 0, "Days", 0, 0xFF8000, false, true, false);
		dayField = timeFields.addInputField(0, 15, 33, 19, "SmallTextArea", 1, 0xFFFFFF, true, true, 0, 3, 3, "DD").withText("0");
		dayField.actionListener = inputHandler;
		timeFields.addLabel(40, 0, "Hours", 0, 0xFF8000, false, true, false);
		hourField = timeFields.addInputField(40, 15, 33, 19, "SmallTextArea", 1, 0xFFFFFF, true, true, 0, 2, 2, "HH").withText("0");
		hourField.actionListener = inputHandler;
		timeFields.addLabel(80, 0, "Minutes", 0, 0xFF8000, false, true, false);
		minuteField = timeFields.addInputField(80, 15, 33, 19, "SmallTextArea", 1, 0xFFFFFF, true, true, 0, 2, 2, "MM").withText("0");
		minuteField.actionListener = inputHandler;
		// The time fields stay hidden until Temporarily is chosen.
		timeFields.setVisible(false);
		
		// focus order between the duration fields
		hourField.nextFocus = minuteField;
		dayField.nextFocus = hourField;
		minuteField.nextFocus = dayField;
		
		/* Confirm and cancel buttons. */
		confirmButton = addHoverButton((getWidth() / 2) - 100, 180, 70, 18, "Confirm", "SmallButton", new int[]{ 0, 1 });
		confirmButton.actionListener = inputHandler;
		addCenteredLabel(confirmButton, 0, -1, "Confirm", 0, 0xFF00, true);
		cancelButton = addHoverButton((getWidth() / 2) + 30, 180, 70, 18, "Cancel", "SmallButton", new int[]{ 0, 1 });
		cancelButton.actionListener = inputHandler;
		addCenteredLabel(cancelButton, 0, -1, "Cancel", 0, 0xff0000, true);
		// Status line written by setInfo for validation and sending messages.
		infoText = addLabel(getWidth() / 2, 160, "", 0, 0xFF00, true, true, false);
		
		durationPanel.addDropdown(0, 13, 0, durationSelector, "ExpandBox", new int[] { 4, 5 }, new int[] { 6, 7 });
		addDropdown(218, 44, 0, actionSelector, "ExpandBox", new int[] { 4, 5 }, new int[] { 6, 7 });
		
		return this;
	}
	
	public final void setName(String name) {
		playerNameField.setText(name);
	}
	
	final void setInfo(String info) {
		infoText.setText(info);
	}

	/**
	 * Checks the entered values and shows the matching status message.
	 */
	boolean validateInput() {
		// A reason is required only for Mute (1) and Ban (2). It is checked before the name, so
		// when both are empty the reason message shows.
		int actionType = actionSelector.findSelectedIndex();
		if ((actionType == 1 || actionType == 2) && reasonField.getText().isEmpty()) {
			setInfo("You must input a reason for that action.");
			return false;
		}
		if (playerNameField.getText().isEmpty()) {
			setInfo("You must input a player name.");
			return false;
		}
		setInfo("Sending action...");
		return true;
	}

	boolean isHostBanChecked() {
		// Reads the client variable the host checkbox is bound to; 1 means checked.
		return Client.instance.variables[559] == 1;
	}

	@Override
	public final void onItemSelected(TabbedPanel source) {
		if(source == durationSelector) {
			actionSelector.relayout(false);
		} else if(source == actionSelector) {
			durationSelector.relayout(false);
		}
	}

	@Override
	public final void onItemSelectedAt(TabbedPanel source, int key) {
		if(source == durationSelector) {
			if(key == 0) {
				timeFields.setVisible(false);
			} else {
				timeFields.setVisible(true);
			}
		} else if(source == actionSelector) {
			if(key == 1) {
				hostWarningText.setText("Host Mute");
				hostWarningText.setVisible(true);
				hostBanCheckbox.setVisible(true);
			} else if(key == 2) {
				hostWarningText.setText("Host Ban");
				hostWarningText.setVisible(true);
				hostBanCheckbox.setVisible(true);
			} else {
				hostWarningText.setVisible(false);
				hostBanCheckbox.setVisible(false);
			}
			// Duration controls apply only to Jail, Mute and Ban. For these actions the time
			// fields also follow the duration choice, so switching back from an undo action
			// restores them.
			if(key == 0 || key == 1 || key == 2) {
				timeFields.setVisible((durationSelector.findSelectedIndex() == 1));
				durationPanel.setVisible(true);
			} else {
				timeFields.setVisible(false);
				durationPanel.setVisible(false);
			}
		}
	}

	/**
	 * Show and hide need no work here.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

}
