/*
 * Immutable pair of an id and a level, both fixed at construction.
 */
package src.g.render;

public final class IdEntry {
	private final int id, level;

	public IdEntry(int id, int level) {
		this.id = id;
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}
}
