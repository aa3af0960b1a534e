/*
 * Each filter accepts exactly one SpellCategory: LEVEL takes SKILLS, COMBAT takes COMBAT and
 * TELEPORT takes TELEPORT, while MISC and null always give false.
 */
package src.g.d.charm.spell;

public enum SpellFilter {
	LEVEL, COMBAT, TELEPORT;

	public final boolean appliesTo(SpellCategory type) {
		if (this == LEVEL) {
			if (type == SpellCategory.SKILLS) {
				return true;
			}
		} else if (this == COMBAT) {
			if (type == SpellCategory.COMBAT) {
				return true;
			}
		} else if (this == TELEPORT) {
			if (type == SpellCategory.TELEPORT) {
				return true;
			}
		}
		return false;
	}
}
