/*
 * Lists the curses shown on the quick-curse panel, each with its icon size, the Observers groups
 * its checkbox joins, and a sequential id. Ids are handed out by CurseSelectPanel.nextCurseId as
 * the constants are built, so declaration order fixes each curse's id, its grid cell and its bit
 * in the saved value.
 */
package src.ui.panel;

import src.g.layout.Observers;

/**
 * Enum of available curses.
 */
enum Curse {
    PROTECT_ITEM(25, 27),
    SAP_WARRIOR(21, 22, CurseSelectPanel.sapGroup),
    SAP_RANGER(22, 22, CurseSelectPanel.sapGroup),
    SAP_MAGE(22, 25, CurseSelectPanel.sapGroup),
    SAP_SPIRIT(24, 22, CurseSelectPanel.leechGroup),
    BERSERKER(20, 28),
    DEFLECT_SUMMONING(27, 26, CurseSelectPanel.deflectGroup),
    DEFLECT_MAGIC(26, 26, CurseSelectPanel.deflectGroup),
    DEFLECT_MISSILES(27, 26, CurseSelectPanel.deflectGroup),
    DEFLECt_MELEE(26, 26, CurseSelectPanel.deflectGroup),
    LEECH_ATTACK(26, 23, CurseSelectPanel.leechGroup),
    LEECH_RANGED(25, 23, CurseSelectPanel.leechGroup),
    LEECH_MAGIC(27, 23, CurseSelectPanel.leechGroup),
    LEECH_DEFENSE(23, 23, CurseSelectPanel.leechGroup),
    LEECH_STRENGTH(26, 24, CurseSelectPanel.leechGroup),
    LEECH_ENERGY(24, 23, CurseSelectPanel.leechGroup),
    LEECH_SPECIAL_ATTACK(23, 23, CurseSelectPanel.leechGroup),
    WRATH(19, 23, CurseSelectPanel.deflectGroup),
    SOUL_SPLIT(24, 20, CurseSelectPanel.deflectGroup),
    /**
     * TURMOIL is the only curse in two groups, so its checkbox is attached to both the sap and
     * leech groups.
     */
    TURMOIL(30, 20, CurseSelectPanel.sapGroup, CurseSelectPanel.leechGroup);

    private int width;
    private int height;
    /**
     * Every constant that shares an Observers instance here has its checkbox attached to that same
     * instance by CurseSelectPanel.
     */
    private Observers[] groups;
    private int curseId;

    /**
     * Width and height are the icon's pixel size, used to centre it in a 35-pixel cell. With no
     * extra sets, groups is an empty array, not null.
     */
    Curse(int width, int height, Observers... groups) {
        this.width = width;
        this.height = height;
        this.groups = groups;
        // The counter starts at 580, so the 20 constants get ids 580 (PROTECT_ITEM) through 599
        // (TURMOIL), leaving nextCurseId at 600. Reordering or inserting constants shifts every
        // later id.
        this.curseId = CurseSelectPanel.nextCurseId++;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final Observers[] getGroups() {
        return groups;
    }

    public final int getCurseId() {
        return curseId;
    }
}
