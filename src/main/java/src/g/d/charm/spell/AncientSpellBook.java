/*
 * Builds the Ancient spellbook by handing every AncientSpell constant, in declaration order, to
 * SpellBook. It also passes a layout whose normal and scroll spacing and insets are identical. It
 * then adds two filter toggles, one assigned to combatToggle and one to teleportToggle.
 */
package src.g.d.charm.spell;

import java.awt.Insets;
import src.g.render.Widget;
import src.layout.Spacing;

public final class AncientSpellBook extends SpellBook {

    public AncientSpellBook(int id) {
        super(AncientSpell.values(), new WidgetLayout(new Spacing(13, 12),
                new Spacing(13, 12), new Insets(11, 10, 5, 10), new Insets(11, 10, 5, 10)), 59);
    }

    @Override
    protected final void addSubclassControls() {
        Widget filterButton = addConfigAction(49, 236,20,20,"Filter","SpellInterface", 380, 0, new int[] {1, 2, 3, 3});
        filterButton.toggleable = true;
        filterButton.actionListener = listener;
        combatToggle = filterButton;
        combatToggle.setHoverText(10, -30, "Hide combat spells.", 16101953, 16777215, 0, 1, 180, 10);
        // Placed at the same coordinates as the button just added, so the sprite lines up with
        // that button's 20 by 20 area.
        addSprite(49, 236, "SpellInterface", 5);
        // The local variable is reused for the second button, so combatToggle has to be assigned
        // before this line.
        filterButton = addConfigAction(84, 236,20,20,"Filter","SpellInterface", 381, 0, new int[] {1, 2, 3, 3});
        filterButton.toggleable = true;
        filterButton.actionListener = listener;
        teleportToggle = filterButton;
        teleportToggle.setHoverText(-10, -30, "Hide teleport spells.", 16101953, 16777215, 0, 1, 180, 10);
        addSprite(84, 236, "SpellInterface", 6);
    }
}
