/*
 * Drives the panels of a running client end to end and checks their effect on widgets, client
 * variables, the notes file or the game server's log. Each test calls start, which starts an
 * update server and a game server on free ports the first time and logs a client in; a second
 * start in the same test reuses both servers and so keeps one log. The helpers locate widgets by
 * content with find, turn a widget into screen coordinates with at, and feed synthetic mouse and
 * key events straight to the client's listeners. Most steps are followed by short sleeps or
 * waitFor, because input and drawing are handled on the client's own threads.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static src.InterfaceTest.click;
import static src.InterfaceTest.command;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Collection;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.GameServer;
import server.UpdateServer;
import src.data.PlayerNote;
import src.g.render.Child;
import src.g.render.Widget;
import src.game.ui.widget.ViewportState;
import src.graphics.font.NameValidator;

/**
 * The M-Z panels in the running client against the stand-ins: opened by the server's commands,
 * clicked and typed into through the client's mouse and key listeners, their packets read from
 * the server's log. Runs under Xvfb.
 */
class PanelsTest {

    @TempDir
    Path cache;
    private UpdateServer update;
    private GameServer server;
    private Client client;

    /**
     * The null check keeps both servers alive across a second start in one test, which the notes
     * test needs for its restart; port 0 lets the system pick free ports.
     */
    private Client start(String name) throws Exception {
        if (server == null) {
            update = new UpdateServer(0).start();
            server = new GameServer(0, "");
            server.start();
        }
        InterfaceTest.useStandIns(update, server, cache.toString());
        // The focused widget is static, so a field focused by an earlier client would otherwise
        // still take the keys typed into this one.
        Client.focusedWidget = null;
        client = InterfaceTest.logIn(name);
        return client;
    }

    /**
     * Every test calls start, so all three fields are set by the time this runs; the client goes
     * first, ahead of the servers it is connected to.
     */
    @AfterEach
    void stop() throws Exception {
        client.destroy();
        server.stop();
        update.close();
    }

    @Test
    void passwordChangeSendsPacket229OnlyWhenTheFieldsHoldTheRules() throws Exception {
        start("tester");
        Widget dialog = open(12);
        Widget current = find(dialog, w -> "Current password".equals(w.defaultText));
        Widget fresh = find(dialog, w -> "New password".equals(w.defaultText));
        Widget confirm = find(dialog, w -> "Confirm new password".equals(w.defaultText));
        // The '!' is dropped by the field's key filter, so the field holds "old1", as the
        // assertion below checks.
        typeInto(current, "old1!");
        typeInto(fresh, "abc");
        typeInto(confirm, "abc");
        clickOn(find(dialog, w -> "Set new password".equals(w.hoverText == null ? null : w.hoverText.text)));
        // "abc" breaks the rules, so the click only adds a chat message and sends nothing.
        JframeTest.waitFor(() -> "<img=4>You must fill all the fields correctly.".equals(client.chatMessages[0]));
        assertEquals("old1", current.getText(), "the key filter lets letters, digits and spaces only");
        assertEquals("Security: None", find(dialog, w -> w.getText() != null && w.getText().startsWith("Security")).getText());

        // Three backspaces clear "abc"; the two new passwords differ by their last digit, so the
        // second click is rejected as well.
        typeInto(fresh, "\b\b\bAbcd1234");
        typeInto(confirm, "\b\b\bAbcd1235");
        clickOn(find(dialog, w -> "Set new password".equals(w.hoverText == null ? null : w.hoverText.text)));
        JframeTest.waitFor(() -> client.chatMessages[1] != null && client.chatMessages[1].endsWith("correctly."));
        assertEquals("Security: Medium", find(dialog, w -> w.getText() != null && w.getText().startsWith("Security")).getText());

        // Backspace and "4" make the confirmation equal to the new password, so only this third
        // click sends packet 229, and the count check below proves the two rejected clicks sent
        // nothing.
        typeInto(confirm, "\b4");
        clickOn(find(dialog, w -> "Set new password".equals(w.hoverText == null ? null : w.hoverText.text)));
        JframeTest.waitFor(() -> server.log.contains("tester: opcode 229, length 23, password change (4, 8, 8 characters)"));
        assertEquals(1, server.log.stream().filter(line -> line.contains("opcode 229")).count(), server.log.toString());
    }

