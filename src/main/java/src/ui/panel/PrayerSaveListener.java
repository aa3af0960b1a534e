/*
 * Packs the checked quick prayers into one value and writes it to varp 2. Each varp from
 * PRAYER_LEVEL_START up to, but not including, nextPrayerId becomes one bit, and bit 0 is left
 * clear.
 */
package src.ui.panel;

import src.Client;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for the prayer quick save button.
 */
final class PrayerSaveListener extends InputAdapter {

    PrayerSaveListener(PrayerSelectPanel panel) {}

    @Override
    public final void onClick(Widget source) {
        int quickValue = 0;
        // flag counts up alongside level, so varp 550 maps to bit 1 and varp 552 to bit 3. If
        // nextPrayerId still equals the start value, the loop is skipped and 0 is written.
        for (int level = PrayerSelectPanel.PRAYER_LEVEL_START, flag = 0; level < PrayerSelectPanel.nextPrayerId; level++) {
            // the prayer bits start at bit 1
            flag++;
            if (Client.varps.getVarp(level) != 0) {
                quickValue |= 1 << flag;
            }
        }
        // The whole value is written at once, so prayers that are unchecked have their bits
        // cleared.
        Client.varps.setVarp(2, quickValue);
    }
}
