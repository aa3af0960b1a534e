/*
 * Pairs a widget with an x,y offset inside its parent, and marks the widget as a child when built.
 */
package src.g.render;

public final class Child {

	public Widget getChild() {
		return child;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public Child(int posX, int posY, Widget child) {
		this.posX = posX;
		this.posY = posY;
		this.child = child;
		// The constructor sets a flag on the passed widget, so it must not be null.
		this.child.isChild = true;
	}

	public Widget child;

	public int posX, posY;

	@Override
	public String toString() {
		return "Child [child=" + child + ", posX=" + posX + ", posY=" + posY + "]";
	}

}
