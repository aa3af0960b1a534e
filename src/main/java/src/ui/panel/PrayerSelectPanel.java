/*
 * Builds the quick-prayer selection panel: a 5-column grid of prayer icons, a translucent
 * rectangle over them, one checkbox per prayer keyed by the prayer's index, and a Confirm button.
 * Both passes walk Prayer.values() in the same order, so icon k and checkbox k share a cell. Each
 * checkbox is attached to the prayer's effect groups. Confirm runs PrayerSaveListener.
 */
package src.ui.panel;

import src.g.layout.Observers;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Interface panel for activating and deactivating quick prayers.
 */
public final class PrayerSelectPanel extends Widget {
    
    /** Start offset for prayer level variables. */
    static final int PRAYER_LEVEL_START = 550;

    /**
     * These static groups are shared across panel instances; a checkbox is attached to every group
     * its prayer lists.
     */
    static final Observers defenceGroup = new Observers();
    static final Observers strengthGroup = new Observers();
    static final Observers attackGroup = new Observers();
    static final Observers overheadGroup = new Observers();

    /**
     * PrayerSaveListener reads varps from PRAYER_LEVEL_START up to this value, so only ids below
     * it are saved.
     */
    static int nextPrayerId = PRAYER_LEVEL_START;

    private InputAdapter confirmListener = new PrayerSaveListener(this);

    public PrayerSelectPanel(int width) {
        super(30, 190, 261);
    }
    
    public final PrayerSelectPanel build() {
        Widget layout = this;
        layout.clearChildren();
        layout.addSprite(0, 20, "Line", 0, 256);
        layout.addSprite(0, 237, "Line", 0, 256);
        layout.addLabel(5, 5, "Select your quick prayers:", 0, 0xFF981F, false, true, false);

        int index = 0;
        int col = 0;
        int row = 0;
        for (Prayer prayer : Prayer.values()) {
            int width = prayer.getWidth();
            int height = prayer.getHeight();
            // The icon is centred in its 35-pixel cell and shifted one pixel left; a 25-pixel-wide
            // icon in column 2 lands at x = 10 + 70 + 5 − 1 = 84.
            layout.addSprite(10 + col % 5 * 35 + (35 - width) / 2 - 1, 30 + row * 35 + (35 - height) / 2, "prayeron", index, 256);

            col++;
            index++;
            // row is col / 5, so every fifth prayer starts a new row.
            row = col / 5;
        }

        // The rectangle is added after the icons, so it is drawn over them.
        layout.addRectangle(0, 23, 190, 214, 0xFFFFFF, 0xFFFFFF, 35, true);

        index = 0;
        row = 0;
        Widget toggle = null;
        for (Prayer prayer : Prayer.values()) {
            toggle = layout.addConfigButton(10 + index % 5 * 35, 30 + row * 35, 14, 15, "CheckBox", "Select",
                    1, 0, prayer.getIndex(), 0);

            // A prayer whose effects are null is attached to no group.
            if (prayer.getEffects() != null) {
                for (Observers effectSet : prayer.getEffects()) {
                    effectSet.attach(toggle);
                }
            }

            index++;
            row = index / 5;
        }

        layout.addHoverButton(64, 240, 63, 21, "Confirm", "QuickPrayer", new int[] {0, 1})
                .setHoverText(0, -20, "Save settings", 65280, 0xFFFFFFF, 0, 1).actionListener = confirmListener;

        layout.addLabel(107, 245, "Confirm", 0, 0xFF981F, true, true, false);
        return this;
    }

    @Override
    public final Widget createWidget() {
        return build();
    }
}
