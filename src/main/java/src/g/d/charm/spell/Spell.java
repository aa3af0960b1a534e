/*
 * Defines the fixed set of spells. Each constant carries a required level, a SpellCategory, a
 * CastType, a missile flag, a name, a description and zero or more RuneRequirement entries, each
 * naming a Rune and a count. Constants that omit the CastType go through the shorter constructor,
 * which supplies ENTITY_CAST. The main constructor stores runes as null when none are given, and
 * it counts the description's newline-separated lines once, so getLineCount never splits the text
 * again. Callers read everything through the SpellData methods, and the enabled and disabled keys
 * are the same two strings for every constant.
 */
package src.g.d.charm.spell;

public enum Spell implements SpellData {

	/**
	 * HOME_TELEPORT passes no RuneRequirement, so its runes field is null rather than an empty
	 * array, and getRunes returns null for it. WIND_STRIKE, further on this line, uses the form
	 * without a CastType and so is ENTITY_CAST, needing 1 AIR and 1 MIND.
	 */
	HOME_TELEPORT(0, SpellCategory.TELEPORT, CastType.NONE, false, "Home Teleport", "Requires no runes. Warning: This\n spell takes a long time to cast and\n will be interrupted by combat."), WIND_STRIKE(1, SpellCategory.COMBAT,
			true, "Wind Strike", "A basic air missile", new RuneRequirement(1, Rune.AIR), new RuneRequirement(1, Rune.MIND)),
	/**
	 * CONFUSE needs the same three requirements as WEAKEN (3 WATER, 2 EARTH, 1 BODY), while CURSE
	 * swaps the water and earth counts. Only level, name and description tell these apart, and all
	 * three are ENTITY_CAST with missile false.
	 */
	CONFUSE(3, SpellCategory.COMBAT, false, "Confuse", "Reduces your opponent's attack by\n 5%", new RuneRequirement(3, Rune.WATER), new RuneRequirement(2, Rune.EARTH), new RuneRequirement(1, Rune.BODY)),
	/**
	 * The requirement text here lives only in the description string; no RuneRequirement is
	 * passed, so getRunes returns null, as for HOME_TELEPORT.
	 */
	ENCHANT_CROSS_BOLT(4, SpellCategory.SKILLS, CastType.NONE, false, "Enchant Cross Bolt", "Minimum level 4 Magic Multiple\n other requirements"),
	/**
	 * ENCHANT_1, continued on the next line, is the first constant with INVENTORY_CAST.
	 * WATER_STRIKE before it takes the shorter form and so is ENTITY_CAST.
	 */
	WATER_STRIKE(5, SpellCategory.COMBAT, true, "Water Strike", "A basic water missile", new RuneRequirement(1, Rune.WATER), new RuneRequirement(1, Rune.AIR), new RuneRequirement(1, Rune.MIND)), ENCHANT_1(7,
			SpellCategory.SKILLS, CastType.INVENTORY_CAST, false, "Lvl-1 Enchant", "For use on saphire jewellery", new RuneRequirement(1, Rune.WATER), new RuneRequirement(1, Rune.COSMIC)),
	/**
	 * EARTH_STRIKE lists EARTH first with a count of 2. The order of requirements in a constant is
	 * the order getRunes returns them in, and it varies between spells (HOUSE_TELEPORT starts with
	 * LAW), so code must not expect a given rune at a fixed index.
	 */
	EARTH_STRIKE(9, SpellCategory.COMBAT, true, "Earth Strike", "A basic earth missile", new RuneRequirement(2, Rune.EARTH), new RuneRequirement(1, Rune.AIR), new RuneRequirement(1, Rune.MIND)), WEAKEN(11,
			SpellCategory.COMBAT, false, "Weaken", "Reduces your opponent's\n strength by 5%", new RuneRequirement(3, Rune.WATER), new RuneRequirement(2, Rune.EARTH), new RuneRequirement(1, Rune.BODY)),
	FIRE_STRIKE(13, SpellCategory.COMBAT, true, "Fire Strike", "A basic fire missile", new RuneRequirement(3, Rune.FIRE), new RuneRequirement(2, Rune.AIR), new RuneRequirement(1, Rune.MIND)),
	/**
	 * This line holds every constant from BONES_TO_BANANAS to TELEOTHER_LUMBRIDGE. The town
	 * teleports pass CastType.NONE, and the charge-orb spells pass CHARGE_CAST with 1
	 * UNPOWERED_ORB. Constants without a CastType argument, such as TELEKINETIC_GRAB and
	 * TELEOTHER_LUMBRIDGE, become ENTITY_CAST. Some requirements name Rune constants built with an
	 * explicit zoom, each with a count of 1: IBAN_BLAST needs IBAN, MAGIC_DART needs SLAYER_STAFF,
	 * SARADOMIN_STRIKE, CLAWS_OF_GUTHIX and FLAMES_OF_ZAMORAK each need the matching STAFF
	 * constant, and TELEPORT_APE_ATOLL needs BANANA.
	 */
	BONES_TO_BANANAS(15, SpellCategory.MISC, CastType.NONE, false, "Bones to Bannanas", "Changes all held bones into\n bananas", new RuneRequirement(2, Rune.EARTH), new RuneRequirement(2,
			Rune.WATER), new RuneRequirement(1, Rune.NATURE)), WIND_BOLT(17, SpellCategory.COMBAT, true, "Wind Bolt", "A low-level air missile", new RuneRequirement(2, Rune.AIR), new RuneRequirement(1,
					Rune.CHAOS)), CURSE(19, SpellCategory.COMBAT, false, "Curse", "Reduces your opponent's\n defence by 5%", new RuneRequirement(2, Rune.WATER),
							new RuneRequirement(3, Rune.EARTH), new RuneRequirement(1, Rune.BODY)), BIND(20, SpellCategory.COMBAT, false, "Bind", "Holds your opponent for 5 seconds", new RuneRequirement(3,
									Rune.EARTH), new RuneRequirement(3, Rune.WATER), new RuneRequirement(2, Rune.NATURE)), LOW_ALCH(21, SpellCategory.MISC, CastType.INVENTORY_CAST, false,
											"Low Alch", "Converts an item into gold", new RuneRequirement(3, Rune.FIRE), new RuneRequirement(1, Rune.NATURE)), WATER_BOLT(23,
													SpellCategory.COMBAT, true, "Water Bolt", "A low-level water missile", new RuneRequirement(2, Rune.WATER), new RuneRequirement(2, Rune.AIR),
													new RuneRequirement(1, Rune.CHAOS)), VARROCK_TELEPORT(25, SpellCategory.TELEPORT, CastType.NONE, false, "Varrock Teleport", "Teleports you to Varrock",
															new RuneRequirement(1, Rune.FIRE), new RuneRequirement(3, Rune.AIR), new RuneRequirement(1, Rune.LAW)), ENCHANT_2(27,
																	SpellCategory.SKILLS, CastType.INVENTORY_CAST, false, "Lvl-2 Enchant", "For use on emerald jewellery",
																	new RuneRequirement(3, Rune.AIR), new RuneRequirement(1, Rune.COSMIC)), EARTH_BOLT(29, SpellCategory.COMBAT, true,
																			"Earth Bolt", "A low-level earth missile", new RuneRequirement(3, Rune.EARTH), new RuneRequirement(2, Rune.AIR),
																			new RuneRequirement(1, Rune.CHAOS)), LUMBRIDGE_TELEPORT(31, SpellCategory.TELEPORT, CastType.NONE, false,
																					"Lumbridge Teleport", "Teleports you to Lumbridge", new RuneRequirement(1, Rune.EARTH),
																					new RuneRequirement(3, Rune.AIR), new RuneRequirement(1, Rune.LAW)), TELEKINETIC_GRAB(33,
																							SpellCategory.MISC, false, "Telekinetic Grab", "Take an item you can see but can't\n reach",
																							new RuneRequirement(1, Rune.AIR), new RuneRequirement(1, Rune.LAW)), FIRE_BOLT(35,
																									SpellCategory.COMBAT, true, "Fire Bolt", "A low-level fire missile",
																									new RuneRequirement(4, Rune.FIRE), new RuneRequirement(3, Rune.AIR),
																									new RuneRequirement(1, Rune.CHAOS)), FALADOR_TELEPORT(37, SpellCategory.TELEPORT,
																											CastType.NONE, false, "Falador Teleport", "Teleports you to Falador",
																											new RuneRequirement(1, Rune.WATER), new RuneRequirement(3, Rune.AIR),
																											new RuneRequirement(1, Rune.LAW)), CRUMBLE_UNDEAD(39, SpellCategory.COMBAT,
																													true, "Crumble Undead", "Hits skeletons, ghosts, shades &\n zombies hard",
																													new RuneRequirement(2, Rune.EARTH), new RuneRequirement(2, Rune.AIR),
																													new RuneRequirement(1, Rune.CHAOS)), HOUSE_TELEPORT(40, SpellCategory.TELEPORT,
																															CastType.NONE, false, "House Teleport", "Teleports you to your house",
																															new RuneRequirement(1, Rune.LAW),
																															new RuneRequirement(1, Rune.AIR),
																															new RuneRequirement(1, Rune.EARTH)), WIND_BLAST(41,
																																	SpellCategory.COMBAT, true, "Wind Blast",
																																	"A medium-level air missile",
																																	new RuneRequirement(3, Rune.AIR),
																																	new RuneRequirement(1, Rune.DEATH)), SUPERHEAT_ITEM(43,
																																			SpellCategory.SKILLS, CastType.INVENTORY_CAST,
																																			false, "Superheat Item",
																																			"Smelt ore without a furnace",
																																			new RuneRequirement(4, Rune.FIRE),
																																			new RuneRequirement(1, Rune.NATURE)), CAMELOT_TELEPORT(45,
																																					SpellCategory.TELEPORT,
																																					CastType.NONE, false,
																																					"Camelot Teleport",
																																					"Teleports you to Camelot",
																																					new RuneRequirement(5, Rune.AIR),
																																					new RuneRequirement(1,
																																							Rune.LAW)), WATER_BLAST(47,
																																									SpellCategory.COMBAT,
																																									true, "Water Blast",
																																									"A medium-level water missile",
																																									new RuneRequirement(3,
																																											Rune.WATER),
																																									new RuneRequirement(3,
																																											Rune.AIR),
																																									new RuneRequirement(1,
																																											Rune.DEATH)), ENCHANT_3(49,
																																													SpellCategory.SKILLS,
																																													CastType.INVENTORY_CAST,
																																													false,
																																													"Lvl-3 Enchant",
																																													"For use on ruby jewellery",
																																													new RuneRequirement(5,
																																															Rune.FIRE),
																																													new RuneRequirement(1,
																																															Rune.COSMIC)), IBAN_BLAST(50,
																																																	SpellCategory.COMBAT,
																																																	true,
																																																	"Iban Blast",
																																																	"Summons the wrath of Iban",
																																																	new RuneRequirement(5,
																																																			Rune.FIRE),
																																																	new RuneRequirement(1,
																																																			Rune.DEATH),
																																																	new RuneRequirement(1,
																																																			Rune.IBAN)), SNARE(50,
																																																					SpellCategory.COMBAT,
																																																					false,
																																																					"Snare",
																																																					"Holds your opponent for 10 seconds",
																																																					new RuneRequirement(4,
																																																							Rune.EARTH),
																																																					new RuneRequirement(4,
																																																							Rune.WATER),
																																																					new RuneRequirement(3,
																																																							Rune.NATURE)), MAGIC_DART(50,
																																																									SpellCategory.COMBAT,
																																																									true,
																																																									"Magic Dart",
																																																									"A magic dart of slaying",
																																																									new RuneRequirement(1,
																																																											Rune.SLAYER_STAFF),
																																																									new RuneRequirement(1,
																																																											Rune.DEATH),
																																																									new RuneRequirement(4,
																																																											Rune.MIND)), ARDOUGNE_TELEPORT(51, SpellCategory.TELEPORT, CastType.NONE, false, "Ardougne Teleport", "Teleports you to Ardougne", new RuneRequirement(2, Rune.WATER), new RuneRequirement(2, Rune.LAW)), EARTH_BLAST(53, SpellCategory.COMBAT, true, "Earth Blast", "A medium-level earth missile", new RuneRequirement(4, Rune.EARTH), new RuneRequirement(3, Rune.AIR), new RuneRequirement(1, Rune.DEATH)), HIGH_ALCH(55, SpellCategory.MISC, CastType.INVENTORY_CAST, false, "High Alch", "Converts an item into more gold", new RuneRequirement(5, Rune.FIRE), new RuneRequirement(1, Rune.NATURE)), CHARGE_WATER_ORB(56, SpellCategory.SKILLS, CastType.CHARGE_CAST, false, "Charge Water Orb", "Needs to be cast on a water obelisk", new RuneRequirement(30, Rune.WATER), new RuneRequirement(3, Rune.COSMIC), new RuneRequirement(1, Rune.UNPOWERED_ORB)), ENCHANT_4(57, SpellCategory.SKILLS, CastType.INVENTORY_CAST, false, "Lvl-4 Enchant", "For use on diamon jewellery", new RuneRequirement(10, Rune.EARTH), new RuneRequirement(1, Rune.COSMIC)), WATCHTOWER_TELEPORT(58, SpellCategory.TELEPORT, CastType.NONE, false, "Watchtower Teleport", "Teleports you to the Watchtower", new RuneRequirement(2, Rune.EARTH), new RuneRequirement(2, Rune.LAW)), FIRE_BLAST(59, SpellCategory.COMBAT, true, "Fire Blast", "A medium-level fire missile", new RuneRequirement(5, Rune.FIRE), new RuneRequirement(4, Rune.AIR), new RuneRequirement(1, Rune.DEATH)), CHARGE_EARTH_ORB(60, SpellCategory.SKILLS, CastType.CHARGE_CAST, false, "Charge Earth Orb", "Needs to be cast on an earth\n obelisk", new RuneRequirement(30, Rune.EARTH), new RuneRequirement(3, Rune.COSMIC), new RuneRequirement(1, Rune.UNPOWERED_ORB)), BONES_TO_PEACHES(60, SpellCategory.MISC, CastType.NONE, false, "Bones to Peaches", "Turns Bones into Peaches", new RuneRequirement(2, Rune.NATURE), new RuneRequirement(4, Rune.WATER), new RuneRequirement(4, Rune.EARTH)), SARADOMIN_STRIKE(60, SpellCategory.COMBAT, true, "Saradomin Strike", "Summons the power of Saradomin", new RuneRequirement(2, Rune.FIRE), new RuneRequirement(2, Rune.BLOOD), new RuneRequirement(4, Rune.AIR), new RuneRequirement(1, Rune.SARADOMIN_STAFF)), CLAWS_OF_GUTHIX(60, SpellCategory.COMBAT, true, "Claws of Guthix", "Summons the power of Guthix", new RuneRequirement(1, Rune.FIRE), new RuneRequirement(2, Rune.BLOOD), new RuneRequirement(4, Rune.AIR), new RuneRequirement(1, Rune.GUTHIX_STAFF)), FLAMES_OF_ZAMORAK(60, SpellCategory.COMBAT, true, "Flames of Zamorak", "Summons the power of Zamorak", new RuneRequirement(4, Rune.FIRE), new RuneRequirement(2, Rune.BLOOD), new RuneRequirement(1, Rune.AIR), new RuneRequirement(1, Rune.ZAMORAK_STAFF)), TROLLHEIM_TELEPORT(61, SpellCategory.TELEPORT, CastType.NONE, false, "Trollheim Teleport", "Teleports you to Trollheim", new RuneRequirement(2, Rune.FIRE), new RuneRequirement(2, Rune.LAW)), WIND_WAVE(62, SpellCategory.COMBAT, true, "Wind Wave", "A high-level air missile", new RuneRequirement(5, Rune.AIR), new RuneRequirement(1, Rune.BLOOD)), CHARGE_FIRE_ORB(63, SpellCategory.SKILLS, CastType.CHARGE_CAST, false, "Charge Fire Orb", "Needs to be cast on a fire obelisk", new RuneRequirement(30, Rune.FIRE), new RuneRequirement(3, Rune.COSMIC), new RuneRequirement(1, Rune.UNPOWERED_ORB)), TELEPORT_APE_ATOLL(64, SpellCategory.TELEPORT, CastType.NONE, false, "Teleport Ape Atoll", "Teleports you to Ape Atoll", new RuneRequirement(2, Rune.FIRE), new RuneRequirement(2, Rune.WATER), new RuneRequirement(2, Rune.LAW), new RuneRequirement(1, Rune.BANANA)), WATER_WAVE(65, SpellCategory.COMBAT, true, "Water Wave", "A high-level water missile", new RuneRequirement(7, Rune.WATER), new RuneRequirement(5, Rune.AIR), new RuneRequirement(1, Rune.BLOOD)), CHARGE_AIR_ORB(66, SpellCategory.SKILLS, CastType.CHARGE_CAST, false, "Charge Air Orb", "Needs to be cast on an air obelisk", new RuneRequirement(30, Rune.AIR), new RuneRequirement(3, Rune.COSMIC), new RuneRequirement(1, Rune.UNPOWERED_ORB)), VULNERABILITY(66, SpellCategory.COMBAT,
																																																																																																						false, "Vulnerability", "Reduces your opponent's defence\n by 10%", new RuneRequirement(5, Rune.EARTH),
																																																																																																								new RuneRequirement(5, Rune.WATER), new RuneRequirement(1, Rune.SOUL)), ENCHANT_5(68, SpellCategory.SKILLS,
																																																																																																										CastType.INVENTORY_CAST, false, "Lvl-5 Enchant", "For use on dragonstone jewellery", new RuneRequirement(15,
																																																																																																												Rune.WATER), new RuneRequirement(15, Rune.EARTH), new RuneRequirement(1, Rune.COSMIC)), EARTH_WAVE(70, SpellCategory.COMBAT,
																																																																																																														true, "Earth Wave", "A high-level earth missile", new RuneRequirement(7, Rune.EARTH), new RuneRequirement(5, Rune.AIR),
																																																																																																														new RuneRequirement(1, Rune.BLOOD)), ENFEEBLE(73, SpellCategory.COMBAT, false, "Enfeeble", "Reduces your opponent's strength\n by 10%", new RuneRequirement(8,
																																																																																																																Rune.EARTH), new RuneRequirement(8, Rune.WATER), new RuneRequirement(1, Rune.SOUL)), TELEOTHER_LUMBRIDGE(74, SpellCategory.TELEPORT, false,
																																																																																																																		"Teleother Lumbridge", "Teleports target to Lumbridge", new RuneRequirement(1, Rune.SOUL), new RuneRequirement(1, Rune.LAW), new RuneRequirement(1, Rune.EARTH)),
	/**
	 * STORM_OF_ARMADYL, further on this line, has a single requirement of 1 ARMADYL. ENTANGLE and
	 * STUN take the shorter form, so they are ENTITY_CAST with missile false, while FIRE_WAVE is a
	 * missile.
	 */
	FIRE_WAVE(75, SpellCategory.COMBAT, true, "Fire Wave", "A high-level fire missile", new RuneRequirement(7, Rune.FIRE), new RuneRequirement(5, Rune.AIR), new RuneRequirement(1, Rune.BLOOD)), STORM_OF_ARMADYL(
			77, SpellCategory.COMBAT, true, "Storm of Armadyl", "Summons the power of Armadyl", new RuneRequirement(1, Rune.ARMADYL)), ENTANGLE(79, SpellCategory.COMBAT, false, "Entangle",
					"Holds your opponent for 15\n seconds", new RuneRequirement(5, Rune.EARTH), new RuneRequirement(5, Rune.WATER), new RuneRequirement(4, Rune.NATURE)), STUN(80,
							SpellCategory.COMBAT, false, "Stun", "Reduces your opponent's attack by\n 10%", new RuneRequirement(12, Rune.EARTH), new RuneRequirement(12, Rune.WATER), new RuneRequirement(1, Rune.SOUL)),
	/**
	 * CHARGE has category COMBAT but passes CastType.NONE and missile false, so isCombat is false
	 * for it. TELEPORT_BLOCK, on a following line, is likewise a COMBAT spell that is not a
	 * missile, but it is ENTITY_CAST through the shorter form.
	 */
	CHARGE(80, SpellCategory.COMBAT, CastType.NONE, false, "Charge", "Temporarily increases the power\n  of the three arena spells when\n wearing Mage Arena Capes", new RuneRequirement(3, Rune.FIRE), new RuneRequirement(3,
			Rune.BLOOD), new RuneRequirement(3, Rune.AIR)), WIND_SURGE(81, SpellCategory.COMBAT, true, "Wind Surge", "A very high-level air missile", new RuneRequirement(7, Rune.AIR), new RuneRequirement(1,
					Rune.BLOOD), new RuneRequirement(1, Rune.DEATH)), TELEOTHER_FALADOR(82, SpellCategory.TELEPORT, false, "Teleother Falador", "Teleports target to Falador", new RuneRequirement(1, Rune.SOUL),
							new RuneRequirement(1, Rune.LAW), new RuneRequirement(1, Rune.WATER)), TELEPORT_BLOCK(85, SpellCategory.COMBAT, false, "Teleport Block", "Blocks target from teleporting",
									new RuneRequirement(1, Rune.LAW), new RuneRequirement(1, Rune.CHAOS), new RuneRequirement(1, Rune.DEATH)), WATER_SURGE(85, SpellCategory.COMBAT, true, "Water Surge",
											"A very high-level water missile", new RuneRequirement(10, Rune.WATER), new RuneRequirement(7, Rune.AIR), new RuneRequirement(1, Rune.BLOOD), new RuneRequirement(1, Rune.DEATH)),
	/**
	 * ENCHANT_6 lists COSMIC before FIRE and EARTH, unlike ENCHANT_1 to ENCHANT_5, which each end
	 * with COSMIC.
	 */
	ENCHANT_6(87, SpellCategory.SKILLS, CastType.INVENTORY_CAST, false, "Lvl-6 Enchant", "For use on onyx jewellery", new RuneRequirement(1, Rune.COSMIC), new RuneRequirement(20, Rune.FIRE), new RuneRequirement(20, Rune.EARTH)),
	EARTH_SURGE(90, SpellCategory.COMBAT, true, "Earth Surge", "A very high-level earth missile", new RuneRequirement(10, Rune.EARTH), new RuneRequirement(7, Rune.AIR), new RuneRequirement(1, Rune.BLOOD), new RuneRequirement(1, Rune.DEATH)),
	/**
	 * TELEOTHER_CAMELOT needs 2 SOUL and 1 LAW with no elemental rune, whereas the other two
	 * teleother spells need 1 SOUL, 1 LAW and one elemental rune.
	 */
	TELEOTHER_CAMELOT(90, SpellCategory.TELEPORT, false, "Teleother Camelot", "Teleports target to Camelot", new RuneRequirement(2, Rune.SOUL), new RuneRequirement(1, Rune.LAW)),
	/**
	 * FIRE_SURGE is the last constant and so comes last in values(), the order SpellbookInterface
	 * hands to SpellBook. The semicolon after it ends the list, so a constant added later must go
	 * before that semicolon.
	 */
	FIRE_SURGE(95, SpellCategory.COMBAT, true, "Fire Surge", "A very high-level fire missile", new RuneRequirement(10, Rune.FIRE), new RuneRequirement(7, Rune.AIR), new RuneRequirement(1, Rune.BLOOD),
			new RuneRequirement(1, Rune.DEATH));

