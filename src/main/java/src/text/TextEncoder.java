package src.text;

import java.nio.charset.StandardCharsets;

import src.io.PacketBuffer;

/**
 * Chat text as UTF-8, which never holds the byte 0xFF that ends it in a packet.
 */
public final class TextEncoder {

    public static void encode(String text, PacketBuffer buffer) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, buffer.buffer, buffer.offset, bytes.length);
        buffer.offset += bytes.length;
    }
}
