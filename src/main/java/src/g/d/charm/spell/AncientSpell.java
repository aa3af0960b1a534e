/*
 * Defines the Ancient spellbook as a fixed table of enum constants. Each constant carries its
 * required level, category, cast target, combat flag, display name, description and rune cost.
 * Both constructors lead into one that stores these values, turns an empty rune list into null and
 * counts the description's lines once, so callers need not split the text again. Callers read
 * everything through the SpellData getters. Teleports are built with the full constructor and
 * CastType.NONE, while combat spells use the shorter form, which fills in the cast target and
 * combat flag.
 */
package src.g.d.charm.spell;

/**
 * Declaration order sets each constant's ordinal(), which SpellData exposes. Inserting or
 * reordering constants changes the ordinal of every spell after that point. The levels
 * rise with declaration order but have gaps.
 */
public enum AncientSpell implements SpellData {

    /**
     * Passes no rune requirements, so the constructor replaces the empty varargs array with null
     * and getRunes() returns null for this spell. Its description has two line breaks, giving a
     * line count of 3.
     */
    HOME_TELEPORT(
            0,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Home Teleport",
            "Requires no runes. Warning: This\n spell takes a long time to cast and\n will be interrupted by combat."
    ),

    /**
     * The first combat spell: no CastType is given, so the shorter constructor is chosen and the
     * cast target becomes ENTITY_CAST. Requirements are written count first, here two chaos, two
     * death, one fire and one air.
     */
    SMOKE_RUSH(
            50,
            SpellCategory.COMBAT,
            true,
            "Smoke Rush",
            "A single target smoke attack",

            new RuneRequirement(2, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(1, Rune.FIRE),
            new RuneRequirement(1, Rune.AIR)),
    SHADOW_RUSH(
            52,
            SpellCategory.COMBAT,
            true,
            "Shadow Rush",
            "A single target shadow attack",

            new RuneRequirement(2, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(1, Rune.AIR),
            new RuneRequirement(1, Rune.SOUL)),

    /**
     * Teleports pass CastType.NONE and false explicitly through the full constructor, so
     * isCombat() is false and getSpellType() is TELEPORT for every teleport constant.
     */
    PADDEWWA_TELEPORT(
            54,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Paddewwa Teleport",
            "Teleports you to Paddewwa",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(1, Rune.FIRE),
            new RuneRequirement(1, Rune.AIR)
    ),

    BLOOD_RUSH(
            56,
            SpellCategory.COMBAT,
            true,
            "Blood Rush",
            "A single target blood attack",

            new RuneRequirement(2, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(1, Rune.BLOOD)),

    ICE_RUSH(
            58,
            SpellCategory.COMBAT,
            true,
            "Ice Rush",
            "A single target ice attack",

            new RuneRequirement(2, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(2, Rune.WATER)),

    SENNTISTEM_TELEPORT(
            60,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Senntisten Teleport",
            "Teleports you to Senntisten",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(1, Rune.SOUL)
    ),
    /**
     * Miasmic spells list Rune.ZURIEL_STAFF with a count of 1 in the same requirement array as the
     * runes, so code reading getRunes() sees it as one more entry among them.
     */
    MIASMIC_RUSH(
            61,
            SpellCategory.COMBAT,
            true,
            "Miasmic Rush",
            "A single target miasmic attack",
            new RuneRequirement(1, Rune.ZURIEL_STAFF),
            new RuneRequirement(2, Rune.CHAOS),
            new RuneRequirement(1, Rune.EARTH),
            new RuneRequirement(1, Rune.SOUL)
    ),

    SMOKE_BURST(
            62,
            SpellCategory.COMBAT,
            true,
            "Smoke Burst",
            "A multi-target smoke aattack",

            new RuneRequirement(4, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(2, Rune.FIRE),
            new RuneRequirement(2, Rune.AIR)),

    SHADOW_BURST(
            64,
            SpellCategory.COMBAT,
            true,
            "Shadow Burst",
            "A multi-target shadow attack",

            new RuneRequirement(4, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(1, Rune.AIR),
            new RuneRequirement(2, Rune.SOUL)),

    KHARYRLL_TELEPORT(
            66,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Kharyrll Teleport",
            "Teleports you to Kharyrll",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(1, Rune.BLOOD)
    ),
    BLOOD_BURST(
            68,
            SpellCategory.COMBAT,
            true,
            "Blood Burst",
            "A multi-target blood attack",

            new RuneRequirement(4, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(2, Rune.BLOOD)),

    ICE_BURST(
            70,
            SpellCategory.COMBAT,
            true,
            "Ice Burst",
            "A multi-target ice attack",

            new RuneRequirement(4, Rune.CHAOS),
            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(4, Rune.WATER)),

    LASSAR_TELEPORT(
            72,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Lassar Teleport",
            "Teleports you to Lassar",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(4, Rune.WATER)
    ),

    MIASMIC_BURST(
            73,
            SpellCategory.COMBAT,
            true,
            "Miasmic Burst",
            "A multi-target miasmic attack",
            new RuneRequirement(1, Rune.ZURIEL_STAFF),
            new RuneRequirement(4, Rune.CHAOS),
            new RuneRequirement(2, Rune.EARTH),
            new RuneRequirement(2, Rune.SOUL)
    ),

    /**
     * The single line break gives a line count of 2. The leading space of the second line is kept,
     * because split removes only the newline itself.
     */
    SMOKE_BLITZ(
            74,
            SpellCategory.COMBAT,
            true,
            "Smoke Blitz",
            "A single target strong smoke\n aattack",

            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(2, Rune.BLOOD),
            new RuneRequirement(2, Rune.FIRE),
            new RuneRequirement(2, Rune.AIR)),

    SHADOW_BLITZ(
            76,
            SpellCategory.COMBAT,
            true,
            "Shadow Blitz",
            "A single target strong shadow\n attack",

            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(2, Rune.BLOOD),
            new RuneRequirement(2, Rune.AIR),
            new RuneRequirement(2, Rune.SOUL)),

    DAREEYAK_TELEPORT(
            78,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Dareeyak Teleport",
            "Teleports you to Dareeyak",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(3, Rune.FIRE),
            new RuneRequirement(2, Rune.AIR)
    ),

    BLOOD_BLITZ(
            80,
            SpellCategory.COMBAT,
            true,
            "Blood Blitz",
            "A single target strong blood\n attack",

            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(4, Rune.BLOOD)),

    ICE_BLITZ(
            82,
            SpellCategory.COMBAT,
            true,
            "Ice Blitz",
            "A single target strong ice attack",

            new RuneRequirement(2, Rune.DEATH),
            new RuneRequirement(2, Rune.BLOOD),
            new RuneRequirement(3, Rune.WATER)),


    CARRALLANGAR_TELEPORT(
            84,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Carrallangar Teleport",
            "Teleports you to Carrallangar",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(2, Rune.SOUL)
    ),

    MIASMIC_BLITZ(
            85,
            SpellCategory.COMBAT,
            true,
            "Miasmic Blitz",
            "A strong single target miasmic\n attack",
            new RuneRequirement(1, Rune.ZURIEL_STAFF),
            new RuneRequirement(1, Rune.BLOOD),
            new RuneRequirement(1, Rune.EARTH),
            new RuneRequirement(3, Rune.SOUL)),

    SMOKE_BARRAGE(
            86,
            SpellCategory.COMBAT,
            true,
            "Smoke Barrage",
            "A multi-target strong smoke\n attack",

            new RuneRequirement(4, Rune.DEATH),
            new RuneRequirement(2, Rune.BLOOD),
            new RuneRequirement(4, Rune.FIRE),
            new RuneRequirement(4, Rune.AIR)),

    SHADOW_BARRAGE(
            88,
            SpellCategory.COMBAT,
            true,
            "Shadow Barrage",
            "A multi-target strong shadow\n attack",

            new RuneRequirement(4, Rune.DEATH),
            new RuneRequirement(2, Rune.BLOOD),
            new RuneRequirement(4, Rune.AIR),
            new RuneRequirement(3, Rune.SOUL)),

    ANNAKARL_TELEPORT(
            90,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Annakarl Teleport",
            "Teleports you to Annakarl",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(2, Rune.BLOOD)
    ),
    BLOOD_BARRAGE(
            92,
            SpellCategory.COMBAT,
            true,
            "Blood Barrage",
            "A multi-target strong blood\n attack",

            new RuneRequirement(4, Rune.DEATH),
            new RuneRequirement(4, Rune.BLOOD),
            new RuneRequirement(1, Rune.SOUL)),

    ICE_BARRAGE(
            94,
            SpellCategory.COMBAT,
            true,
            "Ice Barrage",
            "A multi-target strong ice attack",

            new RuneRequirement(4, Rune.DEATH),
            new RuneRequirement(2, Rune.BLOOD),
            new RuneRequirement(6, Rune.WATER)),

    GHORROCK_TELEPORT(
            96,
            SpellCategory.TELEPORT,
            CastType.NONE,
            false,
            "Ghorrock Teleport",
            "Teleports you to Ghorrock",
            new RuneRequirement(2, Rune.LAW),
            new RuneRequirement(3, Rune.WATER)
    ),
    /**
     * The last constant ends with a semicolon, which the enum needs before its fields and
     * constructors can follow.
     */
    MIASMIC_BARRAGE(
            97,
            SpellCategory.COMBAT,
            true,
            "Miasmic Barrage",
            "A multi-target miasmic strong\n attack",
            new RuneRequirement(1, Rune.ZURIEL_STAFF),
            new RuneRequirement(4, Rune.BLOOD),
            new RuneRequirement(4, Rune.EARTH),
            new RuneRequirement(4, Rune.SOUL)
    );


    /**
     * Ranges from 0 for HOME_TELEPORT to 97 for MIASMIC_BARRAGE.
     */
    private final int level;
    private final SpellCategory spellType;
    private final String name;
    private final String description;
    /**
     * Number of display lines in description, computed once in the constructor from its newline
     * breaks.
     */
    private final int lineCount;
    private final CastType castTarget;
    /**
     * False only for the teleport constants, since the shorter constructor always forwards true.
     */
    private final boolean combat;
    /**
     * Null rather than empty when a spell has no requirements; otherwise the varargs array as
     * passed in.
     */
    private final RuneRequirement[] runes;

    /**
     * Main constructor, reached by every constant either directly or through the shorter form. The
     * description must be non-null, because it is split to compute the line count.
     */
    AncientSpell(int level, SpellCategory spellType, CastType castTarget, boolean combat, String name, String description, RuneRequirement... runes) {
        this.level = level;
        this.name = name;
        this.description = description;
        this.spellType = spellType;
        this.combat = combat;
        this.castTarget = castTarget;
        // Normalizes spells with no runes to null, so "no requirements" has a single
        // representation; a caller must check for null before iterating.
        if (runes != null && runes.length > 0) {
            this.runes = runes;
        } else {
            this.runes = null;
        }
        // String.split drops trailing empty strings, so a description ending in a newline counts
        // no extra line. A description with no newline counts as one line.
        String[] lines = description.split("\n");
        lineCount = lines.length;
    }

    /**
     * Shorter form used by combat spells. It forwards ENTITY_CAST as the cast target and the
     * literal true as the combat flag.
     */
    AncientSpell(int level, SpellCategory spellType, boolean combat, String name, String description, RuneRequirement... runes) {
        this(level, spellType, CastType.ENTITY_CAST, true, name, description, runes);
    }

    /**
     * Returns the stored array without copying. It is null for a spell built with no requirements,
     * such as HOME_TELEPORT.
     */
    @Override
    public final RuneRequirement[] getRunes() {
        return runes;
    }

    @Override
    public final int getLevel() {
        return level;
    }
    @Override
    public final SpellCategory getSpellType() {
        return spellType;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final CastType getCastTarget() {
        return castTarget;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    /**
     * Precomputed in the constructor, so repeated calls do no string work.
     */
    @Override
    public final int getLineCount() {
        return lineCount;
    }

    /**
     * Both keys are identical for every ancient spell, so they identify the spellbook as a whole
     * rather than a single spell.
     */
    @Override
    public final String getEnabledKey() {
        return "AncientsSpellsEnabled";
    }

    @Override
    public final String getDisabledKey() {
        return "AncientsSpellsDisabled";
    }

    @Override
    public final boolean isCombat() {
        return combat;
    }
}
