/*
 * Builds a sidebar that lists one selectable entry per BoneType constant inside a scroll area,
 * each with a hover button, a one-slot item preview, the bone's name and an initially empty text
 * label.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class BoneSelectPanel extends Widget {

    public BoneSelectPanel(int id) {
        super(47, SIDEBAR_SIZE);
    }

    @Override
    public final Widget createWidget() {
        clearChildren();
        addLabel(95, 8, "Select the bones to collect", 0, 65280, true, true, false);
        addHoverButton(170, 5, 16, 16, "Close", "CloseButton", new int[]{0, 1}).actionType = 3;
        addSprite(0, 25, "Line", 0);
        Widget scrollArea = addChild(0, 27, 190, 233, 900, true);
        // id is the entry number: its button gets hash id and its text label id + 1000, so the
        // third bone gets 2 and 1002.
        int y = 5, id = 0;
        for (BoneType bone : BoneType.values()) {
            scrollArea.addHoverButton(8, y, 160, 60, "Select", "ItemContainer", new int[]{2, 3}).setHash(id, false);
            Widget boneModel = scrollArea.addInventory(72, y + 8, 1, 1, 0, 0);
            boneModel.filled = true;
            fillInventory(boneModel, bone.modelId);
            scrollArea.addLabel(18, y + 43, bone.name, 0, 65280, false,
                    true, false);
            Widget xpText = scrollArea.addLabel(158, y + 43, "", 0, 65280,
                    false, true, true);
            xpText.setHash(id + 1000, false);
            ++id;
            y += 62;
        }
        // Each entry moves y down by 62 from a start of 5, so the six bones give a scroll height
        // of 377.
        scrollArea.scrollHeight = y;
        return this;
    }
}
