/*
 * Builds a collection panel with two areas. On the left is a scrolling list of item entries added
 * one at a time by addItemEntry. On the right is a details panel that starts hidden beneath a
 * "Select an item" prompt. setPage switches between the details panel and the prompt. reset
 * empties the list and restarts the per-entry numbering. Detail widgets get fixed hash values from
 * 2000 to 2008 (2001 is not used), while list entry buttons are numbered from 0 in the order they
 * are added.
 */
package src.ui.panel;

import java.awt.Insets;

import src.crypto.Utils;
import src.g.render.Widget;
import src.layout.ItemLayout;
import src.layout.LayoutMode;

public final class ReaperCollectionInterface extends Widget {
   /**
    * Static, so the value set by the latest constructed instance is shared by all; it is always
    * set to 62, the same value passed to super.
    */
   public static int collectionId;
   private Widget itemContainer;
   private Widget selectPromptText;
   private Widget purchasePanel;
   /**
    * Counts entries added since the last reset and supplies each new entry button's hash.
    */
   private int itemCount;

   public ReaperCollectionInterface(int id) {
      super(62, DEFAULT_FRAME_SIZE);
      collectionId = 62;
   }

   /**
    * Starts from cleared children. The details panel is created hidden, so the prompt shows until
    * setPage(0) is called. The item container is created last and left empty for addItemEntry to
    * fill.
    */
   @Override
   public final Widget build() {
      this.clearChildren();
      this.updateCenterOffset();
      this.addSprite(0, 0, "Background", 4);
      this.addLabel(250, 3, "Reaper collection", 2, 16750623, true, true, false);
      this.addHoverButton(472, 3, 16, 16, "Close", "CloseButton", new int[]{0, 1}).actionType = 3;
      this.addSprite(340, 24, "Frame", 6);
      this.purchasePanel = this.addChild(343, 23, 149, 285);
      this.purchasePanel.setVisible(false);
      Widget content = this.purchasePanel.addChild(0, 0, 149, 285);
      // Every child of content is added at y 0, so their vertical spread comes from this layout,
      // not from the coordinates passed.
      content.layout = new ItemLayout(343, 0, 5, LayoutMode.COLUMN);
      Widget widget = content.addTextBlock(0, 0, 149, "Ancient ceremonial top", 2, 16744448, true, true, false);
      widget.setHash(2000, false);
      Widget slotRow = content.addChild(0, 0, 149, 34);
      Widget itemSlot = slotRow.addInventory(61, 0, 1, 1, 0, 0);
      // Stores the details slot under name 0 so it can be looked up later without a field.
      this.putNamedChild(0, itemSlot);
      fillInventory(itemSlot, 20116);
      slotRow.addSprite(59, 0, "Container", 0, 50);
      content.addSprite(2, 0, "Frame", 7);
      widget = content.addLabel(2, 0, "", 0, 16744448, false, true, false);
      widget.prefix = "Recover count: ";
      widget.setHash(2002, false);
      content.addLabel(2, 0, "Price", 2, 16744448, false, true, false);
      widget = content.addLabel(2, 0, "", 0, 16744448, false, true, false).setHash(2003, false);
      widget.prefix = "<§CI=17> ";
      widget.suffix = " Soul Points.";
      widget = content.addTextBlock(2, 0, 147, "", 0, 16711680, false, true, false);
      widget.setHash(2004, false);
      widget = content.addTextBlock(2, 0, 147, "<l><§CI=18>Note:<l>Recover price increases each time that an item is being recovered.", 0, 16744448, false, true, false);
      widget.setHash(2005, false);
      widget = this.addLabel(18, 294, "", 0, 16750623, false, true, false);
      widget.setHash(2006, false);
      Widget purchaseLink;
      (purchaseLink = this.addLabel(338, 294, "Purchase Soul Points", 0, 16750623, false, true, true).setAllColorsWhite(16777215)).actionType = 1;
      purchaseLink.tooltip = "Purchase";
      purchaseLink.setHash(2008, false).setLocked();
      widget = this.purchasePanel.addHoverButton(40, 260, 80, 18, "Purchase", "SmallButton", new int[]{2, 3}).setHash(2007, false);
      this.purchasePanel.addCenteredLabel(widget, 0, -2, "Purchase", 1, 65280, true);
      this.selectPromptText = this.addTextBlock(343, 150, 149, "Select an item to view more information.", 0, 16744448, true, true, false);
      // Must exist before reset or addItemEntry is called; both use it without a null check.
      this.itemContainer = this.addChild(8, 23, 332, 265, 0, true);
      widget = this.itemContainer;
      widget.layout = new ItemLayout(500, 0, 4, LayoutMode.COLUMN).setInsets(new Insets(10, 10, 10, 10));
      return this;
   }

   /**
    * Resetting the counter together with the children keeps entry hashes matching positions, so
    * the next entry gets hash 0 again.
    */
   public final void reset() {
      this.itemCount = 0;
      this.itemContainer.clearChildren();
   }

   /**
    * Page 0 shows the details and hides the prompt, page 1 does the opposite, and any other page
    * leaves both unchanged.
    */
   @Override
   public final void setPage(int page) {
      switch(page) {
      case 0:
         this.purchasePanel.setVisible(true);
         this.selectPromptText.setVisible(false);
         return;
      case 1:
         this.purchasePanel.setVisible(false);
         this.selectPromptText.setVisible(true);
      default:
      }
   }

   /**
    * Each entry gets a 300 by 52 selectable row whose hover button is hashed with the current
    * count: the first three entries after a reset get 0, 1 and 2. The price is formatted with
    * Utils.format before the icon prefix is added.
    */
   public final void addItemEntry(int itemId, String name, String note, int price) {
      Widget entry = this.itemContainer.addChild(0, 0, 300, 52);
      entry.selectable = true;
      Widget button = entry.addHoverButton(0, 0, 300, 52, "Select", "ItemContainer", new int[]{0, 1}).setHash(this.itemCount, true);
      button.actions = new String[]{"Select", "Delete Item"};
      button.actionType = 37;
      Widget itemSlot = entry.addInventory(10, 10, 1, 1, 0, 0);
      fillInventory(itemSlot, itemId);
      entry.addLabel(50, 10, name, 2, 16744448, false, true, false);
      entry.addLabel(50, 28, "<§CI=17> " + Utils.format.format(price), 1, 16744448, false, true, false);
      entry.addLabel(290, 10, note, 1, 16711680, false, true, true);
      ++this.itemCount;
   }
}
