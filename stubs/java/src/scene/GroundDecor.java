package src.scene;

/**
 * STAND-IN for the 3D renderer's plain floor paint of a tile. The stand-in draws no terrain, so it
 * holds nothing.
 */
public final class GroundDecor {
}
