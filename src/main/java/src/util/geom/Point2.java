/*
 * Immutable integer point whose toString prints the coordinates space-separated in parentheses,
 * for example (3 4).
 */
package src.util.geom;

public final class Point2 {
	
	public Point2(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	@Override
	public final String toString() {
		return "(" + x + " " + y + ")";
	}

	public final int getX()
	{
		return x;
	}
	
	public final int getY()
	{
		return y;
	}
	
	private int x;
	private int y;
}
