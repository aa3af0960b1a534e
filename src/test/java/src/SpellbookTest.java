/*
 * Logs one client in to a local update server and game server once for the whole class and opens
 * its magic tab. The tests then drive the spellbook with "::" chat commands that the server
 * answers, and with clicks and mouse moves sent to the client. Each check reads the client's own
 * state (the tab's interface id, its config variables, the spell buttons' layout bounds or raw
 * game-screen pixels) or the server's log of received packets. waitFor polls because the client
 * thread applies every change on its own time. All tests share the one client, so the book,
 * configs and inventory one test leaves set are what the next one starts from.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static src.JframeTest.waitFor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.nio.file.Path;
import java.util.Collection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.GameServer;
import server.UpdateServer;
import src.g.d.charm.spell.SpellCategory;
import src.g.render.Child;
import src.g.render.Widget;
import src.game.ui.widget.ChildWidget;

/**
 * The spellbooks in the magic tab of a client logged in to the stand-ins, driven by the server's
 * commands and the client's mouse listeners. Runs under Xvfb.
 */
class SpellbookTest {
    @TempDir
    static Path cache;
    private static UpdateServer updates;
    private static GameServer server;
    private static Client client;

    @BeforeAll
    static void logIn() throws Exception {
        updates = new UpdateServer(0).start();
        server = new GameServer(0, "");
        server.start();
        InterfaceTest.useStandIns(updates, server, cache.toString());
        client = InterfaceTest.logIn("tester");
        // The magic tab's interface id reads -1 until the server has sent it, so the tab is not
        // clicked before then.
        waitFor(() -> client.tabInterfaceIds[6] != -1);
        magicTab();
    }

    private static void magicTab() throws InterruptedException {
        // x is counted back from the screen's right edge: 246, then 7 plus six 33-pixel steps
        // reaches tab 6, and 16 more lands inside it.
        InterfaceTest.click(client, Client.gameScreen.width - 246 + 7 + 6 * 33 + 16, 186);
        waitFor(() -> client.tabId == 6);
    }

    @AfterAll
    static void stop() throws Exception {
        client.destroy();
        server.stop();
        updates.close();
    }

    @Test
    void theServersBookShowsItsSpellsLitWhileTheirRunesAndLevelAreThere() throws Exception {
        assertEquals(58, client.tabInterfaceIds[6]);
        // Switching to book 60 and back makes the client show book 58 afresh; the wait then holds
        // until spell 1 reads 0x3a3a3a, its unlit colour.
        InterfaceTest.command(client, "::book 60");
        waitFor(() -> client.tabInterfaceIds[6] == 60);
        InterfaceTest.command(client, "::book 58");
        waitFor(() -> client.tabInterfaceIds[6] == 58 && pixel(1) == 0x3a3a3a);
        // Wind Strike: an air and a mind rune at level 1
        InterfaceTest.command(client, "::items 3214 -1 556 1 558 1");
        // Once the items command fills container 3214, spell 1 turns to the lit colour 0x8c2a1a.
        waitFor(() -> pixel(1) == 0x8c2a1a);
        // Skill 6 is the level this spell checks: at 0 it unlights though the runes stay, and at 1
        // it lights again, so both the runes and the level are tested.
        InterfaceTest.command(client, "::skill 6 0");
        waitFor(() -> pixel(1) == 0x3a3a3a);
        InterfaceTest.command(client, "::skill 6 1");
        waitFor(() -> pixel(1) == 0x8c2a1a);
        // Water Strike (4): a water, an air and a mind rune; its hover box counts each
        int[] at = spellAt(4);
        // Hovering over spell 4 makes the client fill its hover panel, whose child 3 holds the
        // title and child 5 the rune list.
        move(at[0], at[1]);
        Widget box = spell(4).hoverPanel;
        waitFor(() -> "Level 5: Water Strike".equals(box.getChild(3).child.getText()));
        Widget runes = box.getChild(5).child;
        // Rune slot 1 reports unmet and slot 3 met, and with one of its runes absent, spell 4
        // stays unlit.
        assertEquals("%1/1", runes.getChild(1).child.getText());
        assertFalse(client.requirementsMet(runes.getChild(1).child));
        assertTrue(client.requirementsMet(runes.getChild(3).child));
        assertEquals(0x3a3a3a, pixel(4));
        // Replacing the container with only the mind rune unlights Wind Strike, and slot 3 of the
        // still-open hover box turns unmet without another mouse move.
        InterfaceTest.command(client, "::items 3214 -1 558 1");
        waitFor(() -> pixel(1) == 0x3a3a3a);
        assertFalse(client.requirementsMet(runes.getChild(3).child));
        // (-1, -1) puts the pointer outside the screen, away from every button.
        move(-1, -1);
    }

