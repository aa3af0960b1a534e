/*
 * Exercises rules that work without a server, on a client built here. These cover which quick
 * curses clicked in the sidebar grid exclude each other, and the byte layout of three packets the
 * panels write into the shared outgoing buffer. The tests also cover equipment slot placement,
 * password strength labels, and notes saved and reloaded per key. Packets are read back through
 * sent(), which empties the buffer, and opcode(), which undoes the cipher with a twin given the
 * same seed; setUp resets both before each test.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import src.clan.ClanChat;
import src.data.PlayerNote;
import src.download.IsaacRandom;
import src.g.render.InterfaceData;
import src.g.render.Widget;
import src.graphics.font.NameValidator;
import src.io.PacketBuffer;
import src.ui.panel.CapeCustomizer;

/**
 * The rules the panels rest on that need no server: which quick curses exclude each other, and
 * the fields of the packets the panels write themselves (190, 211, 167); password strength and
 * each player's notes in the notes file. Runs under Xvfb.
 */
class PanelRulesTest {
    private Client client;
    /**
     * Mirrors the outgoing buffer's cipher: both get the same seed in setUp, so taking values in
     * the same order undoes each opcode.
     */
    private IsaacRandom cipher;

    @BeforeEach
    void setUp() {
        NameValidator font = new NameValidator(new Font("Dialog", Font.PLAIN, 12));
        InterfaceData.setup(null, new NameValidator[] {font, font, font, font});
        client = new Client();
        // The outgoing buffer is static and outlives each test, so its cipher and offset are reset
        // here.
        PacketBuffer.outgoing.cipher = new IsaacRandom(new int[4]);
        PacketBuffer.outgoing.offset = 0;
        cipher = new IsaacRandom(new int[4]);
    }

    @Test
    void quickCursesOfOneGroupExcludeEachOther() {
        client.openInterface(31);
        // Drawing once lays the interface out so the clicks below land on its buttons.
        client.drawInterfaces(-1, -1);
        // sap warrior, sap mage (sap); leech attack (leech); deflect magic (deflect); protect item
        // (none); then turmoil, which is both sap and leech
        int[] curses = {581, 583, 590, 587, 580, 599};
        for (int curse : curses) {
            int index = curse - 580;
            // Curses form a grid of five per row, 35 pixels apart, inside the sidebar whose left
            // edge is the screen width minus 219 and whose top is 204; 599 is index 19, column 4,
            // row 3, so its y is 204 + 30 + 105 + 7 = 346.
            client.interfaceClick(Client.gameScreen.width - 219 + 10 + index % 5 * 35 + 7, 204 + 30 + index / 5 * 35 + 7, 0);
            if (curse == 583) {
                assertEquals(0, client.variables[581], "another sap curse takes sap warrior's place");
            }
            if (curse == 587) {
                assertEquals(1, client.variables[583] & client.variables[590], "sap and leech curses stand together");
            }
        }
        int[] chosen = new int[curses.length];
        Arrays.setAll(chosen, i -> client.variables[curses[i]]);
        // Sap warrior, sap mage and leech attack end off; deflect magic, protect item and turmoil
        // stay on.
        assertArrayEquals(new int[] {0, 0, 0, 1, 1, 1}, chosen, "turmoil ends the sap and leech curses only");
    }

    @Test
    void panelPacketsCarryTheirFieldsInOrder() {
        Widget presets = Widget.getInterface(68);
        presets.onKeyPressed(new KeyEvent(client, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_5, '5'));
        presets.onKeyPressed(new KeyEvent(client, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_0, '0'));
        // A plain 5 and Ctrl with 0 write nothing, so the offset is still 0.
        assertEquals(0, PacketBuffer.outgoing.offset, "only Ctrl with 1 to 9 picks a preset");
        presets.onKeyPressed(new KeyEvent(client, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_5, '5'));
        PacketBuffer in = sent();
        assertEquals(190, opcode(in));
        assertEquals(68, in.readUnsignedByte());
        // After the interface id, Ctrl with 5 sends 4, one below the key's digit.
        assertEquals(4, in.readInt());

        CapeCustomizer cape = (CapeCustomizer) Widget.getInterface(53);
        cape.colors = new int[] {740, 0, 65000, 3};
        client.openInterface(53);
        client.drawInterfaces(-1, -1);
        client.interfaceClick(4 + cape.baseX + 193 + 30, 4 + cape.baseY + 270 + 9, 0);
        in = sent();
        assertEquals(211, opcode(in));
        // Opcode 211 is framed: its length byte counts the colour count byte and four two-byte
        // colours.
        assertEquals(1 + 4 * 2, in.readUnsignedByte(), "its length");
        assertEquals(4, in.readUnsignedByte());
        for (int colour : cape.colors) {
            // 65000 comes back whole because colours are read as unsigned shorts.
            assertEquals(colour, in.readUnsignedShort());
        }

        ClanChat clan = new ClanChat(client);
        clan.sendFriendActionAdd(5);
        clan.sendFriendActionRemove(6);
        clan.sendFriendActionMute(7);
        in = sent();
        for (int action : new int[] {2, 0, 1}) {
            assertEquals(167, opcode(in));
            assertEquals(action, in.readUnsignedByte());
            // Add sends action 2, remove 0 and mute 1, each followed by the long it was given.
            assertEquals(action == 2 ? 5 : action == 0 ? 6 : 7, in.readLong());
        }
    }

