/*
 * Handles input for the staff tools window. It filters keys typed into its text fields. On Confirm
 * it reads the form, validates it through StaffInterface and writes one staff action packet.
 * Cancel clears the name and reason and closes interfaces.
 */
package src.ui.panel;

import src.Client;
import src.g.render.CharSets;
import src.g.render.Widget;
import src.io.PacketBuffer;
import src.game.ui.widget.listener.InputAdapter;

final class StaffActionHandler extends InputAdapter {

	private StaffInterface staffInterface;
	
	StaffActionHandler(StaffInterface staffInterface) {
		this.staffInterface = staffInterface;
	}
	
	@Override
	public final boolean isKeyBlocked(Widget source, int key) {
		// The name and reason fields accept any key except the characters in CharSets.htmlChars.
		if(source == staffInterface.reasonField || source == staffInterface.playerNameField) {
			for(char c : CharSets.htmlChars)
				if(key == c) {
					return true;
				}
			return false;
		} else if(key == 8 || key == 9 || Character.isDigit((char) key))
			return false;
		return true;
	}
	
	@Override
	public final void onClick(Widget source) {
		if (source == staffInterface.confirmButton) {
			if (staffInterface.validateInput()) {
				String name = staffInterface.playerNameField.getText();
				String reason = staffInterface.reasonField.getText();
				int actionType = staffInterface.actionSelector.findSelectedIndex();
				boolean temporary = staffInterface.durationSelector.findSelectedIndex() == 1;
				boolean hostBan = staffInterface.isHostBanChecked();
				int days = 0, hours = 0, minutes = 0;
				try {
					// An empty field counts as zero.
					days = staffInterface.dayField.getText().isEmpty() ? 0 : Integer.parseInt(staffInterface.dayField.getText());
					hours = staffInterface.hourField.getText().isEmpty() ? 0 : Integer.parseInt(staffInterface.hourField.getText());
					minutes = staffInterface.minuteField.getText().isEmpty() ? 0 : Integer.parseInt(staffInterface.minuteField.getText());
				} catch (Exception e) {
					staffInterface.setInfo("Invalid duration");
				}
				// The frame is written under the lock on the shared outgoing buffer so its fields
				// stay together. The order is opcode 244, name, reason, action index, temporary
				// flag and host flag, then three shorts for temporary actions.
				synchronized (PacketBuffer.outgoing) {
					PacketBuffer.outgoing.writeOpcodeFrame(244);
					PacketBuffer.outgoing.writeString(name);
					PacketBuffer.outgoing.writeString(reason);
					PacketBuffer.outgoing.writeByte(actionType);
					PacketBuffer.outgoing.writeByte(temporary ? 1 : 0);
					PacketBuffer.outgoing.writeByte(hostBan ? 1 : 0);
					// the duration is only sent for temporary actions
					if (temporary) {
						PacketBuffer.outgoing.writeShort(days);
						PacketBuffer.outgoing.writeShort(hours);
						PacketBuffer.outgoing.writeShort(minutes);
					}
					PacketBuffer.outgoing.endOpcodeFrame();
				}
			}
		} else if (source == staffInterface.cancelButton) {
			staffInterface.playerNameField.setText("");
			staffInterface.reasonField.setText("");
			Client.instance.closeInterfaces();
		}
	}

}
