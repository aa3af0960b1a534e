/*
 * Builds widgets in code or opens numbered interfaces on a new Client, draws them into
 * Client.gameScreen and sends clicks and wheel turns at screen coordinates, then checks layout
 * numbers, config variables, drawn pixels and the bytes written to the outgoing packet buffer.
 * setUp gives each test a new client, one font in all four slots, a new outgoing cipher and an
 * empty buffer, so a test's byte count starts from zero. Sidebar screen positions are sidebarX
 * plus the widget's x, and 204 plus the widget's y.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import src.client.PreferenceKey;
import src.download.IsaacRandom;
import src.g.layout.Observers;
import src.g.render.Child;
import src.g.render.InterfaceData;
import src.g.render.PositionMode;
import src.g.render.Widget;
import src.graphics.font.NameValidator;
import src.io.PacketBuffer;
import src.layout.ItemLayout;
import src.layout.LayoutMode;
import src.util.geom.Point2;

/**
 * The rules the interfaces rest on: relative sizes, layouts, config buttons, hashes and
 * scrolling. Runs under Xvfb (the client is an applet).
 */
class InterfaceRulesTest {
    private final NameValidator font = new NameValidator(new Font("Dialog", Font.PLAIN, 12));
    private Client client;
    private int sidebarX;

    @BeforeEach
    void setUp() {
        InterfaceData.setup(null, new NameValidator[] {font, font, font, font});
        client = new Client();
        // Sidebar interfaces sit 219 pixels from the right edge of the game screen; every click
        // and pixel check adds its widget offset to this.
        sidebarX = Client.gameScreen.width - 219;
        PacketBuffer.outgoing.cipher = new IsaacRandom(new int[4]);
        // The offset is reset so the byte count in the config-button test measures only that
        // test's packets.
        PacketBuffer.outgoing.offset = 0;
    }

    @Test
    void negativeSizesAndOffsetsCountFromTheParentInRelativeMode() {
        Widget root = new Widget(29001, 200, 100);
        Widget pane = root.addChild(10, 0, -20, -10);
        // In the default mode a negative width is returned as it stands.
        assertEquals(-20, pane.getLayoutWidth());
        pane.positionMode = PositionMode.RELATIVE;
        // In relative mode a negative size counts back from the parent's far edge: 200 - 10 - 20 +
        // 1 = 171 wide, and 100 - 0 - 10 + 1 = 91 high.
        assertEquals(200 - 10 - 20 + 1, pane.getLayoutWidth());
        assertEquals(100 - 10 + 1, pane.getLayoutHeight());
        pane.hasScrollbar = true;
        pane.scrollHeight = 500;
        // A scrollbar with content taller than the pane takes 16 from the width: 171 - 16 = 155.
        assertEquals(200 - 10 - 20 + 1 - 16, pane.getLayoutWidth());
        Widget corner = root.addChild(-30, 0, 20, 20);
        // A negative x also counts from the parent's right edge: 200 - 30 = 170.
        assertEquals(170, corner.getAbsoluteX());
        corner.offsetX = 0;
        corner.positionMode = PositionMode.CENTERED_BOTH;
        // Centred in both axes: (200 - 20) / 2 = 90 and (100 - 20) / 2 = 40.
        assertEquals(90, corner.getAbsoluteX());
        assertEquals(40, corner.getAbsoluteY());
    }

    @Test
    void layoutsPlaceItemsAfterTheirGapsStartEachRowAfreshAndMeasureWhatTheyHold() {
        Widget root = new Widget(29005, 200, 100);
        ItemLayout row = new ItemLayout(0, 5, 0, LayoutMode.ROW);
        assertEquals(0, row.addItem(root.addChild(0, 0, 20, 10)).getX());
        // The second item starts after the first item's 20 and the gap of 5; the row is 25 + 30 =
        // 55 wide and as high as its tallest item, 12.
        assertEquals(25, row.addItem(root.addChild(0, 0, 30, 12)).getX());
        assertEquals(55, row.getWidth());
        assertEquals(12, row.getHeight());
        ItemLayout column = new ItemLayout(0, 0, 4, LayoutMode.COLUMN);
        column.addItem(root.addChild(0, 0, 20, 10));
        column.addItem(root.addChild(0, 0, 30, 10));
        // A column is as wide as its widest item.
        assertEquals(30, column.getWidth());
        // a computed size is 200 - 180 - 1 + 1 = 20 wide; the third item no longer fits in 50
        ItemLayout wrap = new ItemLayout(50, 5, 2, LayoutMode.WRAP);
        wrap.addItem(root.addChild(0, 0, 20, 30));
        Widget computed = root.addChild(180, 0, -1, 10);
        computed.positionMode = PositionMode.RELATIVE;
        computed.computedSize = true;
        assertEquals(25, wrap.addItem(computed).getX());
        // The third item would end at 45 + 5 + 20 = 70, past 50, so it starts a new row at x 0,
        // below the first row's tallest item (30) and the gap of 2.
        Point2 third = wrap.addItem(root.addChild(0, 0, 20, 10));
        assertEquals(0, third.getX());
        assertEquals(30 + 2, third.getY());
        assertEquals(45, wrap.getWidth());
        assertEquals(30 + 2 + 10, wrap.getHeight());
    }

