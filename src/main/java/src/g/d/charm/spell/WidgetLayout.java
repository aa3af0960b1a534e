package src.g.d.charm.spell;

import java.awt.Insets;
import src.layout.Spacing;

/**
 * Holds the two spacings and two paddings used to lay out the spellbook. The references are final,
 * but Insets has public mutable fields and is stored as passed, so editing it later changes this
 * layout.
 */
public final class WidgetLayout {

    private final Spacing spacingA;
    private final Spacing spacingB;
    private final Insets padding;
    private final Insets altPadding;

    public WidgetLayout(Spacing spacingA, Spacing spacingB, Insets padding, Insets altPadding) {
        this.spacingA = spacingA;
        this.spacingB = spacingB;
        this.padding = padding;
        this.altPadding = altPadding;
    }

    public final Insets getInsets() {
        return padding;
    }

    public final Insets getScrollInsets() {
        return altPadding;
    }

    public final Spacing getScrollSpacing() {
        return spacingB;
    }

    public final Spacing getSpacing() {
        return spacingA;
    }
}
