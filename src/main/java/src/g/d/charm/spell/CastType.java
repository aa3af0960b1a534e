/*
 * Lists cast targets with bit masks; ENTITY_CAST's 10 is NPC's 2 plus PLAYER's 8.
 */
package src.g.d.charm.spell;

/**
 * A cast type.
 */
public enum CastType {
	NONE(0),
	INVENTORY_CAST(16),
	CHARGE_CAST(4),
	NPC_CAST(2),
	PLAYER_CAST(8),
	ENTITY_CAST(10);

	private final int mask;

	CastType(int mask) {
		this.mask = mask;
	}

	public final int getMask() {
		return mask;
	}
}
