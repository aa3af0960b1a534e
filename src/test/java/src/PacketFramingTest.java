/*
 * Checks packet framing in both directions. A buffer's opcode frames each get an opcode shifted by
 * a cipher value and a one-byte length that counts everything written inside, nested frames
 * included. A loopback socket then plays the server for a live client, reading the cipher seed
 * from its login block and feeding it packets in pieces. The client must not act on a framed
 * packet until all its bytes have arrived, and what it sends back is decoded with a second cipher
 * built from the same seed.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import src.download.IsaacRandom;
import src.io.PacketBuffer;

/**
 * Packet framing both ways: opcodes hidden by successive cipher values, one length byte for framed
 * packets, and the sizes ShiftTable gives the packets the client reads.
 */
class PacketFramingTest {

    @Test
    void framesNestAndAnUnmatchedEndChangesNothing() {
        // Sixteen bytes hold the seven written here.
        PacketBuffer out = new PacketBuffer(new byte[16]);
        out.cipher = new IsaacRandom(new int[] {1, 2, 3, 4});
        // A second cipher with the same seed yields the same sequence, so the expected opcodes can
        // be computed in the order they were written.
        IsaacRandom same = new IsaacRandom(new int[] {1, 2, 3, 4});
        out.writeOpcodeFrame(60);
        out.writeByte(9);
        out.writeOpcodeFrame(170);
        out.writeShort(5);
        out.endOpcodeFrame();
        // The third end has no open frame left and leaves the bytes as they are; the outer length
        // 5 counts the 9, the inner opcode, its length 2 and the short's two bytes.
        out.endOpcodeFrame();
        out.endOpcodeFrame();
        byte[] expected = {(byte) (60 + same.nextValue()), 5, 9, (byte) (170 + same.nextValue()), 2, 0, 5};
        assertArrayEquals(expected, Arrays.copyOf(out.buffer, out.offset));
    }

    @Test
    void clientReadsPacketsByInCipherAndLengthsAndSendsByOutCipher() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 serves the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Client.worlds = Client.readWorlds("1:localhost:" + server.getLocalPort());
            Client client = new Client();
            client.gameState = 1;
            Client.loginName = "tester";
            client.loginPassword = "secret";
            client.startLogin();
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                assertEquals(Client.LOGIN_REQUEST, in.read());
                // These eight bytes come back in the login block as the third and fourth seed
                // ints, high half first.
                out.writeLong(0x0102030405060708L);
                PacketBuffer block = new PacketBuffer(new byte[in.read()]);
                in.readFully(block.buffer);
                int[] seed = {block.readInt(), block.readInt(), block.readInt(), block.readInt()};
                assertEquals(0x01020304, seed[2]);
                assertEquals(0x05060708, seed[3]);
                out.write(Client.LOGIN_OK);
                IsaacRandom clientOut = new IsaacRandom(seed);
                // The client reads with a cipher seeded with each of the four values plus 50.
                IsaacRandom clientIn = new IsaacRandom(Arrays.stream(seed).map(value -> value + 50).toArray());

                // opcode 7 has a length short, 253 a length byte; the message comes in two parts
                out.write(7 + clientIn.nextValue());
                out.writeShort(300);
                out.write(new byte[300]);
                out.write(Client.MESSAGE_PACKET + clientIn.nextValue());
                // The length says 6 but only two bytes follow, so the packet stays incomplete
                // through the five cycles below.
                out.write(6);
                out.write("af".getBytes());
                out.flush();
                LoginTest.waitFor(client, () -> client.gameState == 2);
                for (int i = 0; i < 5; i++) {
                    client.processGameCycle();
                }
                assertNull(client.chatMessages[0]);
                // The four remaining bytes complete the six, and the chat shows "after" without
                // the newline.
                out.write("ter\n".getBytes());
                out.flush();
                LoginTest.waitFor(client, () -> "after".equals(client.chatMessages[0]));

                LoginTest.type(client, "hi");
                LoginTest.press(client, KeyEvent.VK_ENTER);
                client.processGameCycle();
                // Subtracting the next out-cipher value and masking to a byte recovers the opcode.
                assertEquals(Client.CHAT_OPCODE, (in.read() - clientOut.nextValue()) & 0xff);
                byte[] chat = new byte[in.read()];
                in.readFully(chat);
                assertArrayEquals(new byte[] {'h', 'i', -1}, chat);
            }
            client.logout("");
        }
    }
}