    @Test
    void configButtonsToggleSelectAndResetTheirGroupThenTellTheServer() {
        Widget root = new Widget(29002, 190, 40);
        root.addConfigButton(0, 0, 12, 12, "CheckBox", "Toggle", 19, 20, 1900, 1);
        root.addConfigButton(20, 0, 12, 12, "SelectButton", "Toggle", 0, 1, 1901, 0);
        // a radio button: config 43 takes its value
        root.addConfigSprite(40, 0, 12, 12, "Radio", "Select", 0, 1, 0, 2);
        Widget first = root.addConfigButton(60, 0, 12, 12, "CheckBox", "Toggle", 19, 20, 1902, 1);
        Widget second = root.addConfigButton(80, 0, 12, 12, "CheckBox", "Toggle", 19, 20, 1903, 1);
        Observers group = new Observers();
        group.attach(first);
        group.attach(second);
        client.openInterface(29002);
        client.drawInterfaces(-1, -1);

        // Each row is the button's x offset, its config id and the value expected after the click;
        // clicks land 5 pixels into the button, and a second click on the radio button keeps 2.
        int[][] clicks = {{0, 1900, 1}, {0, 1900, 0}, {20, 1901, 1}, {20, 1901, 0}, {40, 43, 2}, {40, 43, 2}};
        for (int[] click : clicks) {
            client.interfaceClick(sidebarX + click[0] + 5, 209, 0);
            assertEquals(click[2], client.variables[click[1]], "config " + click[1]);
        }
        client.variables[1903] = 1;
        // Clicking the first member of the group sets 1902 and resets the other member, 1903, to
        // 0.
        client.interfaceClick(sidebarX + 65, 209, 0);
        assertEquals(1, client.variables[1902]);
        assertEquals(0, client.variables[1903]);
        // one config packet (opcode, short id, int value) a click; a click beside them sends none
        client.interfaceClick(sidebarX + 150, 209, 0);
        // Six clicks from the table plus the group click make seven packets of 7 bytes, 49 in all.
        assertEquals(7 * (clicks.length + 1), PacketBuffer.outgoing.offset);
    }

    @Test
    void theGameFrameShowsInBothLabelsAndTheSettingsLabelTakesClicksOnItsText() {
        Client.preferences.set(PreferenceKey.GAME_FRAME, 7);
        // the client options' label centred at (161, 36), the settings' right-aligned at 167 of
        // its row (the list at y 23 with insets 5 and 2)
        for (int[] label : new int[][] {{41, 161 - 4, 36}, {72, 2 + 167 - 8, 23 + 5 + 3}}) {
            client.openInterface(label[0]);
            client.drawInterfaces(-1, -1);
            // Interface 41's label must show white and interface 72's orange at the given points.
            assertTrue(drawn(sidebarX + label[1], 204 + label[2], label[0] == 41 ? 0xffffff : 0xff8000), "interface " + label[0]);
        }
        // A click on the settings label's text, not only on a button, opens the options.
        client.interfaceClick(sidebarX + 2 + 167 - 3, 204 + 23 + 5 + 8, 0);
        assertTrue(client.optionsOpen);
    }

    @Test
    void aNegativeStatValueIsDrawnWithItsSignAndAnUnknownOperationBlank() {
        Widget root = new Widget(29005, 190, 40);
        Widget line = root.addLabel(5, 5, "Magic: %1", 1, 0xffffff, false, false, false);
        line.valueIndexArray = new int[1][];
        // A negative value, -30, is stored in the slot the bonus line reads.
        client.statValues[3 + 3] = -30;
        client.openInterface(29005);
        int valueX = sidebarX + 5 + font.getTextWidth("Magic: ");
        // an equipment bonus line as panel 55 has it (operation 24, the magic attack bonus), then
        // an operation the client does not know
        for (int[] row : new int[][] {{24, 3, 0}, {99, 0}}) {
            line.valueIndexArray[0] = row;
            // The screen is cleared each pass so pixels drawn for one operation cannot count for
            // the next.
            Arrays.fill(Client.gameScreen.pixels, 0);
            client.drawInterfaces(-1, -1);
            // White at the value's position is expected only for operation 24; the unknown
            // operation 99 draws nothing there.
            assertEquals(row[0] == 24, drawn(valueX, 209, 0xffffff), "operation " + row[0]);
        }
    }

