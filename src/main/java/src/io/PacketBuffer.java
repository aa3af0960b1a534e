/*
 * Reads and writes a byte array through one cursor, offset, which most reads and writes advance.
 * It covers big- and little-endian integers, bytes shifted by 128 or negated, strings ending in
 * 10, 0 or -1, variable-length smart values and bit fields. Opcodes are added to the cipher's next
 * value, and writeOpcodeFrame/endOpcodeFrame reserve a one-byte length and then fill it in.
 * Instances wrap a supplied array or come from acquire, which reuses a pooled buffer when it can.
 * Bit reads must sit between beginBitAccess and endBitAccess, which convert between byte and bit
 * positions.
 */
package src.io;

import java.math.BigInteger;

import src.crypto.Utils;
import src.download.CacheManager;
import src.download.IsaacRandom;
import src.collection.node.Node;
import src.collection.node.NodeQueue;
import src.text.TextEncoder;

/**
 * Extends Node so that instances can be held in the NodeQueue pool.
 */
public final class PacketBuffer extends Node {

  /**
   * The client's outgoing packets; writers lock it, and the client sends and empties it each cycle.
   */
  public static final PacketBuffer outgoing = new PacketBuffer(new byte[65535]);

  /**
   * Nothing grows this array, so a read or write past its length throws
   * ArrayIndexOutOfBoundsException.
   */
  public byte[] buffer;

  /**
   * After writing, this also equals the number of bytes written, which encodeRsa takes as the
   * payload length.
   */
  public int offset;

  /**
   * The cipher used to encode opcodes.
   */
  public IsaacRandom cipher;

  /**
   * The number of buffers held in the pool.
   */
  private static int poolSize;

  /**
   * The pool of reusable buffers.
   */
  private static final NodeQueue pool = new NodeQueue();

  /**
   * With no cipher set, nothing is written, not even the raw opcode. Each call uses up one cipher
   * value, so adding or skipping an opcode write shifts every later key.
   */
  public void writeOpcode(int opcode) {
    if (cipher != null) {
      int key = cipher.nextValue();
      buffer[this.offset++] = (byte) (opcode + key);
    }
  }

  /**
   * The depth of the open opcode frames.
   */
  private int frameDepth = 0;
  /**
   * A array of frame positions (starting positions).
   */
  private int[] framePositions = new int[10];

  /**
   * Starts an opcode frame.
   *
   * @param opcode The opcode.
   */
  public void writeOpcodeFrame(int opcode) {
    // As in writeOpcode, nothing happens without a cipher. Otherwise the encoded opcode goes out,
    // then the next byte is reserved for the length and its index is pushed; slot 0 stays unused
    // because the depth is pre-incremented.
    if (cipher != null) {
      int key = cipher.nextValue();
      buffer[this.offset++] = (byte) (opcode + key);
      if (frameDepth + 1 >= framePositions.length) {
        System.err.println("Frame Stack Overflow!");
        return;
      }
      framePositions[++frameDepth] = offset++;
    }
  }

  /**
   * Ends a opcode frame.
   */
  public void endOpcodeFrame() {
    if (frameDepth <= 0) {
      System.err.println("Empty Frame Stack!");
      return;
    }
    // The length counts the bytes after the reserved slot. Example: slot 5 and offset 12 give
    // length 6, stored at index 5; only the low byte of a larger length survives.
    int start = framePositions[frameDepth];
    int length = offset - start - 1;
    buffer[framePositions[frameDepth--]] = (byte) length;
  }

  /**
   * Reads an unsigned short, wrapping values above 60000 to negative ones.
   *
   * @return The value.
   */
  public int readSpecialShort() {
    offset += 2;
    int i = ((buffer[offset - 2] & 0xff) << 8) + (buffer[offset - 1] & 0xff);
    // The code subtracts 65535, not 65536, so 65535 becomes 0 and 60001 becomes -5534.
    if (i > 60000) {
      i -= 65535;
    }
    return i;
  }

  /**
   * The 3 bytes value.
   *
   * @return A medium.
   */
  public int readMedium() {
    offset += 3;
    // Big-endian: bytes 01 02 03 give 0x010203 = 66051.
    return ((0xff & buffer[offset - 3]) << 16) + ((0xff & buffer[offset - 2]) << 8) + (0xff & buffer[offset - 1]);
  }

