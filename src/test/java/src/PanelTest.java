/*
 * Drives one logged-in client through its panels against a game server and an update server
 * started on free ports. Each test opens an interface with a server command and uses it through
 * the client's own mouse and key listeners. It then waits for the line the server logs for the
 * packet that came back. The client, servers and log are static and shared, so open() clears the
 * log, openBank() resets the bank's configs, and tests count bank rows or leave clans so leftovers
 * from earlier tests do no harm. Screen points come from place(), which uses a widget's last drawn
 * position or sums layout offsets up to its root. press() remembers each point so clickMenu() can
 * pick from the menu a right click opened there.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.GameServer;
import server.UpdateServer;
import src.g.render.Child;
import src.g.render.InterfaceData;
import src.g.render.Widget;
import src.game.ui.widget.ViewportState;

/**
 * The panels A-L and the clan chat in the running client, opened and fed from the game server
 * stand-in's commands and used with the mouse and keys; the packets they send are read from what
 * the server printed. Runs under Xvfb.
 */
class PanelTest {
    private static UpdateServer update;
    private static GameServer server;
    /**
     * The same client serves every test, so bank items and clan membership carry over between
     * them.
     */
    private static Client client;

    @BeforeAll
    static void logIn() throws Exception {
        update = new UpdateServer(0).start();
        server = new GameServer(0, "");
        server.start();
        // Both servers and a fresh temporary directory are passed on before the login.
        InterfaceTest.useStandIns(update, server, Files.createTempDirectory("cache").toString());
        client = InterfaceTest.logIn("tester");
        // The tests rely on the clan chat, which exists only some time after login.
        JframeTest.waitFor(() -> client.clanChat != null);
    }

    @AfterAll
    static void stop() throws Exception {
        client.destroy();
        server.stop();
        update.close();
    }

    @Test
    void everyPanelOpensAndDraws() throws Exception {
        for (int id : new int[] {43, 68, 67, 70, 47, 53, 38, 36, 37, 45, 2, 3, 4, 50, 39, 44, 31, 15, 13, 21, 22, 23, 24, 16,
                55, 9, 29, 8, 19, 54, 41, 56}) {
            Widget panel = Widget.getInterface(id);
            // Clearing the draw record makes the wait below pass only once this opening has been
            // drawn, not on an earlier draw.
            panel.renderInfo = null;
            open(id);
            JframeTest.waitFor(() -> panel.renderInfo != null);
            InterfaceTest.command(client, "::close");
            // Closing must clear both the main and the sidebar slot, as some of these ids open in
            // the sidebar.
            JframeTest.waitFor(() -> client.openInterfaceId == -1 && client.sidebarInterfaceId == -1);
        }
    }

    @Test
    void bankTabsItemsAndDrags() throws Exception {
        openBank();
        // The asserts below show each grid storing an item id plus one: the item 2 sent to tab 2
        // reads back as 3 and is logged as item 2.
        InterfaceTest.command(client, "::items 70 0 1 5 3 1000");
        InterfaceTest.command(client, "::items 70 2 2 1");
        Widget bank = Widget.getInterface(70);
        JframeTest.waitFor(() -> bank.getNamedChild(2).inventoryItemIds[0] == 3 && bank.getHashedChild(2002).renderInfo != null);
        // Under View all, a tab's header shows only if the tab has items: tab 2 has one, tab 1
        // none.
        assertTrue(Client.shown(bank.getHashedChild(2002)) && !Client.shown(bank.getHashedChild(2001)), "view all shows the tabs with items");

        // Clicking tab 2's header selects it, which the client reports as config 600 = 2.
        clickIn(bank.getHashedChild(1002).getParent(), 18, 18, false);
        expect("config 600 = 2");
        JframeTest.waitFor(() -> !Client.shown(bank.getHashedChild(2000)));
        clickSlot(bank.getNamedChild(2), 0, false);
        expect("item option: widget 2, slot 0, item 2, option 0");

        // The first header, 1000, goes back to View all and shows tab 0 again.
        clickIn(bank.getHashedChild(1000).getParent(), 18, 18, false);
        JframeTest.waitFor(() -> Client.shown(bank.getHashedChild(2000)) && bank.getHashedChild(2000).renderInfo != null);
        Widget tab = bank.getNamedChild(0);
        int[] from = slot(tab, 0), to = slot(tab, 1);
        drag(from[0], from[1], to[0], to[1]);
        expect("item moved: from 0 slot 0 to 0 slot 1");
        assertEquals(4, tab.inventoryItemIds[0]);
        // The drag swaps the two slots: item 3 (stored as 4) now first, item 1 (stored as 2)
        // second.
        assertEquals(2, tab.inventoryItemIds[1]);
    }

