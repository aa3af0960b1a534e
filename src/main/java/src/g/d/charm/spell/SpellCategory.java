package src.g.d.charm.spell;

/**
 * Spell type.
 */
public enum SpellCategory {
	/**
	 * These values are the keys of SpellBook.categoryHidden, and TELEPORT spell buttons are always
	 * disabled.
	 */
	TELEPORT,
	COMBAT,
	MISC,
	SKILLS
}
