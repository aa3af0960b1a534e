/*
 * Defines the Lunar spellbook as a fixed set of enum constants and exposes them through the
 * SpellData getters. Each constant carries a required level, a SpellCategory, a CastType, a combat
 * flag, a display name, a description that may span several lines, and its rune costs. Constants
 * are built either by the full constructor or by a shorter one that fills in ENTITY_CAST and false
 * for the cast mode and combat flag. The constructor counts the description's lines once, so
 * getLineCount is a plain field read. Every field is final and set during class initialisation,
 * and LunarSpellPanel passes the whole values() array to its SpellBook superclass.
 */
package src.g.d.charm.spell;

/**
 * Constants are declared in non-decreasing order of level, from 65 up to 99, and values() returns
 * them in declaration order; placing a new spell among those of the same level keeps that
 * ordering.
 */
public enum LunarSpell implements SpellData {
	/**
	 * Passing no RuneRequirement gives the varargs parameter an empty array, which the constructor
	 * turns into null, so getRunes returns null for this constant only. Its description holds two
	 * line breaks, so lineCount is 3.
	 */
	HOME_TELEPORT(65, SpellCategory.TELEPORT, CastType.NONE, false, "Home Teleport", "Requires no runes. Warning: This\n spell takes a long time to cast and\n will be interrupted by combat."),
	/**
	 * Full-constructor entries spell out the cast type and combat flag themselves. Every entry
	 * that has runes lists Rune.ASTRAL as its first requirement. This one-line description gives
	 * lineCount 1.
	 */
	BAKE_PIE(65, SpellCategory.MISC, CastType.NONE, false, "Bake Pie", "Bake pies without a stove", new RuneRequirement(1, Rune.ASTRAL), new RuneRequirement(5, Rune.FIRE),
																								new RuneRequirement(4, Rune.WATER)),
	/**
	 * The shorter constructor applies here, so the stored cast mode is CastType.ENTITY_CAST and
	 * the combat flag is false. The same holds for MONSTER_EXAMINE, NPC_CONTACT, CURE_OTHER,
	 * STAT_SPY, FERTILE_SOIL, ENERGY_TRANSFER, HEAL_OTHER, VENGEANCE_OTHER and BORROWED_POWER.
	 */
	CURE_PLANT(66, SpellCategory.MISC, "Cure Plant", "Cures disease on farming patch", new RuneRequirement(1, Rune.ASTRAL), new RuneRequirement(8, Rune.EARTH)),
	/**
	 * SpellCategory.COMBAT sets only the category; the combat flag still comes out false through
	 * the shorter constructor, so getSpellType and isCombat are independent of each other.
	 */
	MONSTER_EXAMINE(66, SpellCategory.COMBAT, "Monster Examine", "Detect the combat statisics of a\n monster", new RuneRequirement(1, Rune.ASTRAL),
																							   new RuneRequirement(1, Rune.COSMIC), new RuneRequirement(1, Rune.MIND)),
    NPC_CONTACT(67, SpellCategory.MISC, "NPC Contact", "Speak with varied NPCs", new RuneRequirement(1, Rune.ASTRAL), new RuneRequirement(1, Rune.COSMIC),
        																																 new RuneRequirement(2, Rune.AIR)),
	CURE_OTHER(68, SpellCategory.COMBAT, "Cure Other", "Cure poisoned players", new RuneRequirement(1, Rune.ASTRAL), new RuneRequirement(1, Rune.LAW),
																								new RuneRequirement(10, Rune.EARTH)),
	HUMIDIFY(68, SpellCategory.MISC, CastType.NONE, false, "Humidify", "Fills certain vessels with water", new RuneRequirement(2, Rune.ASTRAL),
																   new RuneRequirement(3, Rune.WATER), new RuneRequirement(1, Rune.FIRE)),
	MOONCLAN_TELEPORT(69, SpellCategory.TELEPORT, CastType.NONE, false, "Moonclan Teleport", "Teleports you to Moonclan Island", new RuneRequirement(2, Rune.ASTRAL), 
			                                   new RuneRequirement(1, Rune.LAW), new RuneRequirement(2, Rune.EARTH)),
	TELE_GROUP_MOONCLAN(70, SpellCategory.TELEPORT, CastType.NONE, false, "Tele Group Moonclan", "Teleports players to Moonclan\n Island", new RuneRequirement(2, Rune.ASTRAL), 
			 														new RuneRequirement(1, Rune.LAW), new RuneRequirement(4, Rune.EARTH)),
	OURANIA_TELEPORT(71, SpellCategory.TELEPORT, CastType.NONE, false, "Ourania Teleport", "Teleports you to Ourania rune altar", new RuneRequirement(2, Rune.ASTRAL),
																	new RuneRequirement(1, Rune.LAW), new RuneRequirement(6, Rune.EARTH)),
	CURE_ME(71, SpellCategory.COMBAT, CastType.NONE, false, "Cure Me", "Cure Poison", new RuneRequirement(2, Rune.ASTRAL), new RuneRequirement(2, Rune.COSMIC),
                                                                                        new RuneRequirement(1, Rune.LAW)),
    HUNTER_KIT(71, SpellCategory.MISC, CastType.NONE, false, "Hunter Kit", "Get a kit of hunter gear", new RuneRequirement(2, Rune.ASTRAL), 
                                                                                                     new RuneRequirement(2, Rune.EARTH)),
    SOUTH_FALADOR_TELEPORT(72, SpellCategory.TELEPORT, CastType.NONE, false, "South Falador Teleport", "Teleports you to South Falador", 
                                                                                        new RuneRequirement(2, Rune.ASTRAL), new RuneRequirement(1, Rune.LAW), 
                                                                                        new RuneRequirement(2, Rune.AIR)),    
	WATERBIRTH_TELEPORT(72, SpellCategory.TELEPORT, CastType.NONE, false, "Waterbirth Teleport", "Teleports you to Waterbirth Island",
			                                                                    new RuneRequirement(2, Rune.ASTRAL), 
			                                                                    new RuneRequirement(1, Rune.LAW), new RuneRequirement(1, Rune.WATER)),
	TELE_GROUP_WATERBIRTH(73, SpellCategory.TELEPORT, CastType.NONE, false, "Tele Group Waterbirth", "Teleports players to Waterbirth\n Island",
																       new RuneRequirement(2, Rune.ASTRAL), new RuneRequirement(1, Rune.LAW), 
																       new RuneRequirement(5, Rune.WATER)),
    CURE_GROUP(74, SpellCategory.COMBAT, CastType.NONE, false, "Cure Group", "Cure poison on players", new RuneRequirement(2, Rune.ASTRAL),
           new RuneRequirement(2, Rune.COSMIC), new RuneRequirement(2, Rune.LAW)),
	/**
	 * One of six INVENTORY_CAST entries, together with SPIRITUALISE_FOOD, STAT_RESTORE_POT_SHARE,
	 * MAKE_LEATHER, BOOST_POTION_SHARE and PLANK_MAKE. Every other full-constructor entry passes
	 * CastType.NONE.
	 */
	REPAIR_RUNE_POUCH(75, SpellCategory.MISC, CastType.INVENTORY_CAST, false, "Repair Rune Pouch", "Repairs and strengthens any\n degraded rune pouch", 
	                                   new RuneRequirement(2, Rune.ASTRAL), new RuneRequirement(1, Rune.COSMIC), new RuneRequirement(1, Rune.LAW)),
	BARBARIAN_TELEPORT(75, SpellCategory.TELEPORT, CastType.NONE, false, "Barbarian Teleport", "Teleports you to the Barbarian\n Outpost", new RuneRequirement(2, Rune.ASTRAL),
																    new RuneRequirement(2, Rune.LAW), new RuneRequirement(3, Rune.FIRE)),
	STAT_SPY(75, SpellCategory.COMBAT, "Stat Spy", "Cast on another player to see their\n skill levels", new RuneRequirement(2, Rune.ASTRAL),
                                                                        new RuneRequirement(2, Rune.COSMIC), new RuneRequirement(5, Rune.BODY)),
    NORTH_ARDOUGNE_TELEPORT(76, SpellCategory.TELEPORT, CastType.NONE, false, "North Ardougne Teleport", "Teleports you to North Ardougne",  
            new RuneRequirement(2, Rune.ASTRAL),
            new RuneRequirement(1, Rune.LAW), new RuneRequirement(5, Rune.WATER)),
    TELE_GROUP_BARBARIAN(76, SpellCategory.TELEPORT, CastType.NONE, false, "Tele Group Barbarian", "Teleport players to the Barbarian\n Outpost",
																 new RuneRequirement(2, Rune.ASTRAL), new RuneRequirement(2, Rune.LAW), 
																 new RuneRequirement(6, Rune.FIRE)),
    SUPERGLASS_MAKE(77, SpellCategory.MISC, CastType.NONE, false, "Superglass Make", "Make glass without a furnace", new RuneRequirement(2, Rune.ASTRAL),
               new RuneRequirement(6, Rune.FIRE), new RuneRequirement(10, Rune.AIR)),
    /**
     * The newline here has no following space, unlike the other descriptions, but the line count
     * is unaffected: one break still gives 2.
     */
    REMOTE_FARM(77, SpellCategory.MISC, CastType.NONE, false, "Remote Farm", "See your crop status and cure any\ndisease", new RuneRequirement(2, Rune.ASTRAL),
	                                                										  new RuneRequirement(3, Rune.NATURE), new RuneRequirement(2, Rune.EARTH)),
	KHAZARD_TELEPORT(78, SpellCategory.TELEPORT, CastType.NONE, false, "Khazard Teleport", "Teleports you to Port Khazard", new RuneRequirement(2, Rune.ASTRAL),
																								new RuneRequirement(2, Rune.LAW), 
																								new RuneRequirement(4, Rune.WATER)),
	TELE_GROUP_KHAZARD(79, SpellCategory.TELEPORT, CastType.NONE, false, "Tele Group Khazard", "Teleports players to Port Khazard",
																						  new RuneRequirement(2, Rune.ASTRAL),
																						  new RuneRequirement(2, Rune.LAW), 
																						  new RuneRequirement(8, Rune.WATER)),
	DREAM(79, SpellCategory.MISC, CastType.NONE, false, "Dream", "Take a rest and restore life points\n five times faster than normal", new RuneRequirement(2, Rune.ASTRAL),
																	                          new RuneRequirement(1, Rune.COSMIC), new RuneRequirement(5, Rune.BODY)),
	/**
	 * Two newlines in the description make lineCount 3, tying HOME_TELEPORT for the largest count
	 * in this enum.
	 */
	SPIRITUALISE_FOOD(80, SpellCategory.MISC, CastType.INVENTORY_CAST, false, "Spiritualise Food", "Use on ordinary food to heal your\n familiar; boost its combat stats and\n extend its timer", new RuneRequirement(2, Rune.ASTRAL), new RuneRequirement(3, Rune.COSMIC),
			                                                                                           new RuneRequirement(1, Rune.BODY)),
    STRING_JEWELLERY(80, SpellCategory.MISC, CastType.NONE, false, "String Jewellery", "String amulets without wool", new RuneRequirement(2, Rune.ASTRAL),
        new RuneRequirement(10, Rune.EARTH), new RuneRequirement(5, Rune.WATER)),
    STAT_RESTORE_POT_SHARE(81, SpellCategory.MISC, CastType.INVENTORY_CAST, false, "Stat Restore Pot Share", "Shares a potion with up to 4 nearby\n players", new RuneRequirement(2, Rune.ASTRAL),
																							 										  new RuneRequirement(10, Rune.EARTH), new RuneRequirement(6, Rune.WATER)),
	MAGIC_IMBUE(82, SpellCategory.MISC, CastType.NONE, false, "Magic Imbue", "Combine runes without a talisman", new RuneRequirement(2, Rune.ASTRAL),
																							new RuneRequirement(7, Rune.FIRE), new RuneRequirement(7, Rune.WATER)),
	MAKE_LEATHER(83, SpellCategory.MISC, CastType.INVENTORY_CAST, false, "Make Leather", "Turn hides into leather in set of 5", new RuneRequirement(2, Rune.ASTRAL),
																								new RuneRequirement(2, Rune.FIRE), new RuneRequirement(2, Rune.BODY)),
	/**
	 * Needs 3 ASTRAL where MAKE_LEATHER, at the same level 83, needs 2. It goes through the
	 * shorter constructor, so it is ENTITY_CAST while MAKE_LEATHER is INVENTORY_CAST.
	 */
	FERTILE_SOIL(83, SpellCategory.MISC, "Fertile Soil", "Fertilise a farming patch with super\n compostt", new RuneRequirement(3, Rune.ASTRAL), new RuneRequirement(2,
			                                                                                                                                                      Rune.NATURE), new RuneRequirement(15, Rune.EARTH)),
	BOOST_POTION_SHARE(84, SpellCategory.MISC, CastType.INVENTORY_CAST, false, "Boost Potion Share", "Shares a potion with up to 4 nearby\n players", new RuneRequirement(3, Rune.ASTRAL),
																							 										  new RuneRequirement(12, Rune.EARTH), new RuneRequirement(10, Rune.WATER)),
	FISHING_GUILD_TELEPORT(85, SpellCategory.TELEPORT, CastType.NONE, false, "Fishing Guild Teleport", "Teleports you to Fishing Guild", new RuneRequirement(3, Rune.ASTRAL),
			                                                    new RuneRequirement(3, Rune.LAW), new RuneRequirement(10, Rune.WATER)),
	TELE_GROUP_FISHING_GUILD(86, SpellCategory.TELEPORT, CastType.NONE,false, "Tele Group Fishing Guild", "Teleports players to Fishing Guild\n Island",
																							   new RuneRequirement(3, Rune.ASTRAL), 
						                                                                   new RuneRequirement(3, Rune.LAW), new RuneRequirement(14, Rune.WATER)),
	PLANK_MAKE(86, SpellCategory.MISC, CastType.INVENTORY_CAST, false, "Plank Make", "Turn logs into planks", new RuneRequirement(2, Rune.ASTRAL),
			                                                                                       new RuneRequirement(15, Rune.EARTH), new RuneRequirement(1, Rune.NATURE)),
	CATHERBY_TELEPORT(87, SpellCategory.TELEPORT, CastType.NONE, false, "Catherby Teleport", "Teleports you to Catherby", new RuneRequirement(3, Rune.ASTRAL),
			                                                                                new RuneRequirement(3, Rune.LAW), new RuneRequirement(10, Rune.WATER)),
	TELE_GROUP_CATHERBY(88, SpellCategory.TELEPORT, CastType.NONE, false, "Tele Group Catcherby", "Teleports players to Catherby Island", 
			                                    new RuneRequirement(3, Rune.ASTRAL), new RuneRequirement(3, Rune.LAW),
			                                                                           new RuneRequirement(12, Rune.WATER)),
	ICE_PLATEAU_TELEPORT(89, SpellCategory.TELEPORT, CastType.NONE, false, "Ice Plateau Teleport", "Teleports you to the ice plateau in\n the Wilderness", 
			                                                                    new RuneRequirement(3, Rune.ASTRAL), new RuneRequirement(3, Rune.LAW),
																												new RuneRequirement(8, Rune.WATER)),
	TELE_GROUP_ICE_PLATEAU(90, SpellCategory.TELEPORT, CastType.NONE, false, "Tele Group Ice Plateau", "Teleprots players to the ice\n plateau in the Wilderness",
			                                                                               new RuneRequirement(3, Rune.ASTRAL), 
			                                                                               new RuneRequirement(3, Rune.LAW), new RuneRequirement(16, Rune.WATER)),
	DISRUPTION_SHIELD(90, SpellCategory.MISC, CastType.NONE, false, "Disruption Shield", "Nullify the next hit you receive\n from another player", 
			                                      new RuneRequirement(3, Rune.ASTRAL), new RuneRequirement(3, Rune.BLOOD), new RuneRequirement(10, Rune.BODY)),
	ENERGY_TRANSFER(91, SpellCategory.COMBAT, "Energy Transfer", "Spend life points and SA energy to\n give another SA and run energy", 
																	new RuneRequirement(3, Rune.ASTRAL), 
																	new RuneRequirement(2, Rune.LAW), new RuneRequirement(1, Rune.NATURE)),
	HEAL_OTHER(92, SpellCategory.COMBAT, "Heal Other", "Transfers up to 75% of life points\n to another player", new RuneRequirement(3, Rune.ASTRAL), 
										  new RuneRequirement(3, Rune.LAW) ,new RuneRequirement(1, Rune.BLOOD)),
	TROLLHEIM_TELEPORT(92, SpellCategory.TELEPORT, CastType.NONE, false, "Trollheim Teleport", "Teleports you to the farming patch\n in Trollheim", 
			                            new RuneRequirement(3, Rune.ASTRAL), new RuneRequirement(3, Rune.LAW),
																									  new RuneRequirement(10, Rune.WATER)),
	TELE_GROU_TROLLHEIM(93, SpellCategory.TELEPORT, CastType.NONE,false, "Tele Group Trollheim", "Teleports players to the farming\n patch in Trollheim",
																									  new RuneRequirement(3, Rune.ASTRAL),
																									  new RuneRequirement(3, Rune.LAW), 
																									  new RuneRequirement(20, Rune.WATER)),
	VENGEANCE_OTHER(93, SpellCategory.COMBAT, "Vengeance Other", "Allows another player to rebound\n damage to an opponent", new RuneRequirement(3, Rune.ASTRAL), 
										                                         new RuneRequirement(2, Rune.DEATH), 
										                                         new RuneRequirement(10, Rune.EARTH)),
	VENGEANCE(94, SpellCategory.COMBAT, CastType.NONE, false, "Vengeance", "Rebound damage to an opponent", 
																new RuneRequirement(4, Rune.ASTRAL), 
					                                            new RuneRequirement(2, Rune.DEATH), 
					                                            new RuneRequirement(10, Rune.EARTH)),
	VENGEANCE_GROUP(94, SpellCategory.COMBAT, CastType.NONE, false, "Vengeance Group", "Those nearby get to rebound\n damage", 
			                      new RuneRequirement(4, Rune.ASTRAL), new RuneRequirement(3, Rune.DEATH), 
	                          new RuneRequirement(1, Rune.EARTH)),
	HEAL_GROUP(95, SpellCategory.COMBAT, CastType.NONE, false, "Heal Group", "Transfers up to 75% of life points\n to a group", 
																      new RuneRequirement(4, Rune.ASTRAL),
																	  new RuneRequirement(3, Rune.BLOOD), 
																	  new RuneRequirement(6,Rune.LAW)),
	SPELLBOOK_SWAP(96, SpellCategory.MISC, CastType.NONE, false, "Spellbook Swap", "Change to another spellbook for 1\n spell cast", 
			                                             new RuneRequirement(3, Rune.ASTRAL), 
                                          new RuneRequirement(2, Rune.COSMIC),
	                                                       new RuneRequirement(1, Rune.LAW)),
	/**
	 * Has the highest level, 99, and is the only entry that names Rune.ARCANE_CAPACITATOR. It uses
	 * the shorter constructor, so its cast mode is ENTITY_CAST.
	 */
	BORROWED_POWER(99, SpellCategory.COMBAT, "Borrowed Power", "Casts a spell from the normal\n spellbook", 
			                              new RuneRequirement(3, Rune.ASTRAL), 
			                              new RuneRequirement(3, Rune.ARCANE_CAPACITATOR));
	private final int level;
	private final SpellCategory type;
	private final String name;
	private final String description;
	/**
	 * Number of description lines, derived once in the constructor from the newlines in the
	 * description.
	 */
	private final int lineCount;
	private final CastType castMode;
	/**
	 * False for every constant in this enum, whether passed explicitly or filled in by the shorter
	 * constructor.
	 */
	private final boolean combat;
	/**
	 * Null, never an empty array, when a spell has no rune cost; otherwise the varargs array given
	 * to the constructor.
	 */
	private final RuneRequirement[] runes;