    @Test
    void bankScreenShotGoesToTheClipboard() throws Exception {
        openBank();
        InterfaceTest.command(client, "::items 70 5 1 1 2 1 3 1");
        Widget bank = Widget.getInterface(70);
        JframeTest.waitFor(() -> bank.getNamedChild(5).inventoryItemIds[2] == 4 && bank.getHashedChild(1000).getParent().renderInfo != null);
        // A right click on the View all header opens a menu whose second row takes the screenshot.
        clickIn(bank.getHashedChild(1000).getParent(), 18, 18, true);
        clickMenu(1);
        JframeTest.waitFor(() -> "Your bank screenshot is available in your clipboard.".equals(client.chatMessages[0]));
        Image image = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        // Other tests leave items in the shared bank, so the expected height is counted over all
        // 21 tabs rather than fixed.
        int rows = 0;
        for (int tab = 0; tab < 21; tab++) {
            int[] items = bank.getNamedChild(tab).inventoryItemIds;
            // A row is 13 slots and only rows holding an item count: 14 items in one tab make two
            // rows.
            for (int row = 0; row * 13 < items.length; row++) {
                rows += Arrays.stream(items, row * 13, Math.min(items.length, row * 13 + 13)).anyMatch(item -> item > 0) ? 1 : 0;
            }
        }
        assertEquals(530, image.getWidth(null));
        // Each counted row adds 42 pixels to a base of 840.
        assertEquals(42 * rows + 840, image.getHeight(null));
    }

