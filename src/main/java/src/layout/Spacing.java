package src.layout;

/**
 * Spacing configuration for layout items.
 */
public final class Spacing {

    /** The horizontal gap between items in pixels. */
    private int horizontal;

    /** The vertical gap between items in pixels. */
    private int vertical;

    /**
     * Creates a new spacing configuration.
     *
     * @param horizontal
     *            the horizontal gap in pixels
     * @param vertical
     *            the vertical gap in pixels
     */
    public Spacing(int horizontal, int vertical) {
        // There are no setters, so the gaps are fixed once built. ItemLayout changes spacing by
        // replacing the whole object.
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public final int getHorizontal() {
        return horizontal;
    }

    public final int getVertical() {
        return vertical;
    }

    @Override
    public final String toString() {
        return "Spacing [horizontal=" + horizontal + ", vertical=" + vertical
                + "]";
    }
}
