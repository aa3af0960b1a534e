package src.io;

public final class BufferReader {

	/**
	 * The buffer associated with this stream.
	 */
	private byte buffer[];

	/**
	 * The position in the buffer.
	 */
	private int position;

	/**
	 * Constructs a new {@link BufferReader} with {@code buffer} as the backing array.
	 * @param buffer
	 * 		The backing array.
	 */
	public BufferReader(byte[] buffer) {
		this.buffer = buffer;
		this.position = 0;
	}

	/**
	 * Reads an <strong>unsigned short</strong> from the buffer.
	 * @return The unsigned short.
	 */
	public final int readUnsignedShort() {
		// Advances first, then reads the two bytes just passed, big-endian; e.g. 0x01, 0x02 gives
		// 258. Two bytes must remain.
		position += 2;
		return ((buffer[position - 2] & 0xff) << 8) + (buffer[position - 1] & 0xff);
	}

	/**
	 * Gets the buffer size.
	 * @return The buffer size.
	 */
	public final int getBufferSize() {
		if (buffer == null) {
			return 0;
		}
		return buffer.length;
	}

}
