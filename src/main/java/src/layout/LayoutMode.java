package src.layout;

/**
 * Constants defining the layout direction for {@link ItemLayout}.
 */
public final class LayoutMode {

    /** Lays out items in a single vertical column. */
    public static final int COLUMN = 1;

    /** Wraps items into multiple lines when the maximum width is reached. */
    public static final int WRAP = 2;

    /** Lays out items horizontally in a single row. */
    public static final int ROW = 3;

    /** Array of all layout modes. */
    private static final int[] MODES = { COLUMN, WRAP, ROW };
}
