/*
 * Routes input of the item lookup panel: text typed in the item name field is sent to the client
 * either at once on Enter or through a delayed event, and clicks on two tabs switch between the
 * inventory and presets panels.
 */
package src.ui.panel;

import java.awt.event.KeyEvent;

import src.Client;
import src.effect.EffectScheduler;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Handles key and click input of the item lookup panel.
 */
final class ActionListener2 extends InputAdapter {

	final ItemLookupPanel owner;

	ActionListener2(ItemLookupPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onKeyTyped(Widget source, int key) {
		// Any key from any source stops the pending delayed send first, so Enter leaves no second
		// send queued.
		if(owner.searchHelper != null) {
			owner.searchHelper.stop();
		}
		
		if(source == owner.itemNameField) {
			if(key == KeyEvent.VK_ENTER) {
				String msg = owner.itemNameField.getText();
				Client.instance.sendTextInput(msg, 5);
			} else {
				// Each keystroke replaces the delayed send with a fresh one.
				owner.searchHelper = new DelayedSendEvent(this, 2, 30);
				EffectScheduler.schedule(owner.searchHelper);
			}
		}
	}

	@Override
	public final void onClick(Widget source) {
		if(source == owner.lookupTab) {
			owner.lookupHelper.select(owner.inventoryPanel);
			owner.lookupTab.setVisible(false);
			owner.presetsTab.setVisible(true);
		} else if(source == owner.presetsTab) {
			owner.lookupHelper.select(owner.presetsPanel);
			owner.lookupTab.setVisible(true);
			owner.presetsTab.setVisible(false);
		}
	}

}
