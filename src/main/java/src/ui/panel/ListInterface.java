/*
 * Builds a scrollable text list with a header label keyed 0 and forty item labels keyed 1 to 40,
 * placed 13 px apart from y 18 down to y 525.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class ListInterface extends Widget {

  public ListInterface(int id) {
    super(56, DEFAULT_FRAME_SIZE);
  }

  @Override
  public final Widget build() {
    this.clearChildren();
    columns = 5;
    rows = 15;
    hasScrollbar = true;
    Widget header = this.addLabel(10, 0, "", 2, 16744448, false, true, false);
    header.setHash(0, false);

    for (int index = 1; index <= 40; ++index) {
      Widget item = this.addLabel(10, 5 + index * 13, "", 1, 16744448, false, true, false);
      item.setHash(index, false);
    }

    return this;
  }
}
