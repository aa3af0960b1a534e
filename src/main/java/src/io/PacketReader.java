package src.io;

public final class PacketReader {

	/**
	 * The buffer associated with this stream.
	 */
	public byte[] buffer;

	/**
	 * The position in the buffer.
	 */
	public int position;

	/**
	 * Creates a new stream.
	 * @param data
	 *            the data.
	 */
	public PacketReader(byte[] data) {
		this.buffer = data;
		this.position = 0;
	}

	public final int readUnsignedByte() {
		return buffer[position++] & 0xff;
	}

	/**
	 * Gets a signed one byte integer.
	 * @return The signed one byte integer.
	 */
	public final byte get() {
		return buffer[position++];
	}

	/**
	 * Reads an <strong>unsigned smart</strong> from the buffer.
	 * @return The unsigned smart.
	 */
	public final int readSmart() {
		// ~b is negative exactly when b is non-negative, so a clear top bit selects the two-byte
		// form, where 32767 means -1. Otherwise four bytes are read with the top bit dropped.
		if (~buffer[position] < 0) {
			int i = readUnsignedShort();
			if (i == 32767) {
				return -1;
			}
			return i;
		}
		return getInt() & 0x7fffffff;
	}

	/**
	 * Reads an <strong>unsigned short</strong> from the buffer.
	 * @return The unsigned short.
	 */
	public final int readUnsignedShort() {
		position += 2;
		return ((buffer[position - 2] & 0xff) << 8) | (buffer[position - 1] & 0xff);
	}

	/**
	 * Reads a int (4 byte) from the buffer.
	 * @return The integer.
	 */
	public final int getInt() {
		position += 4;
		return ((buffer[position - 4] & 0xff) << 24) | ((buffer[position - 3] & 0xff) << 16) | ((buffer[position - 2] & 0xff) << 8)
				| (buffer[position - 1] & 0xff);
	}

	/**
	 * Gets a string from the buffer.
	 * @return The string.
	 */
	public final String getString() {
		int start = position;
		// Consumes the 0 terminator; with none, the scan runs off the end and throws.
		while (buffer[position++] != 0)
			;
		// Minus one excludes the terminator that position has already passed.
		int length = position - start - 1;
		// each byte maps directly to one character
		char[] chars = new char[length];
		for (int index = 0; index != length; index++)
			chars[index] = (char) (buffer[start + index] & 0xff);
		return new String(chars, 0, length);
	}
}
