/*
 * Builds the clan chat ban list: header and divider sprites, a title, a back button, an add-name
 * button and a scrolling child filled with 400 empty text-box rows. The rows are created once, up
 * front, so filling in the list only means setting their text.
 */
package src.ui.panel;

import src.g.render.Widget;

/**
 * Interface for banning and handling chat bans.
 */
public final class ClanChatBanPanel extends Widget {
    public ClanChatBanPanel(int width) {
        super(3, 190, 261);
    }

    @Override
    public final Widget createWidget() {
        Widget layout = this;
        layout.clearChildren();
        layout.addSprite(0, 18, "ClanChat", 27, 80);
        layout.addSprite(0, 15, "Line", 0, 0xFF);
        layout.addSprite(0, 235, "Line", 0, 0xFF);
        // 190 / 2 is 95, the horizontal middle of the 190-pixel-wide panel, where the centred
        // title is anchored.
        layout.addLabel(190 / 2, 0, "Ban List", 1, 0xFF9B00, true, true, false);
        layout.addHoverButton(0, 238, 9, 23, "Clan Chat", "ClanChat", new int[] {9, 10, -1});
        layout.addHoverButton(16, 241, 18, 18, "Add Name", "ClanChat", new int[] {28, 29, 30});
        Widget scroll = layout.addChild(0, 18, 173, 217, 10500, false);
        // Rows are 15 pixels apart, so row 0 is at y = 0 and row 399 at y = 5985 inside the scroll
        // child.
        for (int index = 0; index < 400; index++) {
            Widget entry = scroll.addTextBox(5, index * 15, "", 190, 15, 1, 0xFF9B00, 0xFFFFFF, 0, 0xFFFFFF, 40, 9, false, true, false);
            // Every row gets the same hash value, 618.
            entry.hash = 618;
        }
        return this;
    }
}
