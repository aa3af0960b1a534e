/*
 * Builds the collect box panel: a backdrop with title labels and a close button, a left-hand list
 * of 50 clickable "View" text rows, and a right-hand item grid offering take actions. Each build
 * clears the children first and rebuilds everything from scratch.
 */
package src.ui.panel;

import src.LevelCodes;
import src.g.render.Widget;

public final class CollectBoxInterface extends Widget {

  public CollectBoxInterface(int id) {
    super(39, 445, 191);
  }

  @Override
  public final Widget build() {
    Widget panel = this;
    panel.setWidth(445);
    panel.clearChildren();
    panel.updateCenterOffset();
    panel.addRectangle(0, 0, 445, 191, 0, 0, 130, true);
    panel.addSprite(0, 0, "CollectBox", 0, 200);
    panel.addLabel(208, 3, "Collect box", 2, 16744448, true, true, false);
    panel.addLabel(288, 19, "Voting Reward", 1, 41727, true, true, false);
    Widget closeButton = panel.addHoverButton(425, 4, 16, 16, "Close", "ModernClose", new int[] {2, 3});
    closeButton.clickable = true;
    closeButton.actionType = 3;
    Widget entryList = panel.addChild(4, 20, 112, 168, 0, false);
    entryList.levelCode = LevelCodes.CODE_TWO;

    // Rows are 13 px apart, so the 50 rows span 650 px inside a list pane only 168 px high.
    for (int row = 0; row < 50; ++row) {
      Widget entry = entryList.addTextBox(0, row * 13, "", 111, 13, 0, 41727, 16777215, 0, 16777215, 40, 1, true, true, false);
      entry.tooltip = "View";
      entry.hash = 618;
    }

    Widget itemPane = panel.addChild(133, 38, 292, 127, 127, false);
    itemPane.levelCode = LevelCodes.CODE_TWO;
    Widget items = itemPane.addInventory(10, 1, 6, 100, 16, 0);
    // Registers the item grid under key 0 of the panel's named children.
    panel.putNamedChild(0, items);
    items.defaultOption = 2;
    items.draggable = false;
    items.actions = new String[5];
    items.actions[0] = "Take 1";
    items.actions[1] = "Take 5";
    items.actions[2] = "Take 10";
    items.actions[3] = "Take All";
    items.actions[4] = "Take X";
    return panel;
  }
}
