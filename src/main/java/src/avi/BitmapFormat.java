package src.avi;

/**
 * This class used for to describe the format of bitmap data.
 */
public final class BitmapFormat {
    /** The number of color planes in which the data is stored. */
    public int planes;

    /** The number of bits per pixel. */
    public int bitCount;

    /** The width of the rectangle for the AVI file in pixels. */
    public int width;

    /** The height of the rectangle for the AVI file in pixels. */
    public int height;

    /** The scale of the video. */
    public int scale;

    /** The rate of the video file. */
    public int rate;

    /**
     * Constructs a new BitmapFormat.
     */
    public BitmapFormat(int width, int height, int planes, int bitCount,
            int scale, int rate, int dataSize) {
        // Only width and height come from the arguments. planes, bitCount and scale are fixed at
        // 1, 24 and 1. rate and dataSize are not stored, so rate stays 0.
        this.width = width;
        this.height = height;
        this.planes = 1;
        this.bitCount = 24;
        this.scale = 1;
    }
}
