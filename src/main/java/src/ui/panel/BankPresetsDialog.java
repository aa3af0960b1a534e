/*
 * Builds a fixed-size bank presets window with a title, a close button, a "Configure Presets"
 * button and a scrolling list of 15 preset rows. Each row is a "Withdraw" hover button with a name
 * label, and the first nine rows also show a Ctrl shortcut hint. handleKey lets Ctrl+1 to Ctrl+9
 * send a withdraw request for the matching preset straight to the outgoing packet buffer without
 * clicking a row.
 */
package src.ui.panel;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import src.g.render.Widget;
import src.io.PacketBuffer;

public final class BankPresetsDialog extends Widget {
    public BankPresetsDialog(int z) {
        super(68, new Dimension(177, 247));
    }

    @Override
    public final Widget build() {
        this.clearChildren();
        this.updateCenterOffset();
        this.addSprite(0, 0, "SoundBackground", 0);
        Widget closeButton = this.addHoverButton(150, 3, 16, 16, "Close", "CloseButton", new int[]{0, 1});
        closeButton.actionType = 3;
        this.addLabel(88, 4, "Bank Presets", 2, 16226319, true, true, false);
        this.addSprite(7, 46, "Line", 0).lineWidth = 163;
        Widget configureButton = this.addRectangle(7, 22, 163, 23, 13421772, 16777215, 20, true).setHash(2000, false);
        configureButton.actionType = 1;
        configureButton.tooltip = "Configure Presets";
        this.addLabel(88, 27, "Configure Presets", 1, 13412955, true, true, false);
        Widget presetList;
        // Scrollable container holding every preset row; rows are positioned relative to it, not
        // to the dialog.
        presetList = this.addChild(7, 49, 163, 192, 500, true);
        int i = 0;

        while (i < 15) {
            // Rows are 22 px tall, so row i starts at y = i * 22 (row 14 at 308).
            Widget withdrawButton = presetList.addHoverButton(0, i * 22, 147, 22, "Withdraw", "Buttons", new int[]{10, 11});
            withdrawButton.hoverable = true;
            // Withdraw buttons use hashes 0-14 and name labels use 1000-1014, keeping the two
            // kinds of row widget apart.
            withdrawButton.setHash(i, false);
            Widget presetLabel = presetList.addLabel(5, i * 22 + 5, "None", 0, 13412955, false, true, false);
            presetLabel.hoverable = true;
            presetLabel.setHash(i + 1000, false);
            // Only rows 0-8 get a hint, because the key handler only covers digits 1 to 9.
            if (i + 1 <= 9) {
                presetList.addLabel(105, i * 22 + 5, "Ctrl + " + (i + 1), 0, 13412955, false, true, false);
            }
            ++i;
        }
        // 15 rows of 22 px give 330, so the scroll range matches the full list exactly.
        presetList.scrollHeight = 330;
        return this;
    }

    // Ctrl+1 to Ctrl+9 withdraws the matching preset
    @Override
    public final boolean handleKey(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (!keyEvent.isControlDown() || keyCode < KeyEvent.VK_1 || keyCode > KeyEvent.VK_9) {
            return false;
        }
        // Maps the key to a zero-based preset: VK_1 gives 8 - 8 = 0 and VK_9 gives 8 - 0 = 8.
        int preset = 8 - (KeyEvent.VK_9 - keyCode);
        // The outgoing buffer is shared, so the lock keeps the opcode, this widget's id and the
        // preset index together in one message.
        synchronized (PacketBuffer.outgoing) {
            PacketBuffer.outgoing.writeOpcode(190);
            PacketBuffer.outgoing.writeByte(this.id);
            PacketBuffer.outgoing.writeInt(preset);
        }
        return true;
    }
}
