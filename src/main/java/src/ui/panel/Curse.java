package src.ui.panel;

import src.g.layout.Observers;

/**
 * Enum of available curses.
 */
enum Curse {
    /**
     * Declaration order fixes each constant's icon frame and the id taken from nextCurseId.
     * Inserting or reordering constants shifts every later id and its saved bit.
     */
    PROTECT_ITEM(25, 27),
    SAP_WARRIOR(21, 22, CurseSelectPanel.sapSprites),
    SAP_RANGER(22, 22, CurseSelectPanel.sapSprites),
    SAP_MAGE(22, 25, CurseSelectPanel.sapSprites),
    SAP_SPIRIT(24, 22, CurseSelectPanel.leechSprites),
    BERSERKER(20, 28),
    DEFLECT_SUMMONING(27, 26, CurseSelectPanel.deflectSprites),
    DEFLECT_MAGIC(26, 26, CurseSelectPanel.deflectSprites),
    DEFLECT_MISSILES(27, 26, CurseSelectPanel.deflectSprites),
    DEFLECt_MELEE(26, 26, CurseSelectPanel.deflectSprites),
    LEECH_ATTACK(26, 23, CurseSelectPanel.leechSprites),
    LEECH_RANGED(25, 23, CurseSelectPanel.leechSprites),
    LEECH_MAGIC(27, 23, CurseSelectPanel.leechSprites),
    LEECH_DEFENSE(23, 23, CurseSelectPanel.leechSprites),
    LEECH_STRENGTH(26, 24, CurseSelectPanel.leechSprites),
    LEECH_ENERGY(24, 23, CurseSelectPanel.leechSprites),
    LEECH_SPECIAL_ATTACK(23, 23, CurseSelectPanel.leechSprites),
    WRATH(19, 23, CurseSelectPanel.deflectSprites),
    SOUL_SPLIT(24, 20, CurseSelectPanel.deflectSprites),
    TURMOIL(30, 20, CurseSelectPanel.sapSprites, CurseSelectPanel.leechSprites);

    private int width;
    private int height;
    private Observers[] sprites;
    private int curseId;

    /**
     * Width and height are the icon's pixel size, used to centre it in a 35-pixel cell. With no
     * extra sets, sprites is an empty array, not null.
     */
    Curse(int width, int height, Observers... extra) {
        this.width = width;
        this.height = height;
        this.sprites = extra;
        this.curseId = CurseSelectPanel.nextCurseId++;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final Observers[] getSprites() {
        return sprites;
    }

    public final int getCurseId() {
        return curseId;
    }
}
