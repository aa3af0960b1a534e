/*
 * Read-only view of one spell's data; any enum implementer meets ordinal() without extra code.
 */
package src.g.d.charm.spell;

public interface SpellData {

    RuneRequirement[] getRunes();

    int getLevel();

    SpellCategory getSpellType();

    String getName();

    CastType getCastTarget();

    String getEnabledKey();

    String getDisabledKey();

    String getDescription();

    int getLineCount();

    boolean isCombat();

    int ordinal();
}
