/*
 * Plain holder for one entity with plane, position, timestamp and flags.
 */
package src.scene;

public final class TempObject {

	public TempObject() {
	}

	public int plane;

	public int x;

	public int y;

	public Entity model;

	public long timestamp;

	public byte flags;
}
