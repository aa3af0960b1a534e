/*
 * Lays out a horizontal strip of seven slayer master models inside a clipped child that is 455
 * wide. Each model has Teleport and Talk-to actions and a name label, and arrow sliders sit at the
 * left and right edges. ScrollListener changes scrollOffset and calls refreshScroll, which clamps
 * the offset to -180..0 and pushes it to the strip. It also shows each arrow only while scrolling
 * that way is still possible.
 */
package src.ui.panel;

import src.Client;
import src.g.render.Widget;
import src.game.ui.widget.listener.ChangeHandler;

public final class SlayerMasterPanel extends Widget {

    public SlayerMasterPanel(int index) {
        super(42, 504, 128);
    }

    Widget scrollLeftButton, scrollRightButton;
    private Widget masterButtons;
    int scrollOffset;

    private ChangeHandler scrollListener = new ScrollListener(this);

    @Override
    public final Widget create() {
        clearChildren();
        offsetX = -12;
        offsetY = -12;

        scrollLeftButton = addSlider(0, 0, 25, 134, 0, 0, 126, 0);
        scrollLeftButton.changeHandler = scrollListener;
        scrollLeftButton.actionType = 4;
        scrollLeftButton.tooltip = "Scroll-left";
        // The left arrow is hidden here for a fresh panel at offset 0, and refreshScroll at the
        // end recomputes both arrows from the current offset.
        scrollLeftButton.setVisible(false);
        scrollRightButton = addSlider(480, 0, 25, 134, 0, 0, 0, 126);
        scrollRightButton.changeHandler = scrollListener;
        scrollRightButton.actionType = 4;
        scrollRightButton.tooltip = "Scroll-right";
        addLabel(252, 5, "Select a slayer master to talk-to or teleport.", 0, 381184, true, true, false);
        masterButtons = addChild(25, 0, 455, 134);
        // Clipping hides the models that lie beyond the 455-wide view, since the last model starts
        // at x 540.
        masterButtons.clipped = true;

        Widget item1 = masterButtons.addModel(0, 10, 100, 110, 2, 8273, 3000, 0, 0, 9804, 9845, 3500, 36);
        item1.actions = new String[]{"Teleport", "Talk-to"};
        item1.textureId = 366;
        item1.defaultOption = 1;

        Widget item2 = masterButtons.addModel(90, 10, 100, 110, 2, 8274, 3000, 0, 0, 9804, 9845, 3500, 36);
        item2.actions = new String[]{"Teleport", "Talk-to"};
        item2.textureId = 366;
        item2.defaultOption = 1;

        Widget item3 = masterButtons.addModel(180, 10, 100, 110, 2, 1597, 3000, 0, 0, 9804, 9845, 3500, 36);
        item3.actions = new String[]{"Teleport", "Talk-to"};
        item3.textureId = 366;
        item3.defaultOption = 1;

        Widget item4 = masterButtons.addModel(270, 10, 100, 110, 2, 1598, 3000, 0, 0, 9804, 9845, 3500, 36);
        item4.actions = new String[]{"Teleport", "Talk-to"};
        item4.textureId = 366;
        item4.defaultOption = 1;

        Widget item5 = masterButtons.addModel(360, 10, 100, 110, 2, 7780, 3000, 0, 0, 9804, 9845, 3500, 36);
        item5.actions = new String[]{"Teleport", "Talk-to"};
        item5.textureId = 366;
        item5.defaultOption = 1;

        Widget item6 = masterButtons.addModel(450, 10, 100, 110, 2, 8275, 3000, 0, 0, 9804, 9845, 3500, 36);
        item6.actions = new String[]{"Teleport", "Talk-to"};
        item6.textureId = 366;
        item6.defaultOption = 1;

        Widget item7 = masterButtons.addModel(540, 10, 100, 110, 2, 9085, 3000, 0, 0, 9804, 9845, 3500, 36);
        item7.actions = new String[]{"Teleport", "Talk-to"};
        item7.textureId = 366;
        item7.defaultOption = 1;


        // Names are placed at 50 plus 90 per slot, matching the 90-pixel spacing of the models so
        // each name sits under its own model.
        masterButtons.addLabel(50, 110, "Turael", 1, 16744448, true, true, false);
        masterButtons.addLabel(140, 110, "Mazchna", 1, 16744448, true, true, false);
        masterButtons.addLabel(230, 110, "Vannaka", 1, 16744448, true, true, false);
        masterButtons.addLabel(320, 110, "Chaeldar", 1, 16744448, true, true, false);
        masterButtons.addLabel(410, 110, "Summona", 1, 16744448, true, true, false);
        masterButtons.addLabel(500, 110, "Duradel", 1, 16744448, true, true, false);
        masterButtons.addLabel(590, 110, "Kuradal", 1, 16744448, true, true, false);
        // create does not reset scrollOffset, so a rebuilt panel keeps its previous scroll
        // position.
        refreshScroll();
        return this;
    }

    /**
     * Example: at -178 a right-arrow step gives -183, which clamps to -180 and hides the right
     * arrow. From 0 a left-arrow step gives 5, which clamps back to 0 and keeps the left arrow
     * hidden.
     */
    final void refreshScroll() {
        // Keep the offset inside the scrollable range
        if (scrollOffset > 0) {
            scrollOffset = 0;
        } else if (scrollOffset <= -180) {
            scrollOffset = -180;
        }

        masterButtons.scrollPosition = scrollOffset;
        scrollLeftButton.setVisible(scrollOffset != 0);
        scrollRightButton.setVisible(scrollOffset != -180);
        Client.needsRedraw = true;
    }
}
