package src.g.d.charm.spell;

public final class ItemRef {
	private final int id;
	private final boolean members;
	
	public ItemRef(int id, boolean members) {
		this.id = id;
		this.members = members;
	}
	/**
	 * Sets members to false; only the two-argument form can mark an item as members-only.
	 */
	public ItemRef(int id) {
		this(id, false);
	}
	
	public final int getId() {
		return id;
	}
	
	public final boolean isMembers() {
		return members;
	}
}
