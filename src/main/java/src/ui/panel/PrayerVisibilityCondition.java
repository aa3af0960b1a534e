/*
 * Decides which bank entries are shown for the tab held in varp 600. With tab 0, the entry with id
 * 2000 is always accepted, and so is any entry whose link has task data. For any other tab t, only
 * the entry with id 2000 + t is accepted, and only if its link has task data; for example, tab 3
 * accepts id 2003.
 */
package src.ui.panel;

import src.Client;
import src.g.render.Filter;
import src.g.render.InterfaceData;

/**
 * Filters entries by the tab stored in varp 600.
 */
final class PrayerVisibilityCondition extends Filter {

    PrayerVisibilityCondition(BankWidget owner) {
    }

    @Override
    public final boolean accepts(InterfaceData data) {
        int type;
        // Varp 600 is read once into type, so both branches test the same value.
        if ((type = Client.varps.getVarp(600)) == 0) {
            if (data.getId() != 2000 && (data.link == null || data.link.getTaskData() == null)) {
                return false;
            } else {
                return true;
            }
        }

        // Checking link before getTaskData() keeps a null link from being dereferenced.
        if (data.getId() - 2000 == type && data.link != null && data.link.getTaskData() != null) {
            return true;
        } else {
            return false;
        }
    }
}