	/**
	 * Stores the arguments as given, except for the rune array, and computes lineCount. It runs
	 * once per constant during class initialisation.
	 */
	private LunarSpell(int level, SpellCategory type, CastType castMode, boolean combat, String name, String description,
			RuneRequirement... runes) {
		this.level = level;
		this.name = name;
		this.description = description;
		this.type = type;
		this.combat = combat;
		this.castMode = castMode;
		// A call with no rune arguments still receives an empty array rather than null. Both cases
		// are collapsed to null here, so a rune-free spell is recognised by getRunes() returning
		// null.
		if(runes != null && runes.length > 0)
			this.runes = runes;
		else
			this.runes = null;
		// Splitting on newlines counts the lines: "Cure Poison" gives 1, and Stat Spy's text, with
		// one break, gives 2. String.split drops trailing empty pieces, so a description ending in
		// a newline gains no line. A null description would throw here.
		lineCount = description.split("\n").length;
	}

	/**
	 * Delegates with CastType.ENTITY_CAST and combat false, so constants built this way differ
	 * only in level, category, name, description and runes.
	 */
	private LunarSpell(int level, SpellCategory type, String name, String description,
			RuneRequirement... runes) {
		this(level, type, CastType.ENTITY_CAST, false, name, description, runes);
	}

