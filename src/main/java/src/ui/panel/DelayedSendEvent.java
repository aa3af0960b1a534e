package src.ui.panel;

import src.Client;
import src.effect.TimedEffect;

/**
 * Sends the typed item name once the event has run down.
 */
final class DelayedSendEvent extends TimedEffect {

	private ActionListener2 owner;

    DelayedSendEvent(ActionListener2 owner, int delay, int cycles) {
		super(delay, cycles);
		this.owner = owner;
	}
    
    @Override
    public final void execute() {
    	// Sends only when getFrameCount() reports 1, so the earlier runs of the event do nothing.
    	if(getFrameCount() == 1) {
    		System.out.println("Executing event.");
    		String msg = owner.owner.itemNameField.getText();
			Client.instance.sendTextInput(msg, 5);
    	}
    }

}
