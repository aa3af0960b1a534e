package src.layout;

import java.awt.Insets;
import java.util.ArrayList;

import src.g.render.InterfaceData;
import src.g.render.Widget;
import src.util.geom.Point2;

/**
 * A generic item layout builder. Supports column, row, and wrap layouts with
 * configurable spacing and insets.
 */
public final class ItemLayout {

    /** The maximum width before wrapping occurs. */
    private int maxWidth;

    /** The computed total height of the layout. */
    private int height;

    /** Internal pointer used for iteration through positioned items. */
    private int pointer;

    /** Spacing between items. */
    private Spacing spacing;

    /** Outer insets around the entire layout. */
    private Insets insets;

    /** The current X offset for positioning items. */
    private int xOffset;

    /** The current Y offset for positioning items. */
    private int yOffset;

    /** Number of items added so far. */
    private int itemCount;

    /** The height of the current row (for wrap mode). */
    private int rowHeight;

    /** The accumulated width of the layout. */
    private int width;

    /** The layout mode: LayoutMode.COLUMN, LayoutMode.ROW, or LayoutMode.WRAP. */
    private int layoutMode;

    /** The list of all positioned item coordinates. */
    private ArrayList items = new ArrayList();

    /**
     * Creates a new item layout.
     *
     * @param maxWidth
     *            the maximum width before wrapping (for wrap mode)
     * @param horizontalSpacing
     *            the horizontal gap between items in pixels
     * @param verticalSpacing
     *            the vertical gap between items in pixels
     * @param layoutMode
     *            the layout direction: {@code LayoutMode.COLUMN},
     *            {@code LayoutMode.ROW}, or {@code LayoutMode.WRAP}
     */
    public ItemLayout(int maxWidth, int horizontalSpacing, int verticalSpacing,
            int layoutMode) {
        // A new layout starts at (0, 0) whatever the insets are; the offsets pick up the insets
        // only when clear() runs.
        this.maxWidth = maxWidth;
        this.spacing = new Spacing(horizontalSpacing, verticalSpacing);
        this.layoutMode = layoutMode;
    }

    /**
     * Creates a new minimal item layout (wrap mode, zero spacing). The spacing
     * arguments are ignored.
     *
     * @param maxWidth
     *            the maximum width before wrapping
     */
    public ItemLayout(int maxWidth, int horizontalSpacing, int verticalSpacing) {
        this(maxWidth, 0, 0, LayoutMode.WRAP);
    }

    /**
     * Returns the next positioned item from the layout.
     *
     * @return the next {@link Point2} or {@code null} if all items have been
     *         returned
     */
    public final Point2 nextItem() {
        // Points come back in the order addItem stored them. reset() rewinds this cursor without
        // recomputing any position.
        if (pointer < items.size()) {
            return ((Point2) items.get(pointer++));
        }
        return null;
    }

    /**
     * Adds an item to the layout, computing its position based on the layout
     * mode and current offsets.
     *
     * @param item
     *            the widget to add
     * @return the computed position as a {@link Point2}
     */
    public final Point2 addItem(Widget item) {
        Point2 position;
        int itemY;
        // In COLUMN mode x never changes. The vertical gap is added after every item, so the
        // height includes a trailing gap. Two items 10 high with a gap of 4 sit at y = 0 and 14,
        // and the height is 28.
        if (layoutMode == LayoutMode.COLUMN) {
            itemY = yOffset;
            yOffset += spacing.getVertical() + heightOf(item);
            height = yOffset;
            width = Math.max(width, xOffset + widthOf(item));
            position = new Point2(xOffset, itemY);
            this.items.add(position);
            itemCount++;
            return position;
        } else if (layoutMode == LayoutMode.ROW) {
            // The position is taken after the gap. Widths 20 and 30 with a horizontal gap of 5
            // give x = 0 and 25, and a width of 55.
            xOffset += gapBefore();
            position = new Point2(xOffset, yOffset);
            xOffset += mainAxisSize(item);
            this.items.add(position);
            width = xOffset;
            height = Math.max(height, yOffset + heightOf(item));
            itemCount++;
            return position;
        } else {
            // An item fits when x plus the gap plus its width stays within maxWidth minus the
            // right inset. A computed width is used when computedSize is set.
            if ((xOffset + gapBefore() + widthOf(item) <= (maxWidth - rightInset()))) {
                xOffset += gapBefore();
            } else {
                // One that does not fit starts the next row: x returns to the left inset, y drops
                // by the row's tallest height plus the vertical gap, and the new row's height
                // starts again.
                xOffset = leftInset();
                yOffset = rowHeight + yOffset + spacing.getVertical();
                rowHeight = 0;
            }
            // The item is placed after its gap (or at the row's start), then x moves past it.
            position = new Point2(xOffset, yOffset);
            xOffset += mainAxisSize(item);
            width = Math.max(width, xOffset);
            if (heightOf(item) > rowHeight) {
                rowHeight = heightOf(item);
            }
            height = yOffset + rowHeight;
            itemCount++;
            this.items.add(position);
            return position;
        }
    }

