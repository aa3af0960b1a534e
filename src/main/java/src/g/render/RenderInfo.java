package src.g.render;

/**
 * Screen and component position and size of a rendered component.
 */
public final class RenderInfo {

	/**
	 * The actual x position on the screen.
	 */
	private final int screenX;

	/**
	 * The actual y position on the screen.
	 */
	private final int screenY;

	/**
	 * The x position of the component.
	 */
	private final int componentX;

	/**
	 * The y position of the component.
	 */
	private final int componentY;

	/**
	 * The render instance width.
	 */
	private final int width;

	/**
	 * The render instance height.
	 */
	private final int height;

	/**
	 * Screen coordinates and component coordinates are separate pairs. Width and height apply to
	 * the rendered instance.
	 */
	public RenderInfo(final int screenX, final int screenY, final int componentX, final int componentY, final int width, final int height) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.componentX = componentX;
		this.componentY = componentY;
		this.width = width;
		this.height = height;
	}

	public int getComponentX() {
		return componentX;
	}

	public int getComponentY() {
		return componentY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "RenderInstance [screenX=" + screenX + ", screenY=" + screenY + ", componentX=" + componentX + ", componentY=" + componentY + ", width=" + width + ", height=" + height + "]";
	}
}