	/**
	 * Given first in every constant and returned by getLevel(). It is not unique: several spells
	 * share 50, 60, 66, 80, 85 or 90, so this value cannot tell those spells apart.
	 */
	private final int level;
	/**
	 * Returned by getSpellType. SpellFilter.appliesTo matches only SKILLS, COMBAT and TELEPORT, so
	 * a MISC value such as that of LOW_ALCH is matched by no filter.
	 */
	private final SpellCategory category;
	/**
	 * Both are stored as given. The \n breaks inside description are what lineCount counts, and
	 * the spaces that follow a break stay at the start of the next piece.
	 */
	private final String name, description;
	/**
	 * Holds ENTITY_CAST unless the constant passes NONE, INVENTORY_CAST or CHARGE_CAST explicitly;
	 * returned by getCastTarget.
	 */
	private final CastType castType;
	/**
	 * Null, never empty, when a constant gives no requirements; otherwise it holds the varargs
	 * array as passed. Callers must test getRunes() for null before iterating it.
	 */
	private final RuneRequirement[] runes;
	/**
	 * Computed once in the constructor from description.
	 */
	private final int lineCount;
	/**
	 * Reported by isCombat and independent of category: CONFUSE has category COMBAT but false
	 * here, while WIND_STRIKE is true.
	 */
	private final boolean missile;

