package src.g.render;

import static src.g.render.AlignConstants.ALIGN_BOTH;
import static src.g.render.AlignConstants.ALIGN_HORIZONTAL;
import static src.g.render.AlignConstants.ALIGN_VERTICAL;

/**
 * Each mode pairs a relative flag with an alignment, where 0 means no centering.
 */
public enum PositionMode {

	/*
	 * Regular positioning without alignment.
	 */
	REGULAR(false, 0),

	/*
	 * Relative positioning without alignment.
	 */
	RELATIVE(true, 0),

	/*
	 * Relative positioning, centered horizontally.
	 */
	RELATIVE_CENTERED_HORIZONTALLY(true, ALIGN_HORIZONTAL),

	/*
	 * Relative positioning, centered vertically.
	 */
	RELATIVE_CENTERED_VERTICALLY(true,ALIGN_VERTICAL),

	/*
	 * Relative positioning, centered both horizontally and vertically.
	 */
	RELATIVE_CENTERED_BOTH(true, ALIGN_BOTH),

	/*
	 * Centered horizontally.
	 */
	CENTERED_HORIZONTALLY(false, ALIGN_HORIZONTAL),

	/*
	 * Centered vertically.
	 */
	CENTERED_VERTICALLY(false, ALIGN_VERTICAL),

	/*
	 * Centered both horizontally and vertically.
	 */
	CENTERED_BOTH(false, ALIGN_BOTH);

	/*
	 * Whether or not the position is relative.
	 */
	private boolean relative;

	/*
	 * The alignment mode.
	 */
	private final int alignment;

	PositionMode(boolean relative, int alignment) {
		this.relative = relative;
		this.alignment = alignment;
	}

	public boolean isRelative() {
		return relative;
	}

	public boolean hasAlignment() {
		return alignment != 0;
	}

	/**
	 * Both this and isCenteredHorizontally are true for ALIGN_BOTH.
	 */
	public boolean isCenteredVertically() {
		return alignment == ALIGN_VERTICAL || alignment == ALIGN_BOTH;
	}

	public boolean isCenteredHorizontally() {
		return alignment == ALIGN_HORIZONTAL || alignment == ALIGN_BOTH;
	}
}
