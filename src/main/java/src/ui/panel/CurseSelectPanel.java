/*
 * Builds the quick-curse selection panel: a 5-column grid of curse icons, a translucent rectangle
 * over them, one checkbox per curse bound to that curse's id, and a Confirm button. Both grid
 * passes walk Curse.values() in the same order, so icon k and checkbox k share a cell. Checkboxes
 * are attached to the shared sap, leech and deflect groups. Confirm runs CurseSaveListener, which
 * packs the checked curses into one value.
 */
package src.ui.panel;

import src.g.layout.Observers;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Interface panel for activating and deactivating quick curses.
 */
public final class CurseSelectPanel extends Widget {

    /** Start offset for curse level variables. */
    static final int CURSE_LEVEL_START = 580;

    /**
     * These groups are static, so they are shared by every panel instance and by the Curse
     * constants that reference them.
     */
    static final Observers sapGroup = new Observers();
    static final Observers leechGroup = new Observers();
    static final Observers deflectGroup = new Observers();

    /**
     * Curse constructors advance this counter. After the enum is initialised it is one past the
     * last curse id, which is where CurseSaveListener stops.
     */
    static int nextCurseId = CURSE_LEVEL_START;

    private InputAdapter confirmListener = new CurseSaveListener(this);

    public CurseSelectPanel(int width) {
        super(31, 190, 261);
    }

    public final CurseSelectPanel build() {
        Widget layout = this;
        layout.clearChildren();
        layout.addSprite(0, 20, "Line", 0, 256);
        layout.addSprite(0, 237, "Line", 0, 256);
        layout.addLabel(5, 5, "Select your quick curses:", 0, 0xFF981F, false, true, false);

        int index = 0;
        int col = 0;
        int row = 0;
        for (Curse curse : Curse.values()) {
            int width = curse.getWidth();
            int height = curse.getHeight();
            // Each icon is centred in a 35-pixel cell, and x is shifted one pixel left. For
            // SAP_WARRIOR (21×22, index 1), x = 10 + 35 + 7 − 1 = 51 and y = 30 + 0 + 6 = 36.
            layout.addSprite(10 + col % 5 * 35 + (35 - width) / 2 - 1, 30 + row * 35 + (35 - height) / 2, "CursesOn", index, 256);

            col++;
            index++;
            // Five cells per row, so the 20 curses fill 4 rows.
            row = col / 5;
        }

        // The rectangle is added after the icons, so it draws over them.
        layout.addRectangle(0, 23, 190, 214, 0xFFFFFF, 0xFFFFFF, 35, true);

        index = 0;
        row = 0;
        Widget toggle = null;
        for (Curse curse : Curse.values()) {
            // The checkbox sits at the top-left corner of the curse's cell and carries the curse's
            // id.
            toggle = layout.addConfigButton(10 + index % 5 * 35, 30 + row * 35, 14, 15, "CheckBox", "Select",
                    1, 0, curse.getCurseId(), 0);

            if (curse.getGroups() != null) {
                for (Observers group : curse.getGroups()) {
                    group.attach(toggle);
                }
            }

            index++;
            row = index / 5;
        }

        // The hover text appears 20 pixels above the button; clicks go to confirmListener.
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