    @Test
    void sortAndFiltersReorderAtOnceAndFollowTheServersConfigs() throws Exception {
        Widget book = Widget.getInterface(58);
        // Sidebar content starts 219 pixels from the right edge and 204 from the top. The
        // comments' coordinates are inside that area, and 10 is added to hit a button's middle:
        // (36, 236) becomes x + 46, y 450.
        int sidebarX = Client.gameScreen.width - 219;
        // the combat filter at (36, 236), the combat-first sort at (146, 236)
        InterfaceTest.click(client, sidebarX + 46, 204 + 246);
        // Each click sends opcode 187 with the config it toggled. Config 380 is the combat filter,
        // and while it is 1, no combat spell is listed.
        waitFor(() -> server.log.contains("tester: opcode 187, length 6, config 380 = 1"));
        assertTrue(listed(book).stream().noneMatch(spell -> spell.getModel().getSpellType() == SpellCategory.COMBAT));
        InterfaceTest.click(client, sidebarX + 46, 204 + 246);
        waitFor(() -> server.log.contains("tester: opcode 187, length 6, config 380 = 0"));
        // The combat-first sort sets config 384 to 1, putting Wind Strike at the head of the list.
        InterfaceTest.click(client, sidebarX + 156, 204 + 246);
        waitFor(() -> server.log.contains("tester: opcode 187, length 6, config 384 = 1"));
        assertEquals("Wind Strike", listed(book).get(0).getModel().getName());
        // A config set by the server reorders the list as a click does.
        InterfaceTest.command(client, "::config 384 2");
        // listed(book, 1) returns "" while the list is being rebuilt, so the wait retries instead
        // of failing.
        waitFor(() -> listed(book, 1).equals("Varrock Teleport"));
        InterfaceTest.click(client, sidebarX + 16, 204 + 246);
        waitFor(() -> server.log.contains("tester: opcode 187, length 6, config 379 = 1"));
        // With config 379 now set as well, sort 0 brings Wind Strike back to index 1.
        InterfaceTest.command(client, "::config 384 0");
        waitFor(() -> listed(book, 1).equals("Wind Strike"));
    }

    @Test
    void aFilterOrSortSetInOneBookHoldsInTheBooksShownNext() throws Exception {
        int sidebarX = Client.gameScreen.width - 219;
        // the modern book's combat filter (36, 236), then the ancient book
        InterfaceTest.click(client, sidebarX + 46, 204 + 246);
        InterfaceTest.command(client, "::book 59");
        waitFor(() -> client.tabInterfaceIds[6] == 59);
        assertTrue(listed(Widget.getInterface(59)).stream().noneMatch(spell -> spell.getModel().getSpellType() == SpellCategory.COMBAT));
        // its teleports-first sort (165, 236), then the lunar book
        InterfaceTest.click(client, sidebarX + 175, 204 + 246);
        InterfaceTest.command(client, "::book 60");
        waitFor(() -> client.tabInterfaceIds[6] == 60);
        assertEquals(SpellCategory.TELEPORT, listed(Widget.getInterface(60)).get(0).getModel().getSpellType());
        // back: the lunar combat filter (40, 236), the level sort (127, 236), the modern book
        InterfaceTest.click(client, sidebarX + 50, 204 + 246);
        InterfaceTest.click(client, sidebarX + 137, 204 + 246);
        InterfaceTest.command(client, "::book 58");
        waitFor(() -> client.tabInterfaceIds[6] == 58 && client.variables[380] == 0 && client.variables[384] == 0);
    }

