/*
 * Builds a growable array of big-endian values with length-prefixed frames. A start call writes an
 * opcode and a zero placeholder, then pushes the body's start position. The matching end call pops
 * that position and writes the body length into the placeholder. Frames must end in reverse order
 * of starting. The private write grows the array whenever the next byte would reach its end, and
 * writeBytes grows it before bulk writes; writeLine copies into the array directly.
 */
package src.io;

public final class PacketWriter {

	private byte[] buffer;

	private int offset;

	private boolean autoIncrement;

	private int frameDepth = 0;

	private int[] framePositions = new int[10];

	public PacketWriter(int size) {
		this.buffer = new byte[90000000];
		this.offset = 0;
		this.autoIncrement = true;
	}

	public final PacketWriter startShortFrame(int opcode) {
		buffer[offset++] = (byte) opcode;
		// mark where the length goes
		writeShort(0);
		if (frameDepth + 2 >= framePositions.length) {
			System.err.println("Frame Stack Overflow!");
			return this;
		}
		framePositions[++frameDepth] = offset;
		return this;
	}

	public final PacketWriter endShortFrame() {
		if (frameDepth < 0) {
			throw new RuntimeException("Stack empty");
		}
		// Example: a frame started at offset 0 puts the opcode at 0 and the placeholder at 1-2,
		// and pushes 3. After 5 body bytes, offset is 8, so length 5 goes into bytes 1 and 2.
		int start = framePositions[frameDepth--];
		int end = offset;
		int length = end - start;
		buffer[offset - length - 2] = (byte) (length >> 8);
		buffer[offset - length - 1] = (byte) length;
		return this;
	}

	public final PacketWriter startIntFrame(int opcode) {
		buffer[offset++] = (byte) opcode;
		// mark where the length goes
		writeInt(0);
		if (frameDepth + 2 >= framePositions.length) {
			System.err.println("Frame Stack Overflow!");
			return this;
		}
		framePositions[++frameDepth] = offset;
		return this;
	}

	public final PacketWriter endIntFrame() {
		if (frameDepth < 0) {
			throw new RuntimeException("Stack empty");
		}
		int start = framePositions[frameDepth--];
		int end = offset;
		int length = end - start;
		buffer[offset - length - 4] = (byte) (length >> 24);
		buffer[offset - length - 3] = (byte) (length >> 16);
		buffer[offset - length - 2] = (byte) (length >> 8);
		buffer[offset - length - 1] = (byte) length;
		return this;
	}

	public final PacketWriter writeBytes(byte[] data) {
		if (this.autoIncrement && this.offset + data.length >= this.buffer.length) {
			byte[] newBuffer = new byte[this.offset + data.length + 1000];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
		for (byte datum : data)
			write(datum);
		return this;
	}

	public final PacketWriter writeUnsignedByte(int i) {
		write(i & 0xFF);
		return this;
	}

	public final PacketWriter writeShort(int value) {
		write(value >>> 8 & 0xFF);
		write(value & 0xFF);
		return this;
	}

	public final PacketWriter writeInt(int i) {
		write(i >>> 24);
		write(i >>> 16 & 0xFF);
		write(i >>> 8 & 0xFF);
		write(i & 0xFF);
		return this;
	}

	public final PacketWriter writeLine(String s) {
		byte[] bytes = s.getBytes();
		System.arraycopy(bytes, 0, buffer, offset, bytes.length);
		offset += bytes.length;
		buffer[offset++] = 10;
		return this;
	}

	public final int readUnsignedByte() {
		return buffer[offset++] & 0xFF;
	}

	public final int readUnsignedShort() {
		return (buffer[offset++] & 0xff) << 8 | buffer[offset++] & 0xff;
	}

	public final int read(byte[] data) {
		// Copies at most the bytes left between offset and the array end, advancing offset, and
		// returns the count copied.
		int available = data.length > remaining() ? remaining() : data.length;
		for (int index = 0; index < available; index++)
			data[index] = (byte) readUnsignedByte();
		return available;
	}

	private void write(int i) {
		// Grows by 500 once offset+1 reaches the length, so one spare slot always follows the
		// write.
		if (this.autoIncrement && this.offset + 1 >= this.buffer.length) {
			byte[] newBuffer = new byte[this.buffer.length + 500];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
		buffer[offset++] = (byte) i;
	}

	private int remaining() {
		return buffer.length - offset;
	}

	public final int getOffset() {
		return offset;
	}

	public final byte[] getBuffer() {
		return buffer;
	}

	public final PacketWriter reset() {
		offset = 0;
		return this;
	}

	/**
	 * Zeroes at most the first bytes entries, capped at the array length; offset is not changed.
	 */
	public final void clear(int bytes) {
		if (buffer.length < bytes)
			bytes = buffer.length;
		for (int index = 0; index < bytes; index++)
			buffer[index] = 0;
	}

}
