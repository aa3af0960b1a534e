package src.avi;

/**
 * Represents a chunk of data in the AVI file which can either be a RIFF list or
 * a simple chunk of data.
 */
public final class Chunk {

    /** The position in the file at which this chunk starts. */
    private final long chunkStart;

    /** The AviWriter to write the chunk data out */
    private AviWriter file;

    /**
     * Constructs a new Chunk at the current position in the specified AVI file.
     * 
     * @param firstId
     *            The fourCC code used to identify the first chunk type.
     */
    public Chunk(AviWriter file, String firstId) {
        if (firstId != null) {
            file.writeString(firstId);
        }
        // chunkStart points at the size field, after any ID.
        chunkStart = file.getFilePointer();
        this.file = file;
        // Placeholder for the chunk size, filled in by finish().
        file.writeInt(0);
    }

    /**
     * Constructs a new RIFF LIST chunk at the current position in the specified
     * AVI file.
     * 
     * @param firstId
     *            The fourCC code used to identify the first chunk type.
     * @param secondId
     *            The fourCC code used to identify the second chunk type.
     */
    public Chunk(AviWriter file, String firstId, String secondId) {
        // The list ID follows the size field, so finish() counts it in the size.
        this(file, firstId);
        file.writeString(secondId);
    }

    /**
     * Fill in the remaining chunk fields and writes them to the file based on
     * the current offset in the AVI file.
     */
    public final void finish() {
        // A negative size raises an exception that is caught and ignored.
        long chunkSize;
        if ((chunkSize = file.getFilePointer() - chunkStart) < 0) {
            try {
                throw new Exception("Invalid chunk size: " + chunkSize);
            } catch (Exception e) {
            }
        } else if (chunkSize == 0) {
            System.err.println("Warning: Chunk is empty.");
        }

        long writeOffset = file.getFilePointer();
        // Seeking back to writeOffset afterwards lets later writes append after the chunk.
        file.seek(chunkStart);
        // The size excludes the 4-byte size field. With chunkStart at 100 and the pointer at 150,
        // the size is 46.
        long size = writeOffset - (chunkStart + 4);
        file.writeInt((int) size);
        file.seek(writeOffset);
    }
}
