/*
 * Plain holder for three entity references plus plane, position, orientation and timestamp.
 */
package src.scene;

public final class ObjectSlot {
	public ObjectSlot() {
	}

	public Entity middleModel;

	public Entity topModel;
	public Entity bottomModel;

	public int plane;

	public int x;

	public int y;

	public int orientation;

	public long timestamp;
}
