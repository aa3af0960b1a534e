/*
 * Plain holder for one temporary entity's plane, type, tile, sub-tile offsets, size, rotation,
 * timestamp and flags.
 */
package src.scene;

public final class TemporaryLoc {

	public TemporaryLoc() {
	}

	public Entity model;

	public int plane;

	public int type;

	public int tileX;

	public int tileY;

	public int sizeX;

	public int sizeY;

	public int x;

	public int offsetX;

	public int y;

	public int offsetY;

	public int rotation;

	public long timestamp;

	public byte flags;

}
