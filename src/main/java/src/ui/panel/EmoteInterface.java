/*
 * Lays out the emote panel as a single child region that holds emote buttons in a four-column
 * grid. Each button uses the "Emote" sprite sheet at the same index as its position. build clears
 * existing children first, so a rebuild replaces the grid instead of stacking it. Button i sits in
 * column i % 4 and row i / 4. Its x is 22, plus 45 per column, minus half its width, and its y is
 * 3 plus 50 per row.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class EmoteInterface extends Widget {

    public EmoteInterface(final int id) {
        super(16, 190, 261);
    }

    @Override
    public final Widget create() {
        return build();
    }

    public final EmoteInterface build() {
        clearChildren();

        Widget emoteList;
        (emoteList = addChild(0, 0, 174, 260, 653, false))
                .addButton(22 - 25 / 2, 3, 25, 47, "Yes", "Emote", 0);
        // Integer division drops the half pixel, so width 27 gives 22 - 13 + 45 = 54.
        emoteList.addButton(22 - 27 / 2 + 45, 3, 27, 47, "No", "Emote", 1);
        emoteList.addButton(22 - 30 / 2 + 90, 3, 30, 46, "Bow", "Emote", 2);
        // Columns sit 45 pixels apart. The left two icons are 47 tall and the right two are 46, a
        // pattern that every row repeats.
        emoteList.addButton(22 - 26 / 2 + 135, 3, 26, 46, "Angry", "Emote", 3);

        // Each row starts 50 pixels below the last, so this row is at 3 + 50 = 53.
        emoteList.addButton(22 - 26 / 2, 53, 26, 47, "Think", "Emote", 4);
        emoteList.addButton(22 - 29 / 2 + 45, 53, 29, 47, "Wave", "Emote", 5);
        emoteList.addButton(22 - 29 / 2 + 90, 53, 29, 46, "Shrug", "Emote", 6);
        emoteList.addButton(22 - 34 / 2 + 135, 53, 34, 46, "Cheer", "Emote", 7);

        emoteList.addButton(22 - 27 / 2, 103, 27, 47, "Beckon", "Emote", 8);
        emoteList.addButton(22 - 24 / 2 + 45, 103, 24, 47, "Laugh", "Emote", 9);
        // The id still matches the position: 10 is column 10 % 4 = 2 and row 10 / 4 = 2, giving y
        // 3 + 2 * 50 = 103.
        emoteList.addButton(22 - 35 / 2 + 90, 103, 35, 46, "Jump for Toy", "Emote", 10);
        emoteList.addButton(22 - 28 / 2 + 135, 103, 28, 46, "Yawn", "Emote", 11);

        emoteList.addButton(22 - 30 / 2, 153, 30, 47, "Dance", "Emote", 12);
        emoteList.addButton(22 - 30 / 2 + 45, 153, 30, 47, "Jig", "Emote", 13);
        // Wider icons shift further left: 39 / 2 = 19, so Spin starts at 22 - 19 + 90 = 93.
        emoteList.addButton(22 - 39 / 2 + 90, 153, 39, 46, "Spin", "Emote", 14);
        emoteList.addButton(22 - 38 / 2 + 135, 153, 38, 46, "Headbang", "Emote", 15);

        emoteList.addButton(22 - 31 / 2, 203, 31, 47, "Cry", "Emote", 16);
        emoteList.addButton(22 - 28 / 2 + 45, 203, 28, 47, "Blo Kiss", "Emote", 17);
        emoteList.addButton(22 - 23 / 2 + 90, 203, 23, 46, "Panic", "Emote", 18);
        emoteList.addButton(22 - 35 / 2 + 135, 203, 35, 46, "Respberry", "Emote", 19);

        emoteList.addButton(22 - 28 / 2, 253, 28, 47, "Clap", "Emote", 20);
        emoteList.addButton(22 - 27 / 2 + 45, 253, 27, 47, "Salute", "Emote", 21);
        emoteList.addButton(22 - 39 / 2 + 90, 253, 39, 46, "Goblin Bow", "Emote", 22);
        emoteList.addButton(22 - 31 / 2 + 135, 253, 31, 46, "Goblin Salute", "Emote", 23);

        emoteList.addButton(22 - 32 / 2, 303, 32, 47, "Glass Box", "Emote", 24);
        emoteList.addButton(22 - 26 / 2 + 45, 303, 26, 47, "Climb Rope", "Emote", 25);
        emoteList.addButton(22 - 32 / 2 + 90, 303, 32, 46, "Lean", "Emote", 26);
        emoteList.addButton(22 - 26 / 2 + 135, 303, 26, 46, "Glass Wall", "Emote", 27);

        emoteList.addButton(22 - 32 / 2, 353, 32, 47, "Idea", "Emote", 28);
        emoteList.addButton(22 - 28 / 2 + 45, 353, 28, 47, "Stomp", "Emote", 29);
        emoteList.addButton(22 - 41 / 2 + 90, 353, 41, 46, "Flap", "Emote", 30);
        emoteList.addButton(22 - 29 / 2 + 135, 353, 29, 46, "Slap Head", "Emote", 31);

        emoteList.addButton(22 - 29 / 2, 403, 29, 47, "Zombie Walk", "Emote", 32);
        emoteList.addButton(22 - 28 / 2 + 45, 403, 28, 47, "Zombie Dance", "Emote", 33);
        emoteList.addButton(22 - 43 / 2 + 90, 403, 43, 46, "Zombie Hand", "Emote", 34);
        emoteList.addButton(22 - 29 / 2 + 135, 403, 29, 46, "Scared", "Emote", 35);

        // The narrowest icon, 18 wide, starts at 22 - 9 = 13.
        emoteList.addButton(22 - 18 / 2, 453, 18, 47, "Bunny-hop", "Emote", 36);
        // Trace for id 37: it is column 1 and row 9, so y is 3 + 9 * 50 = 453 and x is 22 - 20 +
        // 45 = 47.
        emoteList.addButton(22 - 41 / 2 + 45, 453, 41, 47, "Skillcape", "Emote", 37);
        emoteList.addButton(22 - 27 / 2 + 90, 453, 27, 46, "Snowman Dance", "Emote", 38);
        emoteList.addButton(22 - 26 / 2 + 135, 453, 26, 46, "Air Guitar", "Emote", 39);

        emoteList.addButton(22 - 25 / 2, 503, 25, 47, "Safety First", "Emote", 40);
        emoteList.addButton(22 - 32 / 2 + 45, 503, 32, 47, "Explore", "Emote", 41);
        // At 46 wide, Trick starts at 22 - 23 + 90 = 89.
        emoteList.addButton(22 - 46 / 2 + 90, 503, 46, 46, "Trick", "Emote", 42);
        emoteList.addButton(22 - 32 / 2 + 135, 503, 32, 46, "Freeze", "Emote", 43);

        emoteList.addButton(22 - 44 / 2, 553, 44, 47, "Give Thanks", "Emote", 44);
        emoteList.addButton(22 - 34 / 2 + 45, 553, 34, 47, "Around the World in Eggty Days", "Emote", 45);
        emoteList.addButton(22 - 45 / 2 + 90, 553, 45, 46, "Dramatic Point", "Emote", 46);
        emoteList.addButton(22 - 27 / 2 + 135, 553, 27, 46, "Faint", "Emote", 47);

        // The last row has only three icons, and its bottom edge at 603 + 47 = 650 stays under the
        // 653 passed to addChild.
        emoteList.addButton(22 - 33 / 2, 603, 33, 47, "Puppet Master", "Emote", 48);
        emoteList.addButton(22 - 44 / 2 + 45, 603, 44, 47, "Taskmaster", "Emote", 49);
        // The ids end at 50, so the panel holds 51 buttons in 13 rows: 12 full rows of four plus
        // this row of three.
        emoteList.addButton(22 - 34 / 2 + 90, 603, 34, 46, "Seal of Approval", "Emote", 50);

        return this;
    }
}
