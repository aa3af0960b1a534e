/*
 * Immutable pair of a count and a Rune, which Spell constants list to state their costs.
 */
package src.g.d.charm.spell;

public final class RuneRequirement {
	private final int count;
	private final Rune rune;

	public RuneRequirement(int count, Rune rune) {
		this.count = count;
		this.rune = rune;
	}
	
	public final Rune getRune() {
		return rune;
	}
	
	public final int getCount() {
		return count;
	}
}