  public int readMediumMixed() {
    // Java evaluates the operands left to right, so the first byte read ends up highest, giving
    // the same result as readMedium.
    return (readUnsignedByte() << 16) + (readUnsignedByte() << 8) + readUnsignedByte();
  }

  /**
   * Gets the smart signed byte/short value.
   *
   * @return The smart offset.
   */
  public int readSmartSigned() {
    try {
      // Peeks at the byte without consuming it. Below 128, one byte is consumed and 0..127 maps to
      // -64..63; otherwise two bytes are consumed and 49152 is subtracted, so 0x8000..0xFFFF maps
      // to -16384..16383. Any exception yields -1.
      int read = buffer[offset] & 0xff;
      return read < 128 ? readUnsignedByte() - 64
        : readUnsignedShort() - 49152;
    } catch (Exception ex) {
      return -1;
    }
  }

  /**
   * Gets a packet buffer.
   *
   * @return The packet buffer.
   */
  public static PacketBuffer acquire() {
    // Locking on the pool guards both poolSize and pop. A pooled buffer keeps its old bytes,
    // cipher and bitOffset; only offset is reset.
    synchronized (pool) {
      PacketBuffer frame = null;
      if (poolSize > 0) {
        poolSize--;
        frame = (PacketBuffer) PacketBuffer.pool.pop();
      }
      if (frame != null) {
        frame.offset = 0;
        return frame;
      }
    }
    // Reached when the pool is empty or pop gave null; the new buffer has no cipher.
    PacketBuffer frame = new PacketBuffer();
    frame.offset = 0;
    frame.buffer = new byte[65535];
    return frame;
  }

  /**
   * The RSA modulus value.
   */
  private static final BigInteger rsaModulus = new BigInteger(
    "103744712809551865975719400487448119453173437231899223228190077141670415437614932301863736821849063089458219096323293374293492833811577290993987297026295288249345985323102585242938369200201694809411312832341503034906894227868957314060007210218384533556546891499952731006458480604379134790882904194182899903411");

  /**
   * The RSA exponent value.
   */
  private static final BigInteger rsaExponent = new BigInteger("65537");
  /**
   * A array of bitmask values.
   */
  private static final int[] bitMasks = new int[] { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143,
      524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, 2147483647, -1 };

  /**
   * The private constructor for the pooling.
   */
  private PacketBuffer() {
  }

  /**
   * Creates a new frame.
   *
   * @param data The data to add to this frame.
   */
  public PacketBuffer(byte data[]) {
    // The array is used as given, so writes land directly in the caller's array.
    this.buffer = data;
    this.offset = 0;
  }

  public void writeShort(int val) {
    buffer[offset++] = (byte) (val >> 8);
    buffer[offset++] = (byte) (val);
  }

  public int readMediumAlt() {
    offset += 3;
    // Java uses only the low five bits of an int shift count, so these counts act as 16 and 8, and
    // subtracting a negated value adds it. The result is the same big-endian three-byte value that
    // readMedium gives.
    return (buffer[offset - 1] & 255) + ((buffer[offset - 3] << -1337350736) & 16711680) - -((255 & buffer[offset - 2]) << -1317980984);
  }

  public int readMediumOrdered() {
    offset += 3;
    // Masking after each shift removes the sign bits that promoting a negative byte brings in.
    return (buffer[offset - 1] & 0xFF) + ((buffer[offset - 3] << 16 & 0xFF0000) + (buffer[offset - 2] << 8 & 0xFF00));
  }

  /**
   * Low byte first: 0x1234 is written as 34 12.
   */
  public void writeShortLE(int value) {
    buffer[offset++] = (byte) (value);
    buffer[offset++] = (byte) (value >> 8);
  }

  public void writeMedium(int value) {
    buffer[offset++] = (byte) (value >> 16);
    buffer[offset++] = (byte) (value >> 8);
    buffer[offset++] = (byte) (value);
  }

  public void writeInt(int value) {
    buffer[offset++] = (byte) (value >> 24);
    buffer[offset++] = (byte) (value >> 16);
    buffer[offset++] = (byte) (value >> 8);
    buffer[offset++] = (byte) value;
  }

  /**
   * Little-endian: 0x01020304 is written as 04 03 02 01.
   */
  public void writeIntLE(int value) {
    buffer[offset++] = (byte) value;
    buffer[offset++] = (byte) (value >> 8);
    buffer[offset++] = (byte) (value >> 16);
    buffer[offset++] = (byte) (value >> 24);
  }

