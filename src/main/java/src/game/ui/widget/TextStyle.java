/*
 * Mutable settings for drawing text: the string, font, colours, alignment, offset, transparency
 * and sprite id, filled by one of two constructors and read through getters. After construction,
 * only the text, the public spriteId and offsetY can change; offsetY changes through
 * withDefaultOffsetY, which returns this so calls can be chained.
 */
package src.game.ui.widget;

public final class TextStyle {
	private String text;
	private int fontId;
	private int color;
	private int shadowColor;
	private int align;
	private int offsetX;
	private int offsetY;
	private int transparency;
	public int spriteId;

	public TextStyle(String text, int fontId, int color,
			int shadowColor, int align, int transparency, int spriteId) {
		this.fontId = fontId;
		this.text = text;
		this.color = color;
		this.shadowColor = shadowColor;
		this.align = align;
		this.transparency = transparency;
		this.spriteId = spriteId;
	}

	/**
	 * The argument order differs from the first constructor: the offsets come before fontId, and
	 * align comes before color.
	 */
	public TextStyle(String text, int offsetX, int offsetY, int fontId,
			int align, int color, int shadowColor, int transparency, int spriteId) {
		// The delegated call passes 0 as the sprite id, and the assignment below replaces it with
		// the given one.
		this(text, fontId, color, shadowColor, align, transparency, 0);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.spriteId = spriteId;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final int getFontId() {
		return fontId;
	}

	public final int getColor() {
		return color;
	}

	public final int getShadowColor() {
		return shadowColor;
	}

	public final int getAlign() {
		return align;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final TextStyle withDefaultOffsetY(int value) {
		this.offsetY = 18;
		return this;
	}

	public final int getTransparency() {
		return transparency;
	}
}