    /** Whether the colour is drawn in the 8 by 14 box at (x, y). */
    private static boolean drawn(int x, int y, int colour) {
        for (int at = 0; at < 8 * 14; at++) {
            // The box is 8 pixels wide and 14 high, at / 8 giving the row and at % 8 the column;
            // the alpha byte is masked off before comparing.
            if ((Client.gameScreen.pixels[(y + at / 8) * Client.gameScreen.width + x + at % 8] & 0xffffff) == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    void hashesFindNestedWidgetsAndUnhashedOnesAreKnownByTheirPlace() {
        Widget root = new Widget(29003, 190, 100);
        Widget pane = root.addChild(0, 0, 190, 50, 500, true);
        Widget line = pane.addLabel(5, 5, "", 1, 0xffffff, false, false, false).setHash(7, false);
        // Hash 7 is found from the root as well as from its own parent, one level down.
        assertSame(line, root.getHashedChild(7));
        assertSame(line, pane.getHashedChild(7));
        client.setInterfaceText(29003, 7, "Dragon bones");
        client.setInterfaceText(29003, 8, "nowhere");
        assertEquals("Dragon bones", line.getText());
        // Setting text under a hash no widget has changes nothing, and looking it up gives null.
        assertNull(root.getHashedChild(8));

        // the teleport list's widgets have no hashes: each is known by its own component hash
        Widget teleports = Widget.getInterface(35);
        Set<Integer> hashes = new HashSet<>();
        int widgets = collectHashes(teleports, teleports, hashes);
        assertEquals(9 + 60, widgets);
        // Every widget's hash differs from the others, so none is mistaken for another.
        assertEquals(widgets, hashes.size());
        assertEquals(2501, Client.getButtonHash(Widget.getInterface(72).getChildWidget(4)));
    }

    private static int collectHashes(Widget root, Widget parent, Set<Integer> hashes) {
        int widgets = 0;
        for (Child child : (Collection<Child>) parent.childMap.values()) {
            int hash = Client.getButtonHash(child.child);
            // Each hash must lead back from the root to the same widget.
            assertSame(child.child, Client.getHashedWidget(root, hash));
            hashes.add(hash);
            // A child counts once, plus everything nested under it.
            widgets += 1 + collectHashes(root, child.child, hashes);
        }
        return widgets;
    }

    @Test
    void fewerItemsLeaveNoneOfTheOldOnesInACacheContainer() {
        InterfaceData inventory = new InterfaceData(29004, 4, 7);
        inventory.inventoryItemIds = new int[28];
        inventory.inventoryAmounts = new int[28];
        client.setInterfaceItems(29004, -1, new int[] {1, 562}, new int[] {1, 2});
        client.setInterfaceItems(29004, -1, new int[] {562}, new int[] {2});
        // Item ids are stored one higher than sent, so 562 is kept as 563.
        assertEquals(563, inventory.inventoryItemIds[0]);
        // The second slot, filled by the first call, must be emptied in both id and amount.
        assertEquals(0, inventory.inventoryItemIds[1] + inventory.inventoryAmounts[1]);
    }

    @Test
    void scrollingStopsAtBothEndsOfTheContent() {
        client.openInterface(72);
        client.drawInterfaces(-1, -1);
        Widget list = Widget.getInterface(72).getChildWidget(5);
        client.interfaceWheel(sidebarX + 50, 204 + 100, -3);
        // Scrolling up at the top keeps the position at 0.
        assertEquals(0, list.scrollPosition);
        client.interfaceWheel(sidebarX + 50, 204 + 100, 4);
        // Four notches move the list to 120.
        assertEquals(120, list.scrollPosition);
        client.interfaceWheel(sidebarX + 50, 204 + 100, 50);
        // A long scroll stops at 500 - 217 = 283, not past the end.
        assertEquals(500 - 217, list.scrollPosition);

        // a list that scrolls by its contents: only as far as its last line with text
        Widget lines = Widget.getInterface(56);
        // With no text in any line the list has no content height.
        assertEquals(0, Client.getContentHeight(lines));
        lines.getHashedChild(30).setText("Line thirty");
        assertEquals(5 + 30 * 13 + lines.getHashedChild(30).getHeight(), Client.getContentHeight(lines));
    }
}