  public void writeLong(long l) {
    // On an index overflow the value and the exception text go to CacheManager.reportError, then a
    // new RuntimeException is thrown without the cause, and offset stays advanced.
    try {
      buffer[offset++] = (byte) (l >> 56);
      buffer[offset++] = (byte) (l >> 48);
      buffer[offset++] = (byte) (l >> 40);
      buffer[offset++] = (byte) (l >> 32);
      buffer[offset++] = (byte) (l >> 24);
      buffer[offset++] = (byte) (l >> 16);
      buffer[offset++] = (byte) (l >> 8);
      buffer[offset++] = (byte) l;
    } catch (RuntimeException e) {

      CacheManager.reportError("14395, 5, " + l + ", " + e.toString());
      throw new RuntimeException();
    }
  }

  public void writeXorString(String str, int key) {
    byte[] mapped;
    // A key of 0 or less becomes 1, so the multiplier never zeroes the mask.
    if (key <= 0) {
      key = 1;
    }
    int cXorInt;
    int strl = str.length();
    // The length prefix is one byte when below 255, otherwise two big-endian bytes; 300 chars give
    // 01 2C.
    if (strl < 255) {
      buffer[offset++] = (byte) strl;
    } else {
      buffer[offset++] = (byte) (strl >> 8);
      buffer[offset++] = (byte) strl;
    }
    mapped = new byte[str.length()];
    cXorInt = 1;
    for (int i = 0; i < mapped.length; i++) {
      // Precedence gives char ^ ((key * multiplier) & 0xFF); the multiplier starts at 1 and is
      // updated by Utils.scale with the index. The cast keeps only the low 8 bits of each char.
      mapped[i] = (byte) (str.charAt(i) ^ key * cXorInt & 0xFF);
      cXorInt = Utils.scale(cXorInt, i);
    }
    System.arraycopy(mapped, 0, buffer, offset, str.length());
    offset += str.length();
  }

  public void writeString(String str) {
    // getBytes uses the platform default charset, so a multibyte character adds more than one
    // byte; readString scans for the 10 terminator.
    byte[] bytes = str.getBytes();
    System.arraycopy(bytes, 0, buffer, offset, bytes.length);
    offset += bytes.length;
    buffer[offset++] = 10;
  }

  public void writeTerminatedString(String string) {
    // TextEncoder writes the text into this buffer; the -1 (0xFF) byte then ends it.
    TextEncoder.encode(string, this);
    buffer[offset++] = -1;
  }

  public void writeBytesRange(byte data[], int i, int j) {
    // Copies data[0] through data[i-1]; j only shifts the loop counter and does not pick a start
    // position in data.
    for (int k = j; k < j + i; k++) {
      buffer[offset++] = data[k - j];
    }
  }

  /**
   * Example: if 4 bytes follow a reserved slot, writeLengthByte(4) stores 4 at offset-5, which is
   * that slot.
   */
  public void writeLengthByte(int length) {
    // Back-patches length as one byte just ahead of the last length bytes written.
    buffer[offset - length - 1] = (byte) length;
  }

  public void writeByteReversed(int i) {
    // readByteReversed reverses this: 128 minus the stored 128 - i gives back i.
    buffer[offset++] = (byte) (128 - i);
  }

  /**
   * Empties the buffer: offset back to 0 and the bytes zeroed.
   */
  public void clear() {
    offset = 0;
    // Zeroes the whole array, not just the used part.
    java.util.Arrays.fill(buffer, (byte) 0);
  }

  public void writeByte(int value) {
    buffer[offset++] = (byte) value;
  }

  public boolean readBoolean() {
    // Only a byte of 1 counts as true; 0 and every other value are false.
    if (readUnsignedByte() == 1) {
      return true;
    }
    return false;
  }

  public final int readUnsignedByte() {
    return buffer[offset++] & 0xFF;
  }

  public int readUnsignedShort() {
    this.offset += 2;
    // Returns 0 without reading when the start index is beyond buffer.length, but offset has still
    // moved by 2.
    if (this.offset - 2 > buffer.length) {
      return 0;
    }

    return ((buffer[this.offset - 2] & 0xFF) << 8) + (buffer[this.offset - 1] & 0xFF);
  }

