/*
 * Builds the summoning pouch creation window: a background, a title, a toggle for scroll creation,
 * a close button and a scrolling item grid. Each grid item offers five infuse options.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class SummoningDialog extends Widget {


    public SummoningDialog(int id) {
        super(5, 500, 316);
        // Shifts the whole dialog by 5 px on both axes.
        offsetX = 5;
        offsetY = 5;
    }

    public final SummoningDialog buildLayout() {
        this.clearChildren();
        addSprite(0, 0, "Summoning", 4, 256);
        addLabel(250, 5, "Summoning Pouch Creation", 2, 16751360, true, true, false);
        // Toggle tied to config 379; the four sprite frames cover its display states.
        addConfigAction(10, 2, 22, 22, "Toggle Scroll Creation", "Summoning", 379, 1, new int[]{0, 1, 2, 3});

        Widget closeButton = this.addHoverButton(475, 5, 16, 16, "Close", "CloseButton", new int[]{0, 1});
        closeButton.actionType = 3;

        Widget infuseList;
        (infuseList = addChild(8, 27, 469, 282, 500, false)).addItemGrid(0, 1, 9, 9, 46, 50, 5, 5, new String[]{"Infuse", "Infuse-5", "Infuse-10", "Infuse-All", "Infuse-X"});
        return this;
    }

    @Override
    public final Widget build() {
        return buildLayout();
    }
}