    @Test
    void equipmentGridsMoveTheirSlotsFromTheGridPlaceAndItemGridsKeepTheirOwn() {
        // columns 56 apart, rows 40: the head above the amulet and the body, the cape and the
        // ammunition either side of the amulet
        Widget worn = Widget.getInterface(67).getNamedChild(0);
        assertArrayEquals(new int[] {56, -36}, Client.slotPosition(worn, 0, 3));
        assertArrayEquals(new int[] {56, 1}, Client.slotPosition(worn, 2, 3));
        assertArrayEquals(new int[] {56, 40}, Client.slotPosition(worn, 4, 3));
        assertArrayEquals(new int[] {56 - 41, 1}, Client.slotPosition(worn, 1, 3));
        assertArrayEquals(new int[] {56 + 41, 1}, Client.slotPosition(worn, 13, 3));
        // an item grid's slots stand where Widget.layoutSlots put them (spacing 6 and 12)
        assertArrayEquals(new int[] {6 + 46 + 6, 12}, Client.slotPosition(Widget.getInterface(48).getNamedChild(0), 1, 9));
    }

    /** What was written since the last call, to be read. */
    private static PacketBuffer sent() {
        PacketBuffer in = new PacketBuffer(Arrays.copyOf(PacketBuffer.outgoing.buffer, PacketBuffer.outgoing.offset));
        // Resetting the offset makes the next call return only what is written after this one.
        PacketBuffer.outgoing.offset = 0;
        return in;
    }

    private int opcode(PacketBuffer in) {
        // The sent byte is the opcode plus a cipher value, kept to eight bits: opcode 190 with
        // value 100 goes out as 290 & 0xff = 34, and (34 - 100) & 0xff gives 190 again.
        return (in.readUnsignedByte() - cipher.nextValue()) & 0xff;
    }

    @Test
    void passwordStrengthIsNoneUnderFourCharactersThenRisesWithLengthAndMix() {
        // Three characters give None even with a capital and a digit.
        assertEquals("None", Client.getPasswordSecurity("Ab1"));
        assertEquals("Weak", Client.getPasswordSecurity("abcd"));
        assertEquals("Medium", Client.getPasswordSecurity("Abcd1234"));
        assertEquals("Strong", Client.getPasswordSecurity("Abcd1234!xyz"));
    }

    @Test
    void eachPlayersNotesComeBackFromTheNotesFileUnderTheirKey() {
        PlayerNote.setCurrentKey(12);
        PlayerNote.getNotes().clear();
        PlayerNote.setCurrentKey(11);
        PlayerNote.getNotes().clear();
        PlayerNote.addNote("first", 0xffffff);
        PlayerNote.saveNotes();
        PlayerNote.setCurrentKey(12);
        PlayerNote.addNote("second", 0xffffff);
        PlayerNote.addNote("third", 0xffffff);
        PlayerNote.saveNotes();
        // Emptying both keys' lists in memory, here and two lines on, leaves the file as the only
        // source of the notes read below.
        PlayerNote.getNotes().clear();
        PlayerNote.setCurrentKey(11);
        PlayerNote.getNotes().clear();

        // One load restores both keys: 11 has its single note at once, and 12 shows its two after
        // only switching the key.
        PlayerNote.loadNotes();
        assertEquals("first", ((PlayerNote) PlayerNote.getNotes().get(0)).getNote());
        assertEquals(1, PlayerNote.getNotes().size());
        PlayerNote.setCurrentKey(12);
        assertEquals(2, PlayerNote.getNotes().size());
        assertEquals("third", ((PlayerNote) PlayerNote.getNotes().get(1)).getNote());
    }
}