	/**
	 * @return the runes
	 */
	@Override
	public final RuneRequirement[] getRunes() {
		// Returns the stored array itself, the one passed at construction, so a caller that writes
		// into it changes the data every later caller sees. The value is null when the spell has
		// no runes.
		return runes;
	}

	/**
	 * @return the level
	 */
	@Override
	public final int getLevel() {
		return level;
	}

	/**
	 * @return the type
	 */
	@Override
	public final SpellCategory getSpellType() {
		return type;
	}

	/**
	 * @return the name
	 */
	@Override
	public final String getName() {
		return name;
	}

	/**
	 * @return the cast mode
	 */
	@Override
	public final CastType getCastTarget() {
		// Exposes the castMode field, which among these constants is NONE, ENTITY_CAST or
		// INVENTORY_CAST.
		return castMode;
	}

	/**
	 * @return the description
	 */
	@Override
	public final String getDescription() {
		return description;
	}

	/**
	 * @return the number of description lines
	 */
	@Override
	public final int getLineCount() {
		// Precomputed in the constructor, so no string splitting happens on each call.
		return lineCount;
	}

	@Override
	public final String getEnabledKey() {
		// The same key is returned for every Lunar spell; it does not vary per constant.
		return "LunarSpellsEnabled";
	}

	@Override
	public final String getDisabledKey() {
		// Like getEnabledKey, this is one constant string shared by all Lunar spells.
		return "LunarSpellsDisabled";
	}

	@Override
	public final boolean isCombat() {
		// Returns the stored flag, which is false for every constant and is not derived from
		// getSpellType().
		return combat;
	}
}
