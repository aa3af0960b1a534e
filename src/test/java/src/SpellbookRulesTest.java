/*
 * Checks spellbook rules directly against the client's methods and the spell tables, without a
 * server. setUp builds a client, sets up the interface data with one font in four slots, and
 * creates inventory and worn containers that put fills the way the items packet does. The tests
 * set skill levels, config variables and container contents, then ask requirementsMet and
 * scriptValue, rebuild a spellbook to read its listed spells, walk item layouts for the icon gaps,
 * and scan the Spell, AncientSpell and LunarSpell tables.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import src.g.d.charm.spell.AncientSpell;
import src.g.d.charm.spell.CastType;
import src.g.d.charm.spell.ItemRef;
import src.g.d.charm.spell.LunarSpell;
import src.g.d.charm.spell.Rune;
import src.g.d.charm.spell.RuneRequirement;
import src.g.d.charm.spell.Spell;
import src.g.d.charm.spell.SpellCategory;
import src.g.d.charm.spell.SpellData;
import src.g.render.Child;
import src.g.render.InterfaceData;
import src.g.render.Widget;
import src.game.ui.widget.ChildWidget;
import src.game.ui.widget.listener.event.ButtonType;
import src.game.ui.widget.listener.event.FocusEvent2;
import src.graphics.font.NameValidator;
import src.layout.ItemLayout;
import src.util.geom.Point2;

/**
 * The rules the spellbooks rest on: what a spell needs, and how sort and filters list the spells;
 * and the spell tables. Runs under Xvfb (the client is an applet).
 */
class SpellbookRulesTest {
    private Client client;
    private InterfaceData inventory, worn;

    @BeforeEach
    void setUp() {
        client = new Client();
        NameValidator font = new NameValidator(new Font("Dialog", Font.PLAIN, 12));
        InterfaceData.setup(null, new NameValidator[] {font, font, font, font});
        // Containers with 28 and 15 slots, laid out in slots / 7 rows of 7 (4 rows and 2 rows).
        inventory = container(3214, 28);
        worn = container(1688, 15);
    }