	/**
	 * Every constant reaches this constructor, either directly with an explicit CastType or
	 * through the shorter form below. Its parameter order is not the field order: the missile flag
	 * comes before the name.
	 */
	Spell(int level, SpellCategory category, CastType castType, boolean missile, String name, String description, RuneRequirement... runes) {
		this.level = level;
		this.name = name;
		this.description = description;
		this.category = category;
		this.missile = missile;
		this.castType = castType;
		// A constant with no trailing requirements gets a zero-length array, and this maps it to
		// null; the null test also covers an explicit null array. Either way getRunes has a single
		// "none" value, null.
		if (runes != null && runes.length > 0) {
			this.runes = runes;
		} else {
			this.runes = null;
		}
		// Example: HOME_TELEPORT's description has two \n, so split yields three pieces and
		// lineCount is 3, while "A basic air missile" has no break and gives 1. String.split drops
		// trailing empty pieces, so a description ending in \n would count one line fewer than its
		// breaks, and a null description would throw here.
		this.lineCount = description.split("\n").length;
	}

	/**
	 * Used by constants that omit a CastType, giving them ENTITY_CAST; every other argument passes
	 * through unchanged.
	 */
	Spell(int level, SpellCategory category, boolean missile, String name, String description, RuneRequirement... runes) {
		this(level, category, CastType.ENTITY_CAST, missile, name, description, runes);
	}

	/**
	 * Returns the stored array itself, or null when the constant has no requirements.
	 */
	@Override
	public final RuneRequirement[] getRunes() {
		return runes;
	}

	@Override
	public final int getLevel() {
		return level;
	}

	/**
	 * Despite the method name, this returns the category field.
	 */
	@Override
	public final SpellCategory getSpellType() {
		return category;
	}

	@Override
	public final String getName() {
		return name;
	}

	/**
	 * Returns castType under the SpellData method name.
	 */
	@Override
	public final CastType getCastTarget() {
		return castType;
	}

	@Override
	public final String getDescription() {
		return description;
	}

	/**
	 * Returns the count cached at construction rather than splitting description again.
	 */
	@Override
	public final int getLineCount() {
		return lineCount;
	}

	/**
	 * Returns the same string for every constant, as getDisabledKey below does; neither value
	 * varies per spell.
	 */
	@Override
	public final String getEnabledKey() {
		return "ModernSpellsEnabled";
	}

	@Override
	public final String getDisabledKey() {
		return "ModernSpellsDisabled";
	}

	/**
	 * Returns the missile flag, not a check of category; see the field for how the two differ.
	 */
	@Override
	public final boolean isCombat() {
		return missile;
	}
}
