package src.scene;

/**
 * STAND-IN for the 3D renderer's wall on one edge of a tile: holds the wall's entity and the edge
 * (orientation 0 west, 1 north, 2 east, 3 south) for the stand-in Scene to mark.
 */
public final class WallObject {
    public final Entity model;
    public final int orientation;

    public WallObject(Entity model, int orientation) {
        this.model = model;
        this.orientation = orientation;
    }
}
