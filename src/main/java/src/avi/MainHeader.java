package src.avi;

/**
 * This class describes the main AVI file header.
 */
public final class MainHeader {
    /** The number of micro-seconds between frames. */
    private int frameDuration;

    /** The approximate maximum data rate of this file. */
    private int maxBytesPerSecond;

    /** The alignment for data in bytes. */
    private int paddingGranularity;

    /**
     * Flags for the .avi property
     */
    private int flags;

    /** The total number of frames in the file. */
    private int totalFrames;

    /** The initial frame for interleaved files (number of the first frame). */
    private int initialFrames;

    /** The number of data streams in the file. */
    private int streamCount;

    /** The suggested size of the buffer for the avi file (in bytes). */
    private int suggestedBufferSize;

    /** The width of the movie frame in pixels. */
    private int frameWidth;

    /** The height of the movie frame in pixels. */
    private int frameHeight;

    /**
     * Only frameDuration, totalFrames, frameWidth and frameHeight are taken from the arguments.
     * Every other field is fixed here.
     */
    public MainHeader(int frameDuration, int maxBytesPerSecond,
            int paddingGranularity, int flags, int totalFrames,
            int initialFrames, int streamCount, int suggestedBufferSize,
            int frameWidth, int frameHeight) {
        this.frameDuration = frameDuration;
        this.maxBytesPerSecond = 0;
        this.paddingGranularity = 0;
        this.flags = 0x00000010;
        this.totalFrames = totalFrames;
        this.initialFrames = 0;
        this.streamCount = 1; /* There is always one stream. */
        this.suggestedBufferSize = 0;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * Writes the main AVI file header to the specified AVI file starting at the
     * file's current position.
     * 
     */
    public final void writeTo(AviWriter out) {
        out.writeString("avih");
        // This is the byte count of the payload that follows: 10 fields plus 4 reserved ints, 14 ×
        // 4 = 56. Adding or removing a write means changing this value.
        out.writeInt(56);

        // The field order must stay as shown, because readers locate each field by its position.
        // At 30 frames per second the duration is about 33333.
        out.writeInt(frameDuration);
        out.writeInt(maxBytesPerSecond);
        out.writeInt(paddingGranularity);
        out.writeInt(flags);
        out.writeInt(totalFrames);
        out.writeInt(initialFrames);
        out.writeInt(streamCount);
        out.writeInt(suggestedBufferSize);
        out.writeInt(frameWidth);
        out.writeInt(frameHeight);
        // Reserved
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
    }
}
