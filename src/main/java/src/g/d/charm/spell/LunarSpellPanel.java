/*
 * Builds the Lunar spellbook panel by passing every LunarSpell and fixed layout spacings to
 * SpellBook. It then adds three category filter toggles. Each toggle is a toggleable widget wired
 * to the inherited listener and stored in the inherited combatToggle, teleportToggle or miscToggle
 * field.
 */
package src.g.d.charm.spell;

import java.awt.Insets;
import src.g.render.Widget;
import src.layout.Spacing;

public final class LunarSpellPanel extends SpellBook {
	
	public LunarSpellPanel(int id) {
		super(LunarSpell.values(), new WidgetLayout(new Spacing(8, 5), new Spacing(5, 5),
				new Insets(11, 11, 5, 30), new Insets(11, 11, 5, 10)), id);
	}
	
	// Filter toggles for the combat, teleport and miscellaneous categories
	@Override
	protected final void addSubclassControls() {
		Widget combat = addConfigAction(40, 236, 20, 20, "Filter", "SpellInterface", 380, 0,
				new int[] { 1, 2, 3, 3 });
		combat.toggleable = true;
		combat.actionListener = listener;
		combatToggle = combat;
		// All three tooltips use the same vertical offset, -30.
		combatToggle.setHoverText(10, -30, "Hide combat spells.", 0xF5B241,
				0xFFFFFF, 0, 1, 180, 10);
		// Each toggle is followed by a sprite at the same position. The three toggles sit 26
		// pixels apart, at x 40, 66 and 92, with values 380 to 382 and sprite indices 5 to 7.
		addSprite(40, 236, "SpellInterface", 5);
		Widget teleport = addConfigAction(66, 236, 20, 20, "Filter", "SpellInterface", 381, 0,
				new int[] { 1, 2, 3, 3 });
		teleport.toggleable = true;
		teleport.actionListener = listener;
		teleportToggle = teleport;
		teleportToggle.setHoverText(10, -30, "Hide teleport spells.", 0xF5B241,
				0xFFFFFF, 0, 1, 180, 10);
		addSprite(66, 236, "SpellInterface", 6);
		Widget misc = addConfigAction(92, 236, 20, 20, "Filter", "SpellInterface", 382, 0,
				new int[] { 1, 2, 3, 3 });
		misc.toggleable = true;
		misc.actionListener = listener;
		miscToggle = misc;
		miscToggle.setHoverText(-50, -30, "Hide miscellaneous spells.", 0xF5B241,
				0xFFFFFF, 0, 1, 180, 10);
		addSprite(92, 236, "SpellInterface", 7);
	}
}