    @Test
    void aButtonAndItsRuneTextsNeedTheWholeCountFromRunesCombinationRunesOrAWornStaffAndTheLevel() {
        ChildWidget fireStrike = spell(58, Spell.FIRE_STRIKE);
        Widget fireText = runeText(fireStrike, 0);
        // Level 13 meets fire strike's level here, and 12 fails it, as the next checks show.
        client.skillLevels[Client.MAGIC_SKILL] = 13;
        // three fire (two runes and a lava rune), two air, a mind rune
        put(inventory, 554, 2, 4699, 1, 556, 2, 558, 1);
        // The lava rune adds to both fire and earth, making up three fire runes with the two fire
        // runes.
        assertTrue(client.requirementsMet(fireStrike));
        assertTrue(client.requirementsMet(fireText));
        client.skillLevels[Client.MAGIC_SKILL] = 12;
        assertFalse(client.requirementsMet(fireStrike));
        client.skillLevels[Client.MAGIC_SKILL] = 13;
        put(inventory, 554, 2, 556, 2, 558, 1);
        assertFalse(client.requirementsMet(fireStrike));
        assertFalse(client.requirementsMet(fireText));
        // Without the lava rune only two fire runes are found, so the text's value is the count
        // held, 2.
        assertEquals(2, client.scriptValue(fireText.valueIndexArray[0]));
        put(worn, 1387, 1);
        assertTrue(client.requirementsMet(fireStrike));
        // With item 1387 worn, fire runes count as unlimited, which the text shows as
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, client.scriptValue(fireText.valueIndexArray[0]));
        // Iban's staff counts only worn
        ChildWidget iban = spell(58, Spell.IBAN_BLAST);
        client.skillLevels[Client.MAGIC_SKILL] = 50;
        put(inventory, 560, 1, 1409, 1);
        assertFalse(client.requirementsMet(iban));
        put(worn, 1387, 1, 1409, 1);
        assertTrue(client.requirementsMet(iban));
    }

    @Test
    void aSortListsItsCategoryFirstAndAHiddenCategoryInNeitherPass() {
        Widget book = Widget.getInterface(58);
        // Config 384 picks the sort; with 2, teleports are listed first, then the rest, each pass
        // in table order.
        client.variables[384] = 2;
        ((src.g.d.charm.spell.SpellBook) book).build();
        List<SpellData> listed = listed(book);
        List<SpellData> expected = new ArrayList<>();
        for (boolean teleports : new boolean[] {true, false}) {
            for (Spell spell : Spell.values()) {
                if ((spell.getSpellType() == SpellCategory.TELEPORT) == teleports) {
                    expected.add(spell);
                }
            }
        }
        assertEquals(expected, listed);
        client.variables[381] = 1;
        client.variables[383] = 1;
        ((src.g.d.charm.spell.SpellBook) book).build();
        // Configs 381 and 383 hide teleports and skills spells, which then appear in neither pass.
        expected.removeIf(spell -> spell.getSpellType() == SpellCategory.TELEPORT || spell.getSpellType() == SpellCategory.SKILLS);
        assertEquals(expected, listed(book));
        // the ancient book has no skills filter: config 383 hides nothing there
        Widget ancients = Widget.getInterface(59);
        client.variables[381] = 0;
        ((src.g.d.charm.spell.SpellBook) ancients).build();
        assertEquals(AncientSpell.values().length, listed(ancients).size());
    }

    @Test
    void theAncientAndLunarIconsKeepEvenGapsAndClearOfTheScrollBar() {
        for (int id : new int[] {59, 60}) {
            ItemLayout layout = Widget.getInterface(id).getChild(0).child.layout;
            Set<Integer> steps = new HashSet<>();
            // reset starts the layout from its first place; nextItem then returns each place until
            // null.
            layout.reset();
            for (Point2 at = layout.nextItem(), last = null; at != null; last = at, at = layout.nextItem()) {
                if (last != null && last.getY() == at.getY()) {
                    steps.add(at.getX() - last.getX());
                }
                // An icon is 24 wide and must end before the last 16 pixels of the 190-wide book,
                // left free for the scroll bar.
                assertTrue(at.getX() + 24 <= 190 - 16, "book " + id + " at " + at);
            }
            // Within a row, every step between neighbours must be the same and wider than an icon.
            assertEquals(1, steps.size(), "book " + id + " steps " + steps);
            assertTrue(steps.iterator().next() > 24);
        }
    }

    @Test
    void theTablesNameEachSpellOnceAndTargetWhatTheSpellsAreCastOn() {
        for (SpellData[] book : new SpellData[][] {Spell.values(), AncientSpell.values(), LunarSpell.values()}) {
            Set<String> names = new HashSet<>();
            for (SpellData spell : book) {
                assertTrue(names.add(spell.getName()), spell.getName());
                // Teleports other than Teleother target nothing; Charge ... Orb spells target with
                // CHARGE_CAST.
                if (spell.getSpellType() == SpellCategory.TELEPORT && !spell.getName().startsWith("Teleother")) {
                    assertEquals(CastType.NONE, spell.getCastTarget(), spell.getName());
                }
                if (spell.getName().startsWith("Charge") && spell.getName().endsWith("Orb")) {
                    assertEquals(CastType.CHARGE_CAST, spell.getCastTarget(), spell.getName());
                }
            }
        }
        RuneRequirement[] surge = Spell.EARTH_SURGE.getRunes();
        // Earth surge lists its earth runes before its air runes.
        assertEquals(List.of(Rune.EARTH, Rune.AIR), List.of(surge[0].getRune(), surge[1].getRune()));
        for (Rune staff : new Rune[] {Rune.IBAN, Rune.SLAYER_STAFF, Rune.SARADOMIN_STAFF, Rune.ZURIEL_STAFF}) {
            // The four staff runes count only when their items are worn.
            for (ItemRef item : staff.getItems()) {
                assertTrue(item.isWorn(), staff.name());
            }
        }
    }

    private static InterfaceData container(int id, int slots) {
        // The layout is slots / 7 rows by 7 columns, with integer division, so 15 slots give 2
        // rows; the item arrays keep the full slot count.
        InterfaceData container = new InterfaceData(id, slots / 7, 7);
        container.inventoryItemIds = new int[slots];
        container.inventoryAmounts = new int[slots];
        return container;
    }

    /** Fills the container with item id and amount pairs, as the server's items packet does. */
    private void put(InterfaceData container, int... items) {
        // Calls setInterfaceItems with an empty item list before writing the slots directly, as
        // the items packet's own path does.
        client.setInterfaceItems(container.id, -1, new int[0], new int[0]);
        for (int slot = 0; slot * 2 < items.length; slot++) {
            // Ids are stored one above the item's id, as the client keeps them; slots beyond the
            // pairs given are not written here.
            container.inventoryItemIds[slot] = items[slot * 2] + 1;
            container.inventoryAmounts[slot] = items[slot * 2 + 1];
        }
    }

    private static ChildWidget spell(int book, SpellData spell) {
        // A spell's button is the book's child hashed by the spell's ordinal in its table.
        return (ChildWidget) Widget.getInterface(book).getHashedChild(spell.ordinal());
    }

    /** The "have/need" text of the spell's rune, as its hover box shows it once focused. */
    private static Widget runeText(ChildWidget spell, int rune) {
        // The focus event fills the hover box, so the rune texts exist only after it.
        spell.eventListener.onAction(spell, ButtonType.FOCUS_GAINED, new FocusEvent2(spell));
        // Rune texts sit at the odd children of the hover box's sixth child, so rune 0 is child 1
        // and rune 1 is child 3.
        return spell.hoverPanel.getChild(5).child.getChild(rune * 2 + 1).child;
    }

    private static List<SpellData> listed(Widget book) {
        List<SpellData> spells = new ArrayList<>();
        // The spells come out in the childMap's iteration order of the book's first child, which
        // is the order the tests compare.
        for (Child child : (Collection<Child>) book.getChild(0).child.childMap.values()) {
            spells.add(((ChildWidget) child.child).getModel());
        }
        return spells;
    }
}
