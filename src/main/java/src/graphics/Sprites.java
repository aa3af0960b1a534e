package src.graphics;

/**
 * Where Graphics2 draws (raster, size and clip), kept so that a caller can draw into a raster of
 * its own and then put drawing back where it was.
 */
public final class Sprites {
    private final int[] pixels;
    private final float[] depth;
    private final int width, height, clipLeft, clipTop, clipRight, clipBottom;

    private Sprites() {
        pixels = Graphics2.pixels;
        depth = Graphics2.depth;
        width = Graphics2.width;
        height = Graphics2.height;
        clipLeft = Graphics2.clipLeft;
        clipTop = Graphics2.clipTop;
        clipRight = Graphics2.clipRight;
        clipBottom = Graphics2.clipBottom;
    }

    public static Sprites save() {
        return new Sprites();
    }

    public void restore() {
        Graphics2.setRaster(height, width, pixels, depth);
        Graphics2.setBounds(clipLeft, clipTop, clipRight, clipBottom);
    }
}
