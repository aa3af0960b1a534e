package src.g.render;

/**
 * A pair representing an interface and a component in it.
 */
public final class InterfaceRef {

    /**
     * Whether or not the child is a scroll.
     */
    private boolean scroll;

    /**
     * The id of the interface.
     */
    private int interfaceId;

    /**
     * The child id of the component.
     */
    private int childId;

    /**
     * An even hash carries only an interface id, hash >>> 2. An odd hash carries an interface id
     * in bits 2 to 9, a child id from bit 10, and the scroll flag in bit 1.
     */
    public InterfaceRef(int hash) {
        final int[] indices = (hash & 1) == 0 ?
                new int[]{hash >>> 2} :
                new int[]{hash >>> 2 & 0xFF, hash >>> 10, (hash & 2) == 2 ? 1 : 0};
        // The one-element form leaves childId at 0 and scroll false.
        if (indices.length > 0) {
            this.interfaceId = indices[0];
        }
        if (indices.length > 1) {
            this.childId = indices[1];
        }
        if (indices.length > 2) {
            this.scroll = indices[2] == 1;
        }
    }

    @Override
    public String toString() {
        return (scroll ? "Scroll: " : "Interface: ") + interfaceId + " Child: " + childId + ":";
    }

    /**
     * @param interfaceId The component id of the interface.
     * @param fuzzyId     The id of a child in the interface.
     * @param nestedId    The id of a child within that child.
     * @return The found component.
     */
    public static Widget findComponent(final int interfaceId, final int fuzzyId, final int nestedId) {
        // Returns null if the interface, the child or the nested child is not found.
        Widget def;
        return (def = Widget.getInterface(interfaceId)) != null &&
                (def = def.getChildWidget(fuzzyId)) != null &&
                (def = def.getChildWidget(nestedId)) != null ?
                def :
                null;
    }

    /**
     * @param interfaceId The component id of the interface.
     * @param childId     The id of a child in the interface.
     * @return The found component.
     */
    public static Widget findChildComponent(final int interfaceId, final int childId) {
        Widget def;
        return (def = Widget.getInterface(interfaceId)) != null &&
                (def = def.getChildWidget(childId)) != null ? def : null;
    }

    /**
     * interfaceId must be 0 to 255, or it overlaps the child bits. For example, (5, 3) encodes to
     * 3093, which decodes back to 5 and 3 with scroll false.
     */
    public static int encodeComponent(final int interfaceId, final int childId, final boolean copy) {
        return (interfaceId << 2) | (childId << 10) | 1;
    }

    /**
     * The result is even, so it decodes as interface only. For example, 7 gives 28.
     */
    public static int encodeInterface(final int interfaceId) {
        return interfaceId << 2;
    }

    /**
     * @return True if the child is a scroll.
     */
    public boolean isScroll() {
        return scroll;
    }

    /**
     * @return The interface id.
     */
    public int getInterfaceId() {
        return interfaceId;
    }

    /**
     * @return The child id.
     */
    public int getChildId() {
        return childId;
    }

    /**
     * Finds a component of an interface by its hash.
     *
     * @param id   The interface id.
     * @param hash The hash of the component.
     * @return The found component.
     */
    public static Widget findItemComponent(final int id, int hash) {
        final Widget interfaceData;
        if ((interfaceData = Widget.getInterface(id)) != null) {
            return interfaceData.getHashedChild(hash);
        }
        return null;
    }
}
