/*
 * Mutable rectangle holder: four public int edges, set directly or by the constructor.
 */
package src.net2;

public final class Bounds {

	public int minX;
	public int minY;
	public int maxX;
	public int maxY;
	public Bounds() {}

	public Bounds(int minX, int minY, int maxX, int maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
}
