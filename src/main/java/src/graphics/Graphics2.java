package src.graphics;

/**
 * 2D drawing into the current int[] RGB raster (the game screen unless a caller points it
 * elsewhere), inside the clip bounds.
 */
public class Graphics2 {
    public static int[] pixels;
    public static int width;
    public static int height;
    public static float[] depth;
    public static int clipLeft;
    public static int clipTop;
    public static int clipRight;
    public static int clipBottom;

    /**
     * Points drawing at a raster of the given height and width, clipped to all of it.
     */
    public static void setRaster(int height, int width, int[] pixels, float[] depth) {
        Graphics2.pixels = pixels;
        Graphics2.width = width;
        Graphics2.height = height;
        Graphics2.depth = depth;
        setBounds(0, 0, width, height);
    }

    /**
     * Points drawing at a raster of the given width and height (setRaster's other order).
     */
    public static void setTarget(int width, int height, int[] pixels) {
        setRaster(height, width, pixels, null);
    }

    /**
     * Clips drawing to left <= x < right and top <= y < bottom, within the raster.
     */
    public static void setBounds(int left, int top, int right, int bottom) {
        clipLeft = Math.max(0, left);
        clipTop = Math.max(0, top);
        clipRight = Math.min(width, right);
        clipBottom = Math.min(height, bottom);
    }

    public static void fillRect(int x, int y, int w, int h, int rgb) {
        fillRectAlpha(x, y, w, h, rgb, 256);
    }

    /**
     * Fills a rectangle blended over what is there; alpha 256 (or more) is opaque, 0 leaves it.
     */
    public static void fillRectAlpha(int x, int y, int w, int h, int rgb, int alpha) {
        int left = Math.max(x, clipLeft);
        int top = Math.max(y, clipTop);
        int right = Math.min(x + w, clipRight);
        int bottom = Math.min(y + h, clipBottom);
        for (int row = top; row < bottom; row++) {
            for (int col = left, index = row * width + left; col < right; col++, index++) {
                pixels[index] = blend(pixels[index], rgb, alpha);
            }
        }
    }

    public static void drawRect(int x, int y, int w, int h, int rgb) {
        fillRect(x, y, w, 1, rgb);
        fillRect(x, y + h - 1, w, 1, rgb);
        fillRect(x, y, 1, h, rgb);
        fillRect(x + w - 1, y, 1, h, rgb);
    }

    /**
     * Mixes rgb over base with alpha out of 256.
     */
    static int blend(int base, int rgb, int alpha) {
        if (alpha >= 256) {
            return rgb & 0xffffff;
        }
        int inverse = 256 - alpha;
        return ((((rgb & 0xff00ff) * alpha + (base & 0xff00ff) * inverse) & 0xff00ff00)
                + (((rgb & 0xff00) * alpha + (base & 0xff00) * inverse) & 0xff0000)) >>> 8;
    }
}
