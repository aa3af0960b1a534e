/*
 * Keeps an item's fourth action label in step with the client's withdraw mode. It writes
 * "Withdraw-" followed by the mode into actions[3], for example "Withdraw-10" for mode 10. The
 * mode is cached in data.lastMode, so the label is rebuilt only when the mode changes.
 */
package src.ui.panel;

import src.Client;
import src.g.render.InterfaceData;
import src.game.ui.widget.listener.NodeListener;

/**
 * Updates the withdraw text based on the current withdraw amount.
 */
final class WithdrawLabelUpdater implements NodeListener {

    WithdrawLabelUpdater(BankWidget owner) {
    }

    @Override
    public final void onNode(InterfaceData data) {
        int mode;
        // When the mode still equals lastMode, nothing is written and no new string is built.
        if (data.lastMode != (mode = Client.varps.withdrawMode)) {
            data.actions[3] = "Withdraw-" + mode;
            data.lastMode = mode;
        }
    }
}