    /**
     * When computedSize is set the argument is cast to Widget, so any InterfaceData with that flag
     * must be a Widget or a ClassCastException follows.
     */
    private static int heightOf(InterfaceData item) {
        return (item.computedSize) ? ((Widget)item).getLayoutHeight()
                : item.getHeight();
    }

    private static int widthOf(InterfaceData item) {
        return (item.computedSize) ? ((Widget)item).getLayoutWidth() : item.getWidth();
    }

    /**
     * Resets the internal iterator pointer to the beginning.
     */
    public final void reset() {
        pointer = 0;
    }

    private int mainAxisSize(InterfaceData item) {
        return (layoutMode == LayoutMode.WRAP || layoutMode == LayoutMode.ROW)
                ? widthOf(item)
                : item.getHeight();
    }

    /**
     * The gap is zero while no item has been added, so the first item has no leading gap. itemCount
     * is incremented after this is read.
     */
    private int gapBefore() {
        return itemCount == 0 ? 0 : spacing.getHorizontal();
    }

    /**
     * A null insets counts as zero on every side.
     */
    private int rightInset() {
        return insets == null ? 0 : insets.right;
    }

    private int leftInset() {
        return insets == null ? 0 : insets.left;
    }

    /**
     * Clears all items and resets the layout state.
     */
    public final void clear() {
        // Insets set later only affect positions after the next clear(). pointer is left unchanged
        // here.
        items.clear();
        itemCount = 0;
        rowHeight = 0;
        width = 0;
        height = 0;
        xOffset = leftInset();
        yOffset = insets == null ? 0 : insets.top;
    }

    /**
     * Sets the outer insets for the layout.
     *
     * @param insets
     *            the {@link Insets} to apply (top, right, bottom, left)
     * @return this layout (for method chaining)
     */
    public final ItemLayout setInsets(Insets insets) {
        this.insets = insets;
        return this;
    }

    /**
     * Returns the total computed width of the layout.
     *
     * @return the width in pixels
     */
    public final int getWidth() {
        // width already starts from the left inset through xOffset, so only the right inset is
        // added here.
        return width + rightInset();
    }

    /**
     * Returns the total computed height of the layout.
     *
     * @return the height in pixels
     */
    public final int getHeight() {
        // height already starts from the top inset through yOffset, so only the bottom inset is
        // added here.
        return height + (insets == null ? 0 : insets.bottom);
    }

    /**
     * Sets the maximum width before wrapping occurs.
     *
     * @param width
     *            the new maximum width in pixels
     */
    public final void setMaxWidth(int width) {
        // Only later WRAP fit tests see the new value. Items already placed keep their positions.
        this.maxWidth = width;
    }

    /**
     * Sets the spacing configuration between items.
     *
     * @param spacing
     *            the new {@link Spacing}
     */
    public final void setSpacing(Spacing spacing) {
        // addItem reads both gaps from this object, so a null value makes later addItem calls
        // throw.
        this.spacing = spacing;
    }
}
