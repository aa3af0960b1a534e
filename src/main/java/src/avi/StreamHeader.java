package src.avi;

/**
 * This class describes the AVI stream header.
 */
public final class StreamHeader {
    /** The fourCC code used to identify the type of the stream. */
    private String streamType;

    /** The fourCC code assigned to describe the stream. */
    private String handler;

    /** The flags for this stream. */
    private int flags;

    /** The priority for the stream. */
    private int priority;

    /**
     * The initial frame for interleaved files (number of the first frame to be
     * played back).
     */
    private int initialFrames;

    /** Divided into {@link #rate} to give the stream's frame rate. */
    private int scale;

    /** The rate of the stream per second (frames per second). */
    private int rate;

    /** The start time of the stream. */
    private int start;

    /** The length of the stream, in frames. */
    private int length;

    /** The suggested minimum size of the buffer. */
    private int suggestedBufferSize;

    /** The quality of the stream frames. */
    private int quality;

    /** The size in bytes of a single frame of data. */
    private int sampleSize;

    /**
     * Constructs a new stream header.
     */
    public StreamHeader(String streamType, String handler, int flags,
            int priority, int language, int initialFrames, int scale, int rate,
            int start, int length, int suggestedBufferSize, int quality,
            int sampleSize) {
        // Only streamType, handler and length come from the arguments; language is not stored.
        // scale 1 and rate 30 always give 30 frames per second.
        this.streamType = streamType;
        this.handler = handler;
        this.flags = 0;
        this.priority = 0;
        this.initialFrames = 0;
        this.scale = 1;
        this.rate = 30;
        this.start = 0;
        this.length = length;
        this.suggestedBufferSize = 0;
        this.quality = -1; /* default quality */
        this.sampleSize = 0;
    }

    /**
     * Writes the stream headers out to the AVI file.
     */
    public final void writeTo(AviWriter out) {
        // Unlike MainHeader.writeTo, no chunk ID or size is written here. The field order must
        // stay as shown.
        out.writeString(streamType);
        out.writeString(handler);
        out.writeInt(flags);
        out.writeInt(priority);
        out.writeInt(initialFrames);
        out.writeInt(scale);
        out.writeInt(rate);
        out.writeInt(start);
        out.writeInt(length);
        out.writeInt(suggestedBufferSize);
        out.writeInt(quality);
        out.writeInt(sampleSize);
        // Four zero shorts, 8 bytes, close the record.
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
    }
}