  public final int readUnsignedShortSafe() {
    this.offset += 2;
    return ((buffer[this.offset - 2] & 0xFF) << 8) + (buffer[this.offset - 1] & 0xFF);
  }

  public int readSignedShort() {
    offset += 2;
    // Example: FF FE gives 65534, which becomes -2.
    int i = ((buffer[offset - 2] & 0xff) << 8) + (buffer[offset - 1] & 0xff);
    if (i > 32767) {
      i -= 65536;
    }
    return i;
  }

  public int readUnsignedMedium() {
    this.offset += 3;

    return ((buffer[offset - 3] & 0xFF) << 16)
      + ((buffer[offset - 2] & 0xFF) << 8) + (buffer[offset - 1] & 0xFF);
  }

  public int readInt() {
    this.offset += 4;
    // The top byte shifted by 24 can make the result negative, so this is a signed int.
    return ((buffer[this.offset - 4] & 0xFF) << 24)
      + ((buffer[this.offset - 3] & 0xFF) << 16)
      + ((buffer[this.offset - 2] & 0xFF) << 8)
      + (buffer[this.offset - 1] & 0xFF);
  }

  public long readLong() {
    // Each half is masked to 32 unsigned bits, so a negative low int does not subtract from the
    // high half.
    long l = readInt() & 0xFFFFFFFFL;
    long l1 = readInt() & 0xFFFFFFFFL;
    return (l << 32) + l1;
  }

  public String readString() {
    int i = offset;
    // Scans to the next 10 byte and leaves offset just past it; the string excludes the terminator
    // and is decoded with the default charset. With no terminator the scan throws at the array
    // end.
    while (buffer[offset++] != 10)
      ;
    return new String(buffer, i, (offset - i) - 1);
  }

  public byte readByte() {
    return buffer[offset++];
  }

  public void readFully(byte[] data) {
    for (int i = 0; i < data.length; i++) {
      data[i] = readByte();
    }
  }

  public void readBytes(byte[] data) {
    // Same result as readFully, but copied in bulk with arraycopy.
    System.arraycopy(buffer, offset, data, 0, data.length);
    offset += data.length;
  }

  public void readBytesRange(int i, int j, byte data[]) {
    // Fills data[0] to data[i-1] from the cursor; j only shifts the counter.
    for (int k = j; k < j + i; k++) {
      data[k - j] = buffer[offset++];
    }
  }

  /**
   * The bit position used for bit access.
   */
  public int bitOffset;

  /**
   * Gets this stream ready to access bits.
   */
  public void beginBitAccess() {
    // offset itself does not move until endBitAccess.
    bitOffset = offset * 8;
  }

  /**
   * Reads bits from the buffer.
   *
   * @param amount The amount.
   * @return The value read.
   */
  public int readBits(int amount) {
    // Reads the most significant bit first. Example: bitOffset 5, amount 6: the loop takes the low
    // 3 bits of byte 0 shifted left 3, then the last step takes the top 3 bits of byte 1 via >> 5
    // & 7.
    int offset = bitOffset >> 3;
    int remainder = 8 - (bitOffset & 7);
    int value = 0;
    bitOffset += amount;
    for (; amount > remainder; remainder = 8) {
      value += ((buffer[offset++]) & bitMasks[remainder]) << (amount - remainder);
      amount -= remainder;
    }
    if (amount == remainder) {
      value += (this.buffer[offset] & bitMasks[remainder]);
    } else {
      // The mask drops the sign bits that shifting a negative byte brings in.
      value += ((buffer[offset]) >> (remainder - amount)) & bitMasks[amount];
    }
    return value;
  }

  /**
   * Gets this stream ready for byte access.
   */
  public void endBitAccess() {
    // Rounds the bit position up to a whole byte, skipping any unused bits: bitOffset 13 gives
    // offset 2.
    offset = (7 + bitOffset) / 8;
  }

  public int readVarSize() {
    int val = readUnsignedByte();
    // A byte from 0 to 254 is the value itself; 255 means a big-endian short follows.
    if (val >= 255) {
      return readUnsignedShort();
    } else {
      return val;
    }
  }

  /**
   * Reads a smart: one byte below 128, else a short minus 32768.
   *
   * @return The smart value.
   */
  public int readSmartOffset() {
    int read = buffer[offset] & 0xFF;
    // Examples: byte 05 alone gives 5; bytes 80 05 give 0x8005 - 32768 = 5.
    return read < 128 ? readUnsignedByte() : readUnsignedShort() - 32768;
  }

