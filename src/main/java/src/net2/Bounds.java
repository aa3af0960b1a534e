package src.net2;

/**
 * Mutable rectangle with public min and max corners. Nothing checks that max is at least min.
 */
public final class Bounds {

	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	public Bounds() {}
}
