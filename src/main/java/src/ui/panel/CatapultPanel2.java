/*
 * Builds a fixed catapult control layout: a title, a catapult sprite, a staggered grid of 33
 * identical toggleable "Fire" buttons, a fixed ammo label and a Close button. Everything is added
 * in createWidget, which first clears the panel's children, so each call rebuilds the layout
 * instead of adding to it. The buttons share one sprite set and one state array, so nothing but
 * their position tells them apart.
 */
package src.ui.panel;

import src.g.render.Widget;

/**
 * Secondary catapult interface.
 */
public final class CatapultPanel2 extends Widget {
    public CatapultPanel2(int width) {
        super(37, 190, 262);
    }

    @Override
    public final Widget createWidget() {
        Widget layout = this;
        // Clearing before adding means a repeated call replaces the earlier children rather than
        // stacking a second copy of every button.
        layout.clearChildren();
        layout.addLabel(95, 10, "Catapult controls", 2, 0xFF8000, true, true, false);
        // The catapult sprite sits at (15, 40), under the top-left corner of the button grid, so
        // it is added first and the buttons draw over it.
        layout.addSprite(15, 40, "Catapult", 0, 0xFF);
        // The grid uses a 20-pixel pitch for 19-pixel buttons, which leaves a one-pixel gap.
        // Columns run from x = 16 to x = 156, and their heights shrink to the right: 6, 5, 6, 5,
        // 5, 3, 2, then 1 button. The top row is at y = 41, not 40, so it stays 19 pixels above
        // the y = 60 row.
        layout.addHoverButton(16, 80, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(16, 100, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(16, 120, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(16, 140, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(16, 160, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(16, 180, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(36, 80, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(36, 100, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(36, 120, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(36, 140, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(36, 160, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        // From the x = 56 column onward the columns start at the top row (y = 41); the first two
        // columns start lower, at y = 80.
        layout.addHoverButton(56, 41, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(56, 60, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(56, 80, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(56, 100, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(56, 120, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(56, 140, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(76, 41, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(76, 60, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(76, 80, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(76, 100, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(76, 120, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(96, 41, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(96, 60, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(96, 80, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(96, 100, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(96, 120, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(116, 41, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(116, 60, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(116, 80, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(136, 41, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(136, 60, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        layout.addHoverButton(156, 41, 19, 19, "Fire", "Catapult", new int[] {-1, 2}).toggleable = true;
        // The ammo count is a literal string, so it always reads 7 until this label is changed
        // elsewhere.
        layout.addLabel(15, 210, "Ammo: 7", 1, 0xFF8000, false, true, false);
        // The Close button is kept in a variable so that the next line can place its text relative
        // to the button rather than to the panel.
        Widget button = layout.addHoverButton(60, 230, 70, 18, "Close", "SmallButton", new int[] {0, 1});
        // The label is anchored to the button, so moving or resizing the button keeps "Close"
        // centred on it.
        layout.addCenteredLabel(button, 0, -1, "Close", 0, 65280, true);
        return this;
    }
}