  public void encodeRsa() {
    // Takes every byte from 0 to offset as a two's-complement BigInteger, raises it to rsaExponent
    // modulo rsaModulus, and overwrites the buffer from index 0.
    int dataLength = offset;
    offset = 0;
    byte[] data = new byte[dataLength];
    readBytesRange(dataLength, 0, data);
    BigInteger bi = new BigInteger(data);
    bi = bi.modPow(rsaExponent, rsaModulus);
    byte newData[] = bi.toByteArray();
    offset = 0;
    // toByteArray can add a leading zero byte, so this length can be one more than the modulus
    // size in bytes.
    writeByte(newData.length);
    writeBytesRange(newData, newData.length, 0);
  }

  public final int readByteOffset() {
    // Undoes a +128 shift: stored 0x85 reads as 5.
    return buffer[offset++] - 128 & 0xFF;
  }

  public final int readNegatedUnsignedByte() {
    // Stored 0xFB (-5) reads as 5.
    return -buffer[offset++] & 0xFF;
  }

  public final int readByteReversed() {
    return 128 - buffer[offset++] & 0xFF;
  }

  public final byte readNegatedSignedByte() {
    return (byte) -buffer[offset++];
  }

  public void writeShortSwapped(int val) {
    // High byte first, then the low byte plus 128; readShortOffset reads it back.
    buffer[offset++] = (byte) (val >> 8);
    buffer[offset++] = (byte) (val + 128);
  }

  public void writeShortOffset(int val) {
    // Low byte plus 128 first, then the high byte; readShortLEOffset reads it back.
    buffer[offset++] = (byte) (val + 128);
    buffer[offset++] = (byte) (val >> 8);
  }

  public final int readShortLE() {
    offset += 2;
    return ((buffer[offset - 1] & 255) << 8) + (buffer[offset - 2] & 255);
  }

  public final int readShortOffset() {
    offset += 2;
    return ((buffer[offset - 2] & 255) << 8) + (buffer[offset - 1] - 128 & 255);
  }

  public final int readShortLEOffset() {
    offset += 2;
    return ((buffer[offset - 1] & 255) << 8) + (buffer[offset - 2] - 128 & 255);
  }

  public final int readSignedShortLE() {
    offset += 2;
    int val = ((buffer[offset - 1] & 255) << 8) + (buffer[offset - 2] & 255);
    if (val > 32767) {
      val -= 65536;
    }

    return val;
  }

  public final int readSignedShortLEOffset() {
    offset += 2;
    int val = ((buffer[offset - 1] & 255) << 8) + (buffer[offset - 2] - 128 & 255);
    if (val > 32767) {
      val -= 65536;
    }

    return val;
  }

  public final int readIntMixed() {
    offset += 4;
    // Bytes 01 02 03 04 give 0x03040102.
    return ((buffer[offset - 2] & 255) << 24) + ((buffer[offset - 1] & 255) << 16) + ((buffer[offset - 4] & 255) << 8) + (buffer[offset - 3] & 255);
  }

  public final int readIntMixedAlt() {
    offset += 4;
    // Bytes 01 02 03 04 give 0x02010403.
    return ((buffer[offset - 3] & 255) << 24) + ((buffer[offset - 4] & 255) << 16) + ((buffer[offset - 1] & 255) << 8) + (buffer[offset - 2] & 255);
  }

  public void writeBytesReversed(int i, byte data[], int j) {
    // Writes data[j-1] down to data[0], adding 128 to each.
    for (int k = j - 1; k >= 0; k--) {
      buffer[offset++] = (byte) (data[k] + 128);
    }

  }

  public int readBigSmart() {
    int value = 0;
    int currentValue;
    // Each smart equal to 32767 adds 32767 and reads again. Example: 0xFFFF then 05 gives 32767 +
    // 5 = 32772.
    while ((currentValue = readSmartOffset()) == 32767) {
      value += 32767;
    }
    value += currentValue;
    return value;
  }

  public String readNullString() {
    int i = offset;
    // Same scan as readString, but it stops at a 0 byte.
    while (buffer[offset++] != 0)
      ;
    return new String(buffer, i, offset - i - 1);
  }

}
