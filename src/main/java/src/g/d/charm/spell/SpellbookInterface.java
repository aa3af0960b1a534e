/*
 * Builds a spellbook screen over every Spell constant in declaration order, then adds four toggle
 * buttons whose hover texts offer to hide combat, teleport, miscellaneous and skill spells. Each
 * button is made by addConfigAction, marked toggleable and given the inherited listener. It is
 * then stored in the matching SpellBook field and given its hover text, after which a sprite is
 * added at the same coordinates.
 */
package src.g.d.charm.spell;

import java.awt.Insets;
import src.g.render.Widget;
import src.layout.Spacing;

public final class SpellbookInterface extends SpellBook {

	public SpellbookInterface(int id) {
		super(Spell.values(), new WidgetLayout(new Spacing(0, 0), new Spacing(0, 0), new Insets(11, 16, 5, 30), new Insets(11, 10, 5, 16)),
				58);
	}

	@Override
	protected final void addSubclassControls() {
		// The four buttons sit on one row at y 236, 21 apart (x 36, 57, 78, 99). Each is 20 by 20
		// with its own value, 380 to 383, in the same argument slot. Apart from their sprites, the
		// buttons differ only in text and hover offset: -38 for misc, -1 for skills and 10 for the
		// other two.
		Widget combatToggle = addConfigAction(36, 236, 20, 20, "Filter", "SpellInterface", 380, 0, new int[] { 1, 2, 3, 3 });
		combatToggle.toggleable = true;
		combatToggle.actionListener = listener;
		// The field is set before setHoverText is called through it, so the text attaches to this
		// button.
		super.combatToggle = combatToggle;
		super.combatToggle.setHoverText(10, -30, "Hide combat spells.", 0xf5b241, 0xffffff, 0, 1, 180, 10);
		addSprite(36, 236, "SpellInterface", 5);
		Widget teleportToggle = addConfigAction(57, 236, 20, 20, "Filter", "SpellInterface", 381, 0, new int[] { 1, 2, 3, 3 });
		teleportToggle.toggleable = true;
		teleportToggle.actionListener = listener;
		super.teleportToggle = teleportToggle;
		super.teleportToggle.setHoverText(10, -30, "Hide teleport spells.", 0xf5b241, 0xffffff, 0, 1, 180, 10);
		addSprite(57, 236, "SpellInterface", 6);
		Widget miscToggle = addConfigAction(78, 236, 20, 20, "Filter", "SpellInterface", 382, 0, new int[] { 1, 2, 3, 3 });
		miscToggle.toggleable = true;
		miscToggle.actionListener = listener;
		super.miscToggle = miscToggle;
		super.miscToggle.setHoverText(-38, -30, "Hide miscellaneous spells.", 0xf5b241, 0xffffff, 0, 1, 180, 10);
		addSprite(78, 236, "SpellInterface", 7);
		Widget skillsToggle = addConfigAction(99, 236, 20, 20, "Filter", "SpellInterface", 383, 0, new int[] { 1, 2, 3, 3 });
		skillsToggle.toggleable = true;
		skillsToggle.actionListener = listener;
		super.skillsToggle = skillsToggle;
		super.skillsToggle.setHoverText(-1, -30, "Hide skill spells.", 0xf5b241, 0xffffff, 0, 1, 180, 10);
		addSprite(99, 236, "SpellInterface", 8);
	}
}