    @Test
    void staffActionSendsPacket244WithTheDurationOnlyWhenTemporary() throws Exception {
        start("tester");
        Widget staff = open(27);
        Widget confirm = find(staff, w -> "Confirm".equals(w.tooltip));
        clickOn(confirm);
        // Confirm with an empty name field shows an error text in the panel and sends no packet.
        JframeTest.waitFor(() -> find(staff, w -> "You must input a player name.".equals(w.getText())) != null);

        command(client, "::call 27 setName Bad Guy");
        JframeTest.waitFor(() -> find(staff, w -> "Bad Guy".equals(w.getText())) != null);
        pick(staff, "Permanently", "Temporarily");
        for (String unit : new String[] {"DD", "HH", "MM"}) {
            Widget field = find(staff, w -> unit.equals(w.defaultText));
            // Each field gets backspace, then 'x', then "2" (every unit name is two letters long);
            // the log line expects 2d 2h 2m, so the letter never reaches the field.
            typeInto(field, "\bx" + unit.length());
        }
        clickOn(confirm);
        JframeTest.waitFor(() -> server.log.contains(
                "tester: opcode 244, length 18, staff action on \"Bad Guy\", reason \"\", action 0, temporary 1, host 0, 2d 2h 2m"));
        // Back to permanent, the same action is sent 6 bytes shorter (12 against 18), without the
        // duration.
        pick(staff, "Temporarily", "Permanently");
        clickOn(confirm);
        JframeTest.waitFor(() -> server.log.contains(
                "tester: opcode 244, length 12, staff action on \"Bad Guy\", reason \"\", action 0, temporary 0, host 0"));
    }

    @Test
    void quickPrayersKeepTheirGroupsExclusiveAndConfirmPacksThemInConfig2() throws Exception {
        start("tester");
        Widget prayers = open(30);
        // Thick skin (group A), burst of strength (B), clarity of thought (C), then piety (A, B and C)
        for (int prayer : new int[] {0, 1, 2, 25}) {
            // A prayer's button is found by the config its value script reads, config 550 plus the
            // prayer's index.
            clickOn(find(prayers, w -> w.valueIndexArray != null && w.valueIndexArray[0][1] == 550 + prayer));
        }
        JframeTest.waitFor(() -> client.variables[575] == 1);
        // Piety shares groups A, B and C, so turning it on switches off the three earlier prayers.
        assertEquals(0, client.variables[550] + client.variables[551] + client.variables[552]);
        // protect from magic, then smite: both of group D
        for (int prayer : new int[] {16, 23}) {
            clickOn(find(prayers, w -> w.valueIndexArray != null && w.valueIndexArray[0][1] == 550 + prayer));
        }
        JframeTest.waitFor(() -> client.variables[573] == 1);
        // Both prayers are of group D, so smite (config 573) switches protect from magic (config
        // 566) off.
        assertEquals(0, client.variables[566]);
        clickOn(find(prayers, w -> "Save settings".equals(w.hoverText == null ? null : w.hoverText.text)));
        // Only piety (25) and smite (23) remain on, and the test expects them packed as bits 26
        // and 24: 1 << 26 | 1 << 24 = 83886080.
        JframeTest.waitFor(() -> server.log.contains("tester: opcode 187, length 6, config 2 = " + (1 << 26 | 1 << 24)));
    }

