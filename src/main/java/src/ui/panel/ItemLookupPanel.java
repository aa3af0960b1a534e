/*
 * Builds an item lookup window with a close button, a title, two tab buttons, two content panels
 * and an item name input field. Each panel holds an inventory grid with five spawn actions. The
 * two tab buttons and the input field share one input adapter. A widget group holds both panels
 * and selects the inventory panel first.
 */
package src.ui.panel;

import src.effect.TimedEffect;
import src.g.render.Widget;
import src.game.ui.widget.WidgetGroup;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Represents the user interface widget used as the 'item lookup' panel.
 */
public final class ItemLookupPanel extends Widget {
    /**
     * One adapter instance is handed to the lookup tab, the presets tab and the item name field,
     * so all three report to the same object.
     */
    private InputAdapter listener = new ActionListener2(this);

    public ItemLookupPanel(int index) {
        super(54, 500, 317);
    }

    public final ItemLookupPanel build() {
        // Children are cleared first so that building again replaces the layout instead of
        // stacking a second copy on top.
        clearChildren();
       updateCenterOffset();
        addSprite(0, 0, "Background", 0);
        addSprite(15, 58, "Background", 1);
        Widget closeButton;
        (closeButton = addHoverButton(475, 3, 16, 16, "Close", "CloseButton", new int[]{0, 1})).actionType = 3;
        addLabel(250, 3, "Items lookup", 2, 16744448, true, true, false);
        lookupHelper = new WidgetGroup();
        addSprite(15, 36, "SlayerShop", 4);
        // The lookup tab button starts hidden, which leaves the sprite added just before it at the
        // same position visible, while the presets tab button stays shown.
        lookupTab = addHoverButton(15, 36, 102, 21, "Lookup", "SlayerShop", new int[]{2, 3}).setVisible(false);
        lookupTab.actionListener = listener;
        addCenteredLabel(lookupTab, 0, 0, "Lookup", 0, 16744448, true);
        addSprite(118, 36, "SlayerShop", 4);
        presetsTab = addHoverButton(118, 36, 102, 21, "Presets", "SlayerShop", new int[]{2, 3});
        presetsTab.actionListener = listener;
        addCenteredLabel(presetsTab, 0, 0, "Presets", 0, 16744448, true);
        // Both content panels use the same bounds at 15,58, so they overlap and the widget group
        // chooses between them.
        inventoryPanel = addChild(15, 58, 471, 235, 0, true);
        Widget inventoryWidget;
        (inventoryWidget = inventoryPanel.addInventory(13, 15, 9, 50, 19, 15)).tooltip = "Search inventory";
        inventoryWidget.hash = 367;
        inventoryWidget.parentWidget = inventoryPanel;
        inventoryWidget.actions = new String[]{"Spawn 1", "Spawn 5", "Spawn 10", "Spawn 50,000", "Spawn X"};
        // The two grids are registered under keys 0 and 1, and both carry hash 367.
        putNamedChild(0, inventoryWidget);
        presetsPanel = addChild(15, 58, 471, 235, 0, true);
        Widget presetsWidget;
        (presetsWidget = presetsPanel.addInventory(13, 15, 9, 50, 19, 15)).hash = 367;
        presetsWidget.parentWidget = presetsPanel;
        presetsWidget.actions = new String[]{"Spawn 1", "Spawn 5", "Spawn 10", "Spawn 50,000", "Spawn X"};
        putNamedChild(1, presetsWidget);
        itemNameField = addInputField(335, 36, 150, 19, "SmallTextArea", 1, 0xffffff, false, true, 16777215, 20, 20, "Item name").setHash(0, false);
        itemNameField.actionListener = listener;
        lookupHelper.addWidgets(inventoryPanel, presetsPanel);
        lookupHelper.select(inventoryPanel);
        return this;
    }

    @Override
    public final Widget create() {
       return build();
    }
    Widget lookupTab;
    Widget presetsTab;
    WidgetGroup lookupHelper;
    Widget inventoryPanel;
    Widget presetsPanel;
    Widget itemNameField;
    TimedEffect searchHelper;
}
