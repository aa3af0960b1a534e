package src.g.d.charm.spell;

public final class ItemRef {
	private final int id;
	private final boolean worn;
	
	public ItemRef(int id, boolean worn) {
		this.id = id;
		this.worn = worn;
	}
	/**
	 * Sets worn to false; only the two-argument form can mark an item as one that counts when worn.
	 */
	public ItemRef(int id) {
		this(id, false);
	}
	
	public final int getId() {
		return id;
	}
	
	public final boolean isWorn() {
		return worn;
	}
}
