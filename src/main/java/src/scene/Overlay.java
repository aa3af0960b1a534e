/*
 * Holds a positioned, sized overlay with an id and kind; hasId is derived once in the constructor
 * and does not follow later writes to id.
 */
package src.scene;

public final class Overlay {

	public Overlay(final int id, final int kind, final int x, final int y,
			final int height, final int width, final boolean mirrored) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.id = id;
		this.kind = kind;
		this.mirrored = mirrored;
		this.hasId = id != -1;
	}

	public int id;
	public int kind;
	public int x;
	public int y;
	public int height;
	public int width;
	public boolean mirrored;
	public boolean hasId;
}
