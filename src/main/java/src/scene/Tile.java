/*
 * Holds what is attached to one map tile: wall and decoration entities, temporary objects, up to
 * five loc entries, a light, an overlay and a bridge link. The constructor fixes the position and
 * copies plane into logicalPlane, which stays final while plane can be reassigned.
 */
package src.scene;

import src.collection.node.Node;

public final class Tile extends Node {

	public Tile(int plane, int localX, int localY) {
		this.plane = plane;
		logicalPlane = plane;
		tileX = localX;
		tileY = localY;
	}
	public WallObject wall;
	public FloorDecor floorDecor;
	public GroundDecor ground;
	public TempObject tempObject;
	public ObjectSlot objectSlot;
	public int objectCount;
	public final TemporaryLoc[] objects = new TemporaryLoc[5];
	public final int[] classes = new int[5];
	public int tileHeight;
	public int flags;
	public int plane;
	public boolean isCached;
	public boolean isBridge;
	public boolean hasBridge;
	public final int tileX;
	public final int tileY;
	public final int logicalPlane;
	public int tick;
	public int renderFlags;
	public int cullFlags;
	public int cullMask;
	public LightSource lightSource;
	public Overlay overlay;
	public Tile bridge;
}
