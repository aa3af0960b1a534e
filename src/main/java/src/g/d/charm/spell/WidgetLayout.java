package src.g.d.charm.spell;

import java.awt.Insets;
import src.layout.Spacing;

/**
 * Holds the two spacings and two insets used to lay out the spellbook. The references are final,
 * but Insets has public mutable fields and is stored as passed, so editing it later changes this
 * layout.
 */
public final class WidgetLayout {

    private final Spacing spacing;
    private final Spacing scrollSpacing;
    private final Insets insets;
    private final Insets scrollInsets;

    public WidgetLayout(Spacing spacing, Spacing scrollSpacing, Insets insets, Insets scrollInsets) {
        this.spacing = spacing;
        this.scrollSpacing = scrollSpacing;
        this.insets = insets;
        this.scrollInsets = scrollInsets;
    }

    public final Insets getInsets() {
        return insets;
    }

    public final Insets getScrollInsets() {
        return scrollInsets;
    }

    public final Spacing getScrollSpacing() {
        return scrollSpacing;
    }

    public final Spacing getSpacing() {
        return spacing;
    }
}