    @Test
    void presetShortcutsSendTheirPreset() throws Exception {
        open(68);
        for (int key : new int[] {KeyEvent.VK_3, KeyEvent.VK_0}) {
            for (KeyListener listener : client.getKeyListeners()) {
                // Ctrl with 3 and then Ctrl with 0 go to every key listener.
                listener.keyPressed(new KeyEvent(client, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
            }
        }
        expect("bank preset: dialog 68, preset 2");
        InterfaceTest.command(client, "::close");
        // The close command is logged after anything Ctrl with 0 might have sent, so waiting for
        // it makes the count below final.
        expect("command \"close\"");
        assertEquals(1, server.log.stream().filter(line -> line.contains("bank preset")).count());
    }

    @Test
    void capeColourPickedInThePaletteIsSentByDone() throws Exception {
        open(53);
        Widget cape = Widget.getInterface(53);
        clickIn(find(cape, w -> "Change color".equals(w.tooltip)), 30, 30, false);
        // The palette opens as a dialog while the cape panel stays open beneath it.
        JframeTest.waitFor(() -> client.dialogInterfaceId == 40 && client.openInterfaceId == 53);
        Widget palette = Widget.getInterface(40);
        JframeTest.waitFor(() -> find(palette, w -> w.type == 35).getParent().renderInfo != null);
        clickIn(find(palette, w -> w.type == 35), 100, 40, false);
        // The colour the palette click selected is read back to build the expected log line.
        int colour = ViewportState.getSelectedIndex();
        clickIn(find(palette, w -> "Confirm".equals(w.tooltip)), 30, 9, false);
        JframeTest.waitFor(() -> client.dialogInterfaceId == -1);
        clickIn(find(cape, w -> "Done".equals(w.tooltip)), 30, 9, false);
        // Only the first colour was picked, and the other three are sent as 0.
        expect("cape colours [" + colour + ", 0, 0, 0]");
    }

    @Test
    void clanChatJoinsMessagesMutesAndBans() throws Exception {
        open(2);
        clickIn(find(Widget.getInterface(2), w -> "Join Clan".equals(w.tooltip)), 9, 9, false);
        answer("Gods");
        expect("clan join \"Gods\"");
        JframeTest.waitFor(() -> client.clanChat.joined);
        InterfaceTest.command(client, "::clanmember 7 2 Alice");
        Widget alice = Widget.getWidget(2, 8).getChildWidget(0);
        // The server adds a member named Alice, and the first row of the member list must show
        // that name.
        JframeTest.waitFor(() -> alice.isVisible() && alice.getText().contains("Alice"));
        // A short pause lets the row be drawn where the click below aims.
        Thread.sleep(100);
        // A left click on a member asks for a message and sends it to that member's number, 7.
        clickIn(alice, 20, 7, false);
        answer("hi");
        expect("clan message to 7: \"hi\"");
        clickIn(alice, 20, 7, true);
        clickMenu(1);
        // The name goes as the long form of its lower-case spelling.
        expect("clan action 1 on " + Client.nameToLong("alice") + " (alice)");

        clickIn(find(Widget.getInterface(2), w -> "Ban List".equals(w.tooltip)), 4, 11, false);
        // Ban List swaps the sidebar to interface 3, where Add Name asks for the name to ban.
        JframeTest.waitFor(() -> client.sidebarInterfaceId == 3);
        clickIn(find(Widget.getInterface(3), w -> "Add Name".equals(w.tooltip)), 9, 9, false);
        answer("Troll");
        expect("clan action 2 on " + Client.nameToLong("troll") + " (troll)");
    }

    @Test
    void quickCursesConfirmPacksTheChosenOnesInConfig2() throws Exception {
        open(31);
        Widget curses = Widget.getInterface(31);
        clickIn(find(curses, w -> w.valueIndexArray != null && w.valueIndexArray[0][1] == 587), 7, 7, false);
        expect("config 587 = 1");
        // With only 587 chosen, Confirm sends 1 | 1 << 8 = 257, its bit 8 from 587 - 579.
        clickIn(find(curses, w -> "Confirm".equals(w.tooltip)), 30, 10, false);
        // bit 0 always, then bit n for config 579 + n
        expect("config 2 = " + (1 | 1 << 8));
    }

    @Test
    void tabsAndPagesSwitchWhatIsShown() throws Exception {
        open(8);
        Widget help = Widget.getInterface(8);
        // Clicking Tasks changes the type 4 title and the visible list below it.
        clickIn(find(help, w -> "Tasks".equals(w.tooltip)), 10, 10, false);
        // the tasks list (200 rows) shows in place of the help desk's (100)
        JframeTest.waitFor(() -> "Tasks".equals(find(help, w -> w.type == 4).getText())
                && find(help, w -> w.type == 0 && w.isVisible()).getSize() == 200);

        open(50);
        Widget clan = Widget.getInterface(50);
        Widget dropDown = find(clan, w -> w.toggleable);
        clickIn(dropDown, 50, 10, false);
        // The drop-down's list has five rows, the first reading General.
        Widget list = find(clan, w -> w.getSize() == 5 && "General".equals(w.getChildWidget(0).getText()));
        JframeTest.waitFor(() -> list.isVisible() && list.renderInfo != null);
        clickIn(list.getChildWidget(1), 50, 7, false);
        // the Members page (the second of five) in place of General's, the list closed
        JframeTest.waitFor(() -> !list.isVisible() && clan.getChildWidget(5).isVisible() && !clan.getChildWidget(4).isVisible());

        open(44);
        InterfaceTest.command(client, "::page 44 0");
        // The two commands pick page 0 and state 1 of the combat panel, as checked below.
        InterfaceTest.command(client, "::state 44 1");
        Widget combat = Widget.getInterface(44);
        // the special attack bar and the first style page (unarmed) in place of the staff's
        JframeTest.waitFor(() -> combat.getChildWidget(3).isVisible() && combat.getChildWidget(4).isVisible() && !combat.getChildWidget(5).isVisible());
        clickIn(find(combat, w -> "Auto Retaliate".equals(w.tooltip)), 75, 22, false);
        // Auto Retaliate toggles config 172 to 1.
        expect("config 172 = 1");
    }

    @Test
    void itemLookupSendsTheTypedName() throws Exception {
        open(54);
        // Clicking the field with the "Item name" hint focuses it, so the keys typed below go to
        // it.
        clickIn(find(Widget.getInterface(54), w -> "Item name".equals(w.defaultText)), 20, 9, false);
        LoginTest.type(client, "lob");
        LoginTest.press(client, KeyEvent.VK_ENTER);
        // Enter sends the text as input type 5.
        expect("text input type 5 \"lob\"");
    }

    @Test
    void duelClearsItsRulesWhenShownAndModelViewsTurnByDragging() throws Exception {
        InterfaceTest.command(client, "::config 650 1");
        // Waiting until 650 is 1 before the duel opens means the 0 below comes from opening it.
        JframeTest.waitFor(() -> client.variables[650] == 1);
        open(22);
        assertEquals(0, client.variables[650]);

        open(55);
        Widget model = find(Widget.getInterface(55), w -> w.type == 6);
        // Either the model's container or the whole panel having been drawn counts as ready.
        JframeTest.waitFor(() -> model.getParent().renderInfo != null || Widget.getInterface(55).renderInfo != null);
        int[] at = middle(model);
        int before = model.modelRotationY;
        drag(at[0], at[1], at[0] + 10, at[1]);
        // Each pixel dragged turns the model by 55 units, wrapped to 0..2047: from 2000, ten
        // pixels give 2550 & 2047 = 503.
        assertEquals((before + 10 * 55) & 2047, model.modelRotationY);
    }

    @Test
    void inventoryAndEquipmentItemsAnswerClicksAndTheirMenus() throws Exception {
        InterfaceTest.command(client, "::close");
        InterfaceTest.command(client, "::items 1688 -1 1 1");
        InterfaceTest.command(client, "::items 3214 -1 1 1 562 2");
        // Ids read back one higher, so 563 shows that the 562 sent to slot 1 of 3214 has arrived.
        JframeTest.waitFor(() -> client.sidebarInterfaceId == -1 && InterfaceData.getWidget(3214).inventoryItemIds[1] == 563);
        // The sidebar's left edge is the screen width minus 219; 16 more reaches the middle of the
        // first slot column, and 204 + 16 the first row.
        int x = Client.gameScreen.width - 219 + 16;
        client.tabId = 3;
        // Tab 3 shows the items of 3214 and tab 4 those of 1688; each pause lets the sidebar
        // redraw before pressing.
        Thread.sleep(100);
        // A left click runs option 0 on slot 0.
        press(x, 204 + 16, false);
        expect("item option: widget 3214, slot 0, item 1, option 0");
        // 42 pixels to the right is slot 1; the right click opens its menu, and the second row is
        // option 1.
        press(x + 42, 204 + 16, true);
        clickMenu(1);
        expect("item option: widget 3214, slot 1, item 562, option 1");
        client.tabId = 4;
        Thread.sleep(100);
        press(x, 204 + 16, true);
        // On tab 4 a right click then the first row sends option 0.
        clickMenu(0);
        expect("item option: widget 1688, slot 0, item 1, option 0");
    }

    @Test
    void combatOptionsAndEquipmentBonusesShowTheServersStatValues() throws Exception {
        open(44);
        InterfaceTest.command(client, "::stats 90 55");
        // the bronze sword and the Armadyl crossbow: the stand-in adds up their bonuses and weight
        InterfaceTest.command(client, "::items 1688 -1 1 1 4 1");
        Widget combat = Widget.getInterface(44), bonuses = Widget.getInterface(55);
        // The level and the weight 2 + 6 must both show before the other three values are checked.
        JframeTest.waitFor(() -> value(combat, "Combat Level: %1") == 90 && value(bonuses, "%1 kg") == 2 + 6);
        assertEquals(55, value(combat, "Special Attack (%1%)"));
        assertEquals(100 - 1, value(bonuses, "Range: %1"));
        assertEquals(-2, value(bonuses, "Magic: %1"));
    }

    private static int value(Widget panel, String text) {
        // Finds the widget whose text is the given template and returns what the client computes
        // for its first script, the number shown for %1.
        return client.scriptValue(find(panel, w -> text.equals(w.getText())).valueIndexArray[0]);
    }

    @Test
    void bankSettingsGoesToTheServerAndSearchShowsItsBoxWhoseClearEmptiesIt() throws Exception {
        openBank();
        Widget bank = Widget.getInterface(70);
        Widget search = find(bank, w -> "Search".equals(w.tooltip)), clear = find(bank, w -> "Clear".equals(w.tooltip));
        JframeTest.waitFor(() -> search.getParent().renderInfo != null);
        clickIn(find(bank, w -> "Bank Settings".equals(w.tooltip)), 14, 14, false);
        // The settings button only sends button 2500 to the server.
        expect("button 2500");
        assertFalse(client.optionsOpen, "the bank's settings are not the client's options");
        // The Clear box stays hidden until the search is opened.
        assertFalse(Client.shown(clear.getParent()));
        clickIn(search, 14, 14, false);
        JframeTest.waitFor(() -> Client.shown(clear.getParent()) && clear.getParent().renderInfo != null);
        LoginTest.type(client, "lob");
        Widget field = find(bank, w -> "Search...".equals(w.defaultText));
        JframeTest.waitFor(() -> field.getText().endsWith("lob"));
        clickIn(clear, 4, 4, false);
        JframeTest.waitFor(() -> field.getText().isEmpty());
    }

    @Test
    void withdrawXAsksTheAmountInTheChatBoxOverTheBank() throws Exception {
        openBank();
        InterfaceTest.command(client, "::items 70 0 1 5");
        Widget bank = Widget.getInterface(70);
        JframeTest.waitFor(() -> bank.getNamedChild(0).inventoryItemIds[0] == 2 && bank.getHashedChild(2000).renderInfo != null);
        // a place of the chat box that the bank covers
        int at = (Client.gameScreen.height - 165 + 20) * Client.gameScreen.width + Client.gameScreen.width - 270;
        JframeTest.waitFor(() -> !chatBoxAt(at));
        clickSlot(bank.getNamedChild(0), 0, true);
        clickMenu(4);
        LoginTest.type(client, "25");
        // After Withdraw-X, the fifth menu row, the question draws the chat box over the bank at
        // that point again.
        JframeTest.waitFor(() -> "25".equals(client.inputText) && chatBoxAt(at));
        LoginTest.press(client, KeyEvent.VK_ENTER);
        // Enter sends the amount as text input type 1.
        expect("text input type 1 \"25\"");
    }

    /** Whether a drawn frame has the chat box's colour there (read between frames). */
    private static boolean chatBoxAt(int at) {
        // Locking the screen keeps the client from drawing while the pixel is read.
        synchronized (Client.gameScreen) {
            // The top byte is masked off so only the RGB colour is compared.
            return (Client.gameScreen.pixels[at] & 0xffffff) == 0xd0bd97;
        }
    }

    @Test
    void clanSettingsSubmitShowsInAClanAndSendsTheThreeFields() throws Exception {
        // Leaving first makes the clan settings panel start in its not-in-a-clan form.
        InterfaceTest.command(client, "::clanleave");
        open(4);
        Widget settings = Widget.getInterface(4);
        Widget submit = find(settings, w -> "Submit Settings".equals(w.tooltip)), create = find(settings, w -> "Create Clan".equals(w.tooltip));
        assertTrue(Client.shown(create) && !Client.shown(submit));
        open(2);
        clickIn(find(Widget.getInterface(2), w -> "Join Clan".equals(w.tooltip)), 9, 9, false);
        answer("Gods");
        JframeTest.waitFor(() -> client.clanChat.joined);
        open(4);
        assertTrue(Client.shown(submit) && !Client.shown(create));
        for (String[] field : new String[][] {{"Clan Name", "Gods"}, {"Clan Welcome Message", "Hi all"}, {"Clan forums thread.", "t1"}}) {
            Widget input = find(settings, w -> field[0].equals(w.defaultText));
            clickIn(input, 20, 9, false);
            LoginTest.type(client, field[1]);
            // Each field counts as filled only once the text typed into it reads back.
            JframeTest.waitFor(() -> field[1].equals(input.getText()));
        }
        clickIn(submit, 9, 9, false);
        expect("clan settings: name \"Gods\", welcome \"Hi all\", forum \"t1\"");
        // Leaving again returns the shared client to no clan for the tests that follow.
        InterfaceTest.command(client, "::clanleave");
    }

    // ---- the rules the panels rest on ----

    @Test
    void bankSearchFindsTheTermInEveryTabAndOpensAnItemsTab() throws Exception {
        openBank();
        // Tab 0 gets items 2 and 1 and tab 4 nine of item 2, so item 2 sits in two tabs.
        InterfaceTest.command(client, "::items 70 0 2 1 1 1");
        InterfaceTest.command(client, "::items 70 4 2 9");
        Widget bank = Widget.getInterface(70);
        JframeTest.waitFor(() -> bank.getNamedChild(4).inventoryItemIds[0] == 3);
        Widget search = find(bank, w -> "Search".equals(w.tooltip));
        JframeTest.waitFor(() -> search.getParent().renderInfo != null);
        // The click goes to the search button's parent, shifted by the button's own x.
        clickIn(search.getParent(), search.layoutBounds.posX + 14, 14, false);
        Widget results = bank.getHashedChild(3000), hint = find(bank, w -> "Input a term to search.".equals(w.getText())).getParent();
        // an empty term: the hint, no results
        JframeTest.waitFor(() -> Client.shown(hint) && !Client.shown(results.getParent()));
        LoginTest.type(client, "LOBSTER");
        // the client thread rebuilds the results on each refresh: both lobsters, each knowing its tab
        JframeTest.waitFor(() -> !Client.shown(hint) && Arrays.equals(new int[] {3, 3, 0}, Arrays.copyOf(results.inventoryItemIds, 3))
                && Arrays.equals(new int[] {0, 4}, Arrays.copyOf(results.indexValue, 2)));
        JframeTest.waitFor(() -> results.getParent().renderInfo != null);
        Thread.sleep(100);
        // Clearing the log now keeps earlier config 600 lines from satisfying the wait below.
        server.log.clear();
        clickSlot(results, 1, true);
        // The eighth row of the result's menu opens its tab, so the client reports config 600 = 4.
        clickMenu(7);
        expect("config 600 = 4");
        assertFalse(Client.shown(results.getParent()), "the tab shows in place of the results");
    }

    @Test
    void bankRefusesAnItemDroppedOnItsOwnTab() throws Exception {
        openBank();
        InterfaceTest.command(client, "::items 70 3 1 1");
        Widget bank = Widget.getInterface(70);
        JframeTest.waitFor(() -> bank.getNamedChild(3).inventoryItemIds[0] == 2 && bank.getHashedChild(2003).renderInfo != null);
        // A pause lets the slot be drawn where the drag starts.
        Thread.sleep(100);
        int[] from = slot(bank.getNamedChild(3), 0);
        for (int tab : new int[] {3, 1}) {
            int[] header = place(bank.getHashedChild(1000 + tab).getParent(), 18, 18);
            // The first drag drops on tab 3's own header and the second on tab 1's; both start
            // from the same slot, since the first drop moves nothing.
            drag(from[0], from[1], header[0], header[1]);
        }
        // A move onto a header is logged as 1000 plus the tab, with slot -1.
        expect("item moved: from 3 slot 0 to 1001 slot -1");
        assertEquals(1, server.log.stream().filter(line -> line.contains("item moved")).count());
    }

    /** Opens the bank on View all, its search closed. */
    private static void openBank() throws Exception {
        // Setting both to -1 first means the wait below passes only after the server's commands
        // have set them to 0.
        client.variables[600] = client.variables[603] = -1;
        open(70);
        InterfaceTest.command(client, "::config 600 0");
        InterfaceTest.command(client, "::config 603 0");
        JframeTest.waitFor(() -> client.variables[600] == 0 && client.variables[603] == 0);
    }

    private static void open(int id) throws Exception {
        // Clearing the log keeps lines from earlier tests from matching later expect calls.
        server.log.clear();
        // a click beside the interfaces: typed keys go to the chat box again
        InterfaceTest.click(client, 2, Client.gameScreen.height - 60);
        InterfaceTest.command(client, "::open " + id);
        JframeTest.waitFor(() -> client.openInterfaceId == id || client.sidebarInterfaceId == id);
        // The pause gives the client time to draw the opened interface before it is clicked.
        Thread.sleep(100);
    }

    private static void expect(String fields) throws Exception {
        // Only lines logged for this player's packets match, and only by their ending, so the
        // fields must close the line.
        JframeTest.waitFor(() -> server.log.stream().anyMatch(line -> line.startsWith("tester: opcode") && line.endsWith(fields)));
    }

    /** Types the answer to the chat box's question. */
    private static void answer(String text) throws Exception {
        JframeTest.waitFor(() -> client.inputPrompt != null);
        LoginTest.type(client, text);
        LoginTest.press(client, KeyEvent.VK_ENTER);
    }

    /** The first widget of the tree (depth first, in child order) that matches. */
    static Widget find(Widget root, Predicate<Widget> test) {
        for (Child child : (Collection<Child>) root.childMap.values()) {
            // A matching child is returned before any of its descendants are searched; null means
            // no widget matched.
            Widget found = test.test(child.child) ? child.child : find(child.child, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Where a widget of an open interface was drawn: its container's place, or its own offsets. */
    private static int[] middle(Widget widget) {
        return place(widget, widget.getLayoutWidth() / 2, widget.getLayoutHeight() / 2);
    }

    private static int[] place(Widget widget, int dx, int dy) {
        Widget parent = widget.getParent();
        // A drawn widget's recorded position is used as it stands, plus the offset.
        if (widget.renderInfo != null) {
            return new int[] {widget.renderInfo.getComponentX() + dx, widget.renderInfo.getComponentY() + dy};
        }
        if (parent == null) {
            boolean side = widget.id == client.sidebarInterfaceId;
            // A root that is the sidebar interface sits at the screen width minus 219 and 204
            // down; any other root sits at 4, 4.
            return new int[] {(side ? Client.gameScreen.width - 219 : 4) + dx, (side ? 204 : 4) + dy};
        }
        // Otherwise the widget's layout position, less the parent's scroll, is added and the walk
        // goes up: at 10, 50 in a parent scrolled by 20 it adds 10 and 30.
        return place(parent, dx + widget.layoutBounds.posX, dy + widget.layoutBounds.posY - parent.scrollPosition);
    }

    private static int[] slot(Widget items, int slot) {
        int columns = Client.itemColumns(items);
        // Slots are 32 pixels plus the grid's spacing apart, and 16 more aims at the icon's
        // middle; with 8 columns, slot 9 is column 1, row 1.
        return place(items, slot % columns * (32 + items.slotWidth) + 16, slot / columns * (32 + items.slotHeight) + 16);
    }

    private static void clickIn(Widget widget, int dx, int dy, boolean right) throws Exception {
        int[] at = place(widget, dx, dy);
        press(at[0], at[1], right);
    }

    private static void clickSlot(Widget items, int slot, boolean right) throws Exception {
        int[] at = slot(items, slot);
        press(at[0], at[1], right);
    }

    /**
     * Where the last press happened; a menu opened by a right click is read from there.
     */
    private static int menuX, menuY;

    private static void clickMenu(int option) throws Exception {
        Thread.sleep(100);
        // Rows are 15 pixels apart starting 2 below the press, and 7 more aims at the middle of
        // the chosen row.
        press(menuX + 5, menuY + 2 + option * 15 + 7, false);
    }

    private static void press(int x, int y, boolean right) throws Exception {
        menuX = x;
        menuY = y;
        for (MouseListener listener : client.getMouseListeners()) {
            listener.mousePressed(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, right ? InputEvent.BUTTON3_DOWN_MASK
                    : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
            // The release always carries button 1 and no modifiers, even after a right press.
            listener.mouseReleased(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        }
        // Waiting for clickButton to fall back to 0 means the client has handled the press before
        // the next step.
        JframeTest.waitFor(() -> client.clickButton == 0);
        Thread.sleep(60);
    }

    /** Presses at one place, moves there in steps with the button held, and lets go. */
    private static void drag(int x, int y, int toX, int toY) throws Exception {
        // Only the first listener of each kind gets the drag.
        MouseListener mouse = client.getMouseListeners()[0];
        MouseMotionListener motion = client.getMouseMotionListeners()[0];
        mouse.mousePressed(new MouseEvent(client, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        JframeTest.waitFor(() -> client.clickButton == 0);
        for (int step = 1; step <= 4; step++) {
            motion.mouseDragged(new MouseEvent(client, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    x + (toX - x) * step / 4, y + (toY - y) * step / 4, 0, false));
            Thread.sleep(80);
        }
        mouse.mouseReleased(new MouseEvent(client, MouseEvent.MOUSE_RELEASED, 0, 0, toX, toY, 1, false, MouseEvent.BUTTON1));
        // The pause lets the client act on the release before the test checks the result.
        Thread.sleep(150);
    }
}