    @Test
    void notesTypedOneAfterAnotherAndColouredThroughThePaletteSurviveARestart() throws Exception {
        // The notes file lives under the user's home directory and outlasts the client, which lets
        // the restart further down read it back.
        File file = new File(System.getProperty("user.home"), "GrinderScape/notes.dat");
        // a note made before any player's key is set, in its own colour, is not stored under key 0
        PlayerNote.setCurrentKey(0);
        PlayerNote.addNote("before login", 0x00ff00);
        assertEquals(0x00ff00, ((PlayerNote) PlayerNote.getNotes().get(PlayerNote.getNotes().size() - 1)).getColor());
        // Saving and then deleting the file makes sure the file this test waits for is written
        // later by the client itself.
        PlayerNote.saveNotes();
        file.delete();
        // Masking the sign bit keeps the key non-negative, and Math.max keeps it from being 0; the
        // file check further down derives the same key the same way.
        PlayerNote.setCurrentKey(Math.max(1, "noter".hashCode() & 0x7fffffff));
        PlayerNote.getNotes().clear();
        start("noter");
        clickNotesTab();
        Widget notes = Widget.getInterface(64);
        clickOn(find(notes, w -> "Add Note".equals(w.tooltip)));
        clickOn(find(notes, w -> "Add Note".equals(w.tooltip)));
        // The file exists once the notes have been saved, which only happens after the tab opened
        // and Add Note was clicked twice.
        JframeTest.waitFor(file::isFile);
        Widget note = find(notes, w -> "- New Note -".equals(w.getText()));
        typeInto(note, "Buy runes\nfish");
        // The Enter key becomes the "<l>" line break in the note's text.
        assertEquals("Buy runes<l>fish", note.getText());
        // at once in the other note: the first note's pending save still runs
        typeInto(find(notes, w -> "- New Note -".equals(w.getText())), "kill 5 rats");

        rightClickOn(note);
        clickMenu(note, "Color");
        JframeTest.waitFor(() -> client.dialogInterfaceId == 40);
        Widget palette = Widget.getInterface(40);
        // Clicks at fixed offsets from the centres of the type 36 and type 35 widgets pick a
        // colour; the colour the palette now holds is read back as picked.
        clickOn(find(palette, w -> w.type == 36), 0, 60);
        clickOn(find(palette, w -> w.type == 35), 40, -30);
        int picked = ViewportState.getTileValue();
        JframeTest.waitFor(() -> note.primaryColor == picked && find(palette, w -> w.hash == 1818).primaryColor == picked);
        clickOn(find(palette, w -> w.hash == 1617));
        // After the widget with hash 1617 is clicked, the palette closes and the note goes back to
        // white 0xffffff, so it kept nothing of the pick.
        JframeTest.waitFor(() -> client.dialogInterfaceId == -1 && note.primaryColor == 0xffffff);
        rightClickOn(note);
        clickMenu(note, "Color");
        clickOn(find(palette, w -> w.type == 35), 40, -30);
        clickOn(find(palette, w -> w.hash == 1616));
        // After reopening and the same pick, clicking hash 1616 closes the palette with the picked
        // colour left on the note.
        JframeTest.waitFor(() -> client.dialogInterfaceId == -1 && note.primaryColor == picked);
        // the text is saved once typing has paused (NoteSaveTimer)
        JframeTest.waitFor(() -> "Buy runes<l>fish".equals(((PlayerNote) PlayerNote.getNotes().get(0)).getNote())
                && "kill 5 rats".equals(((PlayerNote) PlayerNote.getNotes().get(1)).getNote()));
        // The restart below reads the notes only from the file, so the client is destroyed only
        // after a short pause past the in-memory update.
        Thread.sleep(200);
        client.destroy();

        // Emptying the in-memory list means whatever the reloaded tab shows must have come from
        // the file.
        PlayerNote.getNotes().clear();
        start("noter");
        clickNotesTab();
        Widget reloaded = Widget.getInterface(64);
        JframeTest.waitFor(() -> find(reloaded, w -> "Buy runes<l>fish".equals(w.getText())) != null);
        assertEquals(picked, find(reloaded, w -> "Buy runes<l>fish".equals(w.getText())).primaryColor);
        assertTrue(find(reloaded, w -> "kill 5 rats".equals(w.getText())) != null);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The file is a sequence of records: an int key, then pairs of an int colour and a UTF
            // text, ended by -1; records under other keys are skipped whole until this player's
            // key is read.
            while (in.readInt() != Math.max(1, "noter".hashCode() & 0x7fffffff)) {
                while (in.readInt() != -1) {
                    in.readUTF();
                }
            }
            // Note order and colours: the first note with the picked colour, the second still
            // white.
            assertEquals(picked, in.readInt());
            assertEquals("Buy runes<l>fish", in.readUTF());
            assertEquals(0xffffff, in.readInt());
            assertEquals("kill 5 rats", in.readUTF());
            assertEquals(-1, in.readInt());
        }
    }

    @Test
    void serverFedListsAndInputsReachTheServer() throws Exception {
        start("tester");
        Widget tracker = open(65);
        command(client, "::call 65 addKill 1|Giant rat|12");
        command(client, "::call 65 addKill 2|Abyssal demon|3");
        JframeTest.waitFor(() -> find(tracker, w -> "Abyssal demon".equals(w.getText())) != null);
        assertTrue(find(tracker, w -> "Giant rat".equals(w.getText())) != null);
        // The widget with hash 5 is the tracker's model; a 30-pixel drag must change its Y
        // rotation.
        Widget model = find(tracker, w -> w.hash == 5);
        int rotation = model.modelRotationY;
        drag(model, 30);
        assertTrue(model.modelRotationY != rotation, "a drag on the model turns it");
        // The menu option toggles, so the first pass turns auto rotation on and the second turns
        // it off; in 100 ms the rotation changes only while it is on.
        for (boolean on : new boolean[] {true, false}) {
            rightClickOn(model);
            clickMenu(model, "Toggle auto rotation");
            JframeTest.waitFor(() -> model.autoRotate == on);
            int turned = model.modelRotationY;
            Thread.sleep(100);
            assertEquals(on, model.modelRotationY != turned, "auto rotation turns the model each cycle");
        }

        Widget scores = open(57);
        command(client, "::call 57 addEntry Overall");
        command(client, "::call 57 addRankedEntry Magic|2|3");
        // The ranked entry shows as a widget with hash 101, and clicking it sends button 101;
        // clearEntries removes that widget again.
        JframeTest.waitFor(() -> find(scores, w -> w.hash == 101) != null);
        clickOn(find(scores, w -> w.hash == 101));
        JframeTest.waitFor(() -> server.log.stream().anyMatch(line -> line.startsWith("tester: opcode 185, length 4, button 101")));
        command(client, "::call 57 clearEntries");
        JframeTest.waitFor(() -> find(scores, w -> w.hash == 101) == null);

        Widget reaper = open(62);
        command(client, "::call 62 addItemEntry 1|Bronze sword|Lost|500");
        command(client, "::call 62 addItemEntry 2|Lobster|Kept|1200");
        JframeTest.waitFor(() -> find(reaper, w -> w.hash == 1) != null);
        rightClickOn(find(reaper, w -> w.hash == 1));
        clickMenu(find(reaper, w -> w.hash == 1), "Delete Item");
        JframeTest.waitFor(() -> server.log.contains("tester: opcode 186, length 5, menu option: widget 1, option 1"));

        Widget store = open(10);
        command(client, "::items 10 41 1 1 2 5");
        Widget grid = find(store, w -> w.type == 2);
        // The server sends item 2 for slot 1, and the grid stores ids one above the item's id, so
        // the slot holds 3.
        JframeTest.waitFor(() -> grid.inventoryItemIds[1] == 3);
        // From the grid's centre, subtracting half its size gives its top-left corner; the slot's
        // x from slotPosition plus 16 puts the click inside slot 1 of the first row.
        int[] lobster = at(grid, Client.slotPosition(grid, 1, Client.itemColumns(grid))[0] + 16 - grid.getLayoutWidth() / 2, 16 - grid.getLayoutHeight() / 2);
        rightClickAt(lobster);
        clickMenu(lobster, grid.actions, "Store 5");
        JframeTest.waitFor(() -> server.log.contains("tester: opcode 145, length 9, item option: widget 41, slot 1, item 2, option 1"));

        Widget amount = find(open(63), w -> w.hash == 7);
        String[] shown = new String[1];
        // The field's font is replaced by one that only records the text it is asked to draw, so
        // the assertion can see what the field displays.
        amount.inputFont = new NameValidator(new Font("Dialog", Font.PLAIN, 11)) {
            @Override
            public void drawLeft(String text, int x, int y, int rgb, int shadow) {
                shown[0] = text;
            }
        };
        // The letters are rejected, so "2a50b0" enters as "2500"; Enter sends it as text input
        // type 4, and the field shows it grouped as "2,500".
        typeInto(amount, "2a50b0\n");
        JframeTest.waitFor(() -> server.log.contains("tester: opcode 188, length 6, text input type 4 \"2500\""));
        assertEquals("2,500", shown[0], "a numeric field takes digits only and shows them grouped");
    }

    @Test
    void browsingAndTabbedPanelsFollowTheirControls() throws Exception {
        start("tester");
        Widget viewer = open(18);
        Widget next = find(viewer, w -> "Next".equals(w.tooltip));
        // from entity 1, as many presses as there are NPCs after it: the last one is the top
        for (int press = 1; press < src.data.NpcDefinition.npcCount; press++) {
            clickOn(next);
        }
        Widget entity = find(viewer, w -> "Entity ID".equals(w.defaultText));
        JframeTest.waitFor(() -> String.valueOf(src.data.NpcDefinition.npcCount - 1).equals(entity.getText()));
        clickOn(find(viewer, w -> "Update".equals(w.tooltip)));
        JframeTest.waitFor(() -> find(viewer, w -> w.getText() != null && w.getText().startsWith("Name: ")) != null);

        Widget masters = open(42);
        for (int x : new int[] {0, 90}) {
            // Two of the masters, told apart by their x place: 0 and 90 inside their parent.
            Widget master = find(masters, w -> w.textureId == 366 && w.layoutBounds.posX == x);
            rightClickOn(master);
            clickMenu(master, "Teleport");
        }
        // Turael's and Mazchna's Teleport reach the server as two widgets
        JframeTest.waitFor(() -> server.log.stream().filter(line -> line.contains("menu option") && line.endsWith("option 0")).distinct().count() == 2);
        Widget right = find(masters, w -> "Scroll-right".equals(w.tooltip));
        // A drag of 0 just holds the button down for about half a second (200 ms plus five 60 ms
        // steps).
        drag(right, 0);
        // A negative scroll position is the horizontal offset of the clipped strip (see at), so at
        // least 10 pixels of scrolling are expected.
        assertTrue(find(masters, w -> w.clipped).scrollPosition <= -10, "holding the right arrow moves the strip");

        Widget shop = open(6);
        clickOn(find(shop, w -> "Learn".equals(w.tooltip)));
        // Clicking Learn makes the crafting panel's grandparent visible while the Slayer XP panel
        // stays hidden.
        JframeTest.waitFor(() -> find(shop, w -> "Learn how to craft rings".equals(w.getText())).getParent().getParent().isVisible());
        assertFalse(find(shop, w -> "Slayer XP".equals(w.getText())).getParent().getParent().isVisible());

        Widget titles = open(51);
        clickOn(find(titles, w -> w.toggleable && "DropDown".equals(w.name)));
        Widget skills = find(titles, w -> "Skills".equals(w.getText()));
        JframeTest.waitFor(() -> skills.getParent().isVisible());
        clickOn(skills);
        JframeTest.waitFor(() -> !skills.getParent().isVisible());
        // After the pick, a type 4 label with the category's text exists besides the list entry.
        assertTrue(find(titles, w -> "Skills".equals(w.getText()) && w.type == 4) != null, "the category label shows the pick");
        command(client, "::state 51 0");
        command(client, "::text 51 3073 Elite Skiller");
        command(client, "::state 51 1");
        // The title is set while the state is 0, then state 1 makes the Skills category scroll
        // over three rows: 69 + 3 * 59 = 246.
        JframeTest.waitFor(() -> titles.getHashedChild(0).getParent().scrollHeight == 69 + 3 * 59);
        assertEquals(69, titles.getHashedChild(16).getParent().scrollHeight, "an empty category scrolls over nothing");
    }

    @Test
    void everyPanelOpensAndDraws() throws Exception {
        start("tester");
        // Each id must end up as the open interface or as the sidebar interface.
        for (int id : new int[] {5, 6, 7, 10, 12, 14, 17, 18, 26, 27, 30, 33, 35, 40, 42, 46, 48, 49, 51, 52, 57, 61, 62, 63, 64, 65, 66, 71, 72}) {
            open(id);
            Thread.sleep(60);
            assertTrue(client.openInterfaceId == id || client.sidebarInterfaceId == id, "interface " + id);
        }
        // an overlay: the kill counts at their padding (10, 20) from the game view's corner, the sidebar as it was
        int sidebar = client.sidebarInterfaceId;
        Widget counts = Widget.getInterface(26);
        // Clearing renderInfo and waiting for it to come back makes sure the positions read below
        // come from a draw after this opening.
        counts.renderInfo = null;
        open(26);
        JframeTest.waitFor(() -> counts.renderInfo != null);
        assertEquals(sidebar, client.sidebarInterfaceId);
        // The game view starts at (4, 4), the origin used by at, so the overlay's padding of (10,
        // 20) gives (14, 24).
        assertEquals(4 + 10, counts.renderInfo.getComponentX());
        assertEquals(4 + 20, counts.renderInfo.getComponentY());
    }

    // ---- helpers: widgets found by what they hold, clicked at their place on the screen ----

    /** The notes tab: the last of the bottom row of tab buttons (the server gives it tab 13). */
    private void clickNotesTab() throws InterruptedException {
        // Waits for the server to have put interface 64 on tab 13; the click lands on the seventh
        // button, 33 pixels apart, 16 in; at width 765 that is x = 740, 20 pixels above the bottom
        // edge.
        JframeTest.waitFor(() -> client.tabInterfaceIds[13] == 64);
        click(client, Client.gameScreen.width - 246 + 7 + 6 * 33 + 16, Client.gameScreen.height - 20);
        JframeTest.waitFor(() -> client.tabId == 13);
    }

    private Widget open(int id) throws InterruptedException {
        // The command is sent as chat; the wait covers both main and sidebar interfaces, and the
        // pause leaves time for a frame to lay the widgets out.
        command(client, "::open " + id);
        JframeTest.waitFor(() -> client.openInterfaceId == id || client.sidebarInterfaceId == id);
        Thread.sleep(100);
        return Widget.getInterface(id);
    }

    /**
     * Depth-first in childMap's iteration order, each child tested before its own children; the
     * parent itself is never tested, and null means no match anywhere below it.
     */
    static Widget find(Widget parent, Predicate<Widget> test) {
        for (Child child : (Collection<Child>) parent.childMap.values()) {
            Widget found = test.test(child.child) ? child.child : find(child.child, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen place of a widget's centre, moved by (dx, dy). */
    private int[] at(Widget widget, int dx, int dy) {
        // The widget is in the sidebar when its interface is the sidebar interface or, with no
        // sidebar interface (-1), the current tab's interface.
        boolean sidebar = widget.interfaceId == client.sidebarInterfaceId
                || client.sidebarInterfaceId == -1 && widget.interfaceId == client.tabInterfaceIds[client.tabId];
        // The sidebar's contents start at (width - 219, 204), the game view's at (4, 4).
        int x = sidebar ? Client.gameScreen.width - 219 : 4;
        int y = sidebar ? 204 : 4;
        for (Widget w = widget; w.getParent() != null; w = w.getParent()) {
            // Walking up to the root adds each widget's place in its parent; a negative scroll
            // position in the parent moves x left by that much, a positive one moves y up.
            x += w.layoutBounds.posX - (w.getParent().scrollPosition < 0 ? -w.getParent().scrollPosition : 0);
            y += w.layoutBounds.posY - Math.max(0, w.getParent().scrollPosition);
        }
        // Adding half the size turns the top-left corner into the centre, which dx and dy then
        // shift.
        return new int[] {x + widget.getLayoutWidth() / 2 + dx, y + widget.getLayoutHeight() / 2 + dy};
    }

    private void clickOn(Widget widget) throws InterruptedException {
        clickOn(widget, 0, 0);
    }

    private void clickOn(Widget widget, int dx, int dy) throws InterruptedException {
        Thread.sleep(60); // a drawn frame places what was just added
        int[] place = at(widget, dx, dy);
        click(client, place[0], place[1]);
        Thread.sleep(60);
    }

    private void rightClickOn(Widget widget) throws InterruptedException {
        Thread.sleep(60);
        rightClickAt(at(widget, 0, 0));
    }

    private void rightClickAt(int[] place) throws InterruptedException {
        for (MouseListener listener : client.getMouseListeners()) {
            // Button 3 press and release go straight to every mouse listener, without going
            // through the AWT event queue.
            listener.mousePressed(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, place[0], place[1], 1, false, MouseEvent.BUTTON3));
            listener.mouseReleased(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, place[0], place[1], 1, false, MouseEvent.BUTTON3));
        }
        // A clickButton of 0 shows the client has handled the release, so the menu is open before
        // any row is clicked.
        JframeTest.waitFor(() -> client.clickButton == 0);
        Thread.sleep(60);
    }

    /** A row of the right-click menu just opened at a place (rows 15 high, 2 in). */
    private void clickMenu(Widget widget, String option) throws InterruptedException {
        clickMenu(at(widget, 0, 0), widget.actions, option);
    }

    /**
     * Null actions take no row, so the row is the count of non-null actions before the option; the
     * click lands 5 right and 2 + row * 15 + 7 down, near the row's middle, e.g. y + 24 for row 1.
     */
    private void clickMenu(int[] place, String[] actions, String option) throws InterruptedException {
        int row = 0;
        for (String action : actions) {
            if (option.equals(action)) {
                break;
            }
            row += action == null ? 0 : 1;
        }
        click(client, place[0] + 5, place[1] + 2 + row * 15 + 7);
        Thread.sleep(60);
    }

    /** Presses on the widget, moves the mouse right by dx while held, then lets go. */
    private void drag(Widget widget, int dx) throws InterruptedException {
        int[] place = at(widget, 0, 0);
        MouseListener[] listeners = client.getMouseListeners();
        for (MouseListener listener : listeners) {
            listener.mousePressed(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, place[0], place[1], 1, false, MouseEvent.BUTTON1));
        }
        // The pause after the press lets the client register the held button before the mouse
        // moves.
        Thread.sleep(200);
        for (int step = 1; step <= 5; step++) {
            for (java.awt.event.MouseMotionListener listener : client.getMouseMotionListeners()) {
                // Five even steps reach dx on the last one: with dx 30, x moves by 6, 12, 18, 24,
                // 30.
                listener.mouseDragged(new MouseEvent(client, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, place[0] + dx * step / 5, place[1], 0, false));
            }
            Thread.sleep(60);
        }
        for (MouseListener listener : listeners) {
            listener.mouseReleased(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, place[0] + dx, place[1], 1, false, MouseEvent.BUTTON1));
        }
        Thread.sleep(60);
    }

    /** Clicks an input field and types into it ("\b" Backspace, "\n" Enter). */
    private void typeInto(Widget field, String text) throws InterruptedException {
        // The click focuses the field before any key is sent.
        clickOn(field);
        for (char c : text.toCharArray()) {
            if (c == '\b' || c == '\n') {
                LoginTest.press(client, c == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.VK_ENTER);
            } else {
                LoginTest.type(client, String.valueOf(c));
            }
        }
        // The pause lets the client handle the keys before the caller checks the field or the log.
        Thread.sleep(150);
    }

    /** Opens the drop-down showing shown and picks option. */
    private void pick(Widget root, String shown, String option) throws InterruptedException {
        // The header is the parent of the type 4 label showing the current value; the list entries
        // of type 11 are searched from the header's parent, as they sit beside the header.
        Widget header = find(root, w -> shown.equals(w.getText()) && w.type == 4).getParent();
        clickOn(find(header, w -> "Toggle".equals(w.tooltip)));
        Widget entry = find(header.getParent(), w -> option.equals(w.getText()) && w.type == 11);
        JframeTest.waitFor(() -> entry.getParent().isVisible());
        clickOn(entry);
        // Done once the header shows the picked option.
        JframeTest.waitFor(() -> find(header, w -> option.equals(w.getText())) != null);
    }
}