    @Test
    void spellsCastAsButtonsOrOnTheNextTargetTheyTake() throws Exception {
        // Home Teleport needs no target; Low Alchemy (13) is cast on an item of the inventory.
        InterfaceTest.command(client, "::items 3214 -1 554 3 561 1 0 1");
        int[] home = spellAt(0);
        InterfaceTest.click(client, home[0], home[1]);
        // Home Teleport goes straight to the server as a button packet, opcode 185, naming button
        // 0.
        waitFor(() -> server.log.contains("tester: opcode 185, length 4, button 0"));
        int[] alchemy = spellAt(13);
        InterfaceTest.click(client, alchemy[0], alchemy[1]);
        // Low Alchemy instead selects the spell and switches to tab 3, the inventory, to await its
        // target.
        waitFor(() -> client.tabId == 3);
        assertEquals("Low Alch", client.selectedSpell.spellName);
        // Counts the packets logged so far, so the next click can be shown to send none.
        long packets = server.log.stream().filter(line -> line.startsWith("tester: opcode")).count();
        InterfaceTest.click(client, 200, 200);
        // 300 ms gives the client thread time to send a packet if the click at (200, 200) were
        // going to cast.
        Thread.sleep(300);
        assertEquals(packets, server.log.stream().filter(line -> line.startsWith("tester: opcode")).count());
        // magicTab returns to the book before the spell is picked again.
        magicTab();
        InterfaceTest.click(client, alchemy[0], alchemy[1]);
        waitFor(() -> client.tabId == 3);
        // the third slot of the 4-column inventory, 42 pixels apart
        InterfaceTest.click(client, Client.gameScreen.width - 219 + 2 * 42 + 16, 204 + 16);
        // The cast packet names the book, the spell's ordinal, the item, its container and its
        // slot.
        waitFor(() -> server.log.contains("tester: opcode 189, length 11, cast: book 58, spell 13 on item 0 (container 3214, slot 2)"));
        // Leaves the magic tab open for whichever test runs next.
        magicTab();
    }

    private static ChildWidget spell(int ordinal) {
        // The ordinal is a hashed child key in whichever book the tab shows now, so results follow
        // "::book" switches.
        return (ChildWidget) Widget.getInterface(client.tabInterfaceIds[6]).getHashedChild(ordinal);
    }

    /** The middle of a spell's button on the screen (the list not scrolled). */
    private static int[] spellAt(int ordinal) throws InterruptedException {
        // A nonzero posY is taken as the sign that the client has laid the list out.
        waitFor(() -> spell(ordinal).layoutBounds.posY != 0);
        Child place = spell(ordinal).layoutBounds;
        // Adds the sidebar origin, then 12 on each axis, to reach the button's middle.
        return new int[] {Client.gameScreen.width - 219 + place.posX + 12, 204 + place.posY + 12};
    }

    /** The colour at a spell button's top left corner: its icon's background. */
    private static int pixel(int ordinal) {
        Child place = spell(ordinal).layoutBounds;
        int x = Client.gameScreen.width - 219 + place.posX + 2, y = 204 + place.posY + 2;
        // Pixels are stored row by row, so the index is y times the width plus x. The mask keeps
        // only the 24 RGB bits.
        return Client.gameScreen.pixels[y * Client.gameScreen.width + x] & 0xffffff;
    }

    /** The spell buttons in the order the book lists them. */
    private static java.util.List<ChildWidget> listed(Widget book) {
        java.util.List<ChildWidget> spells = new java.util.ArrayList<>();
        // The book's first child holds the buttons, and its childMap's iteration order is taken as
        // the listed order.
        for (Child child : (Collection<Child>) book.getChild(0).child.childMap.values()) {
            spells.add((ChildWidget) child.child);
        }
        return spells;
    }

    /** The name of the spell listed at the index, "" while the client thread builds the list. */
    private static String listed(Widget book, int index) {
        try {
            return listed(book).get(index).getModel().getName();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void move(int x, int y) {
        for (MouseMotionListener listener : client.getMouseMotionListeners()) {
            // Calls each registered motion listener directly with a MOUSE_MOVED event whose source
            // is the client, without moving the real pointer.
            listener.mouseMoved(new MouseEvent(client, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
        }
    }
}
