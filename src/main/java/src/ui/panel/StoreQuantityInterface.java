/*
 * Builds a panel holding a single non-draggable item grid whose options store 1, 5, 10, all or a
 * chosen amount.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class StoreQuantityInterface extends Widget {

  public StoreQuantityInterface(int id) {
    super(14, 512, 334);
  }

  public final StoreQuantityInterface buildStoreQuantity() {
    this.clearChildren();
    Widget items = this.addInventory(16, 8, 4, 7, 10, 4);
    items.defaultOption = 2;
    items.draggable = false;
    items.actions = new String[5];
    String[] options = items.actions;
    options[0] = "Store 1";
    options[1] = "Store 5";
    options[2] = "Store 10";
    options[3] = "Store All";
    options[4] = "Store X";
    return this;
  }

  @Override
  public final Widget build() {
    return this.buildStoreQuantity();
  }
}
