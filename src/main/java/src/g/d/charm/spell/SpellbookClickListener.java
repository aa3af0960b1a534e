/*
 * Reacts to clicks on the spell book's controls by matching the widget against the book's fields.
 * A sort button sets sortMode, but clicking the mode already active returns without any refresh. A
 * category toggle reads the widget's config state, rewrites its tooltip and stores the hidden
 * flag. Any change ends in refreshSpells, while unknown widgets, such as the defensive-casting
 * toggle, change nothing.
 */
package src.g.d.charm.spell;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class SpellbookClickListener extends InputAdapter {
	private SpellBook spellbook;

	SpellbookClickListener(SpellBook spellbook) {
		this.spellbook = spellbook;
	}

	@Override
	public final void onClick(Widget w) {
		boolean updateSpells = true;

		// Returning early skips the rebuild, since the list would come out the same.
		if (w == spellbook.sortLevelButton) {
			if (spellbook.sortMode == SpellFilter.LEVEL) return;
			spellbook.sortMode = SpellFilter.LEVEL;
		} else if (w == spellbook.sortCombatButton) {
			if (spellbook.sortMode == SpellFilter.COMBAT) return;
			spellbook.sortMode = SpellFilter.COMBAT;
		} else if (w == spellbook.sortTeleportButton) {
			if (spellbook.sortMode == SpellFilter.TELEPORT) return;
			spellbook.sortMode = SpellFilter.TELEPORT;
		} else if (w == spellbook.combatToggle) {
			// An active config means the category is now hidden, so the tooltip offers to show it
			// again.
			boolean val = w.isConfigActive();
			spellbook.combatToggle.hoverText.setTooltipText(val ? "Show combat spells." : "Hide combat spells.");
			spellbook.categoryHidden.put(SpellCategory.COMBAT, val);
		} else if (w == spellbook.miscToggle) {
			boolean val = w.isConfigActive();
			spellbook.miscToggle.hoverText.setTooltipText(val ? "Show miscellaneous spells." : "Hide miscellaneous spells.");
			spellbook.categoryHidden.put(SpellCategory.MISC, val);
		} else if (w == spellbook.skillsToggle) {
			boolean val = w.isConfigActive();
			spellbook.skillsToggle.hoverText.setTooltipText(val ? "Show skill spells." : "Hide skill spells.");
			spellbook.categoryHidden.put(SpellCategory.SKILLS, val);
		} else if (w == spellbook.teleportToggle) {
			boolean val = w.isConfigActive();
			spellbook.teleportToggle.hoverText.setTooltipText(val ? "Show teleport spells." : "Hide teleport spells.");
			spellbook.categoryHidden.put(SpellCategory.TELEPORT, val);
		} else {
			updateSpells = false;
		}

		if (updateSpells) {
			spellbook.refreshSpells();
		}
	}
}
