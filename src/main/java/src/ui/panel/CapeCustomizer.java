/*
 * Builds and drives a cape recoloring window with four color slots, their swatches, and a model
 * preview of the cape. Each slot's hover button sends presses to a shared ColorSwatchListener, and
 * the reset, randomize and Done buttons each have their own listener. The colors array is the
 * working state: setColor, setColors and loadCapeColors write it, put a copy into the preview's
 * colorIds, recolor the swatches through GameData.tileValues, and clear the shared ItemDef model
 * cache. buildCapeCustomizer must run before the other methods, because it creates previewWidget
 * and the swatches they write to.
 */
package src.ui.panel;

import src.Client;
import src.data.ItemDef;
import static src.data.ItemDef.modelCache;
import src.graphics.GameData;
import src.g.render.Widget;
import src.game.ui.widget.ViewportState;
import src.game.ui.widget.listener.InputAdapter;

public final class CapeCustomizer extends Widget {

    /**
     * Its colorIds always receive a copy of colors, so ColorPickerCallback can tint it for a
     * preview without changing colors.
     */
    Widget previewWidget;
    /**
     * Set by the constructor to 53, the same id passed to super.
     */
    public static int interfaceId;
    public int capeId;
    /**
     * Each entry is an index into GameData.tileValues for its swatch's display color; all four
     * start at 0.
     */
    public int[] colors = new int[4];
    /**
     * Written by the Copy action and read by Paste; a Paste before any Copy applies 0.
     */
    public int copiedColor = 0;
    /**
     * Filled by buildCapeCustomizer; position i is the swatch for colors[i].
     */
    Widget[] colorSwatches = new Widget[4];
    /**
     * Created once per instance; the single changeColorListener is shared by all four slot
     * buttons.
     */
    private InputAdapter defaultColorsListener = new ResetCapeListener(this);
    private InputAdapter randomizeListener = new RandomizeListener(this);
    private InputAdapter doneListener = new SaveColorsListener(this);
    private InputAdapter changeColorListener = new ColorSwatchListener(this);

    public CapeCustomizer(int id) {
        super(53, 450, 300);
        CapeCustomizer.interfaceId = 53;
    }

    public final CapeCustomizer buildCapeCustomizer() {
        clearChildren();
        updateCenterOffset();
        // Fixed on every build; reset and "Set default" use it as the item id whose recolorFrom
        // holds the default colors.
        capeId = 20771;
        addSprite(0, 0, "BorderedBackground", 1);
        addLabel(225, 4, "Cape customizer", 2, 16744448, true, true, false);
        addHoverButton(430, 5, 16, 16, "Close", "CloseButton", new int[]{2, 3}).actionType = 3;
        Widget colorButton = addHoverButton(70, 60, 65, 70, "Change color", "CapeCustomizer", new int[]{2, 3});
        colorButton.actionListener = changeColorListener;
        // The slot number given to setIndex is the index ColorSwatchListener reads back, and the
        // five action labels follow the order of its action branches 0 to 4.
        Widget colorSlot = colorButton.setIndex(0);
        colorSlot.actions = new String[]{"Change", "Copy", "Paste", "Set default", "Randomize"};
        colorSlot.actionType = 36;
        // The swatch sits 3 pixels inside its button (73,63 inside 70,60); on the first build both
        // its colors are tileValues[0] because colors starts zeroed.
        colorSwatches[0] = addRectangle(73, 63, 60, 65, GameData.tileValues[colors[0]], GameData.tileValues[colors[0]], 256, true);
        addLabel(103, 132, "Detail (top)", 0, 13421772, true, true, false);
        colorButton = addHoverButton(165, 60, 65, 70, "Change color", "CapeCustomizer", new int[]{2, 3});
        colorButton.actionListener = changeColorListener;
        colorSlot = colorButton.setIndex(1);
        colorSlot.actions = new String[]{"Change", "Copy", "Paste", "Set default", "Randomize"};
        colorSlot.actionType = 36;
        colorSwatches[1] = addRectangle(168, 63, 60, 65, GameData.tileValues[colors[1]], GameData.tileValues[colors[1]], 256, true);
        addLabel(198, 132, "Background (top)", 0, 13421772, true, true, false);
        colorButton = addHoverButton(70, 150, 65, 70, "Change color", "CapeCustomizer", new int[]{2, 3});
        colorButton.actionListener = changeColorListener;
        colorSlot = colorButton.setIndex(2);
        colorSlot.actions = new String[]{"Change", "Copy", "Paste", "Set default", "Randomize"};
        colorSlot.actionType = 36;
        colorSwatches[2] = addRectangle(73, 153, 60, 65, GameData.tileValues[colors[2]], GameData.tileValues[colors[2]], 256, true);
        addLabel(103, 223, "Detail (bottom)", 0, 13421772, true, true, false);
        colorButton = addHoverButton(165, 150, 65, 70, "Change color", "CapeCustomizer", new int[]{2, 3});
        colorButton.actionListener = changeColorListener;
        colorSlot = colorButton.setIndex(3);
        colorSlot.actions = new String[]{"Change", "Copy", "Paste", "Set default", "Randomize"};
        colorSlot.actionType = 36;
        colorSwatches[3] = addRectangle(168, 153, 60, 65, GameData.tileValues[colors[3]], GameData.tileValues[colors[3]], 256, true);
        addLabel(198, 223, "Background (bottom)", 0, 13421772, true, true, false);
        // The preview shows capeId as its model.
        previewWidget = addModelPreview(300, 225, 101, 107, capeId, 8, 400, -1, 1024, 0);
        previewWidget.colorIds = colors.clone();
        Widget defaultBtn = addHoverButton(415, 260, 25, 25, "Set default", "Refresh", new int[]{0, 1})
                .setHoverText(-30, -20, "Set default colors", 0xFFFFFF, 0xFFFFFF, 0, 1);
        defaultBtn.actionListener = defaultColorsListener;
        Widget doneBtn = addHoverButton(193, 270, 64, 18, "Done", "GrayButton", new int[]{2, 3})
                .setHoverText(-10, -20, "Customize cape", 0xFFFFFF, 0xFFFFFF, 0, 1);
        doneBtn.actionListener = doneListener;
        addCenteredLabel(doneBtn, 0, -1, "Done", 1, 0x00FF00, true);
        Widget randomizeBtn = addHoverButton(417, 235, 24, 23, "Randomize", "CapeCustomizer", new int[]{0, 1});
        randomizeBtn.actionListener = randomizeListener;
        randomizeBtn.setHoverText(-30, -20, "Randomize colors",
                0xFFFFFF, 0xFFFFFF, 0, 1).clickable = true;
        return this;
    }

    /**
     * Replaces colors with the item's recolorFrom when it has one, and does nothing otherwise; the
     * swatch loop runs over colorSwatches.length (4), so recolorFrom needs at least four entries.
     */
    final void loadCapeColors(int id) {
        ItemDef item;
        if ((item = ItemDef.getItem(id)).recolorFrom != null) {
            colors = item.recolorFrom.clone();
            previewWidget.colorIds = colors.clone();
            modelCache.clear();
            for (int i = 0; i < colorSwatches.length; i++) {
                Widget colorSwatch = colorSwatches[i];
                colorSwatch.secondaryColor = colorSwatch.primaryColor = GameData.tileValues[colors[i]];
            }
        }
    }

    /**
     * Points the preview at modelId; with null newColors it loads that item's default recolors,
     * otherwise it takes a copy of newColors, which may have at most four entries, one per swatch.
     */
    public final void setColors(int modelId, int[] newColors) {
        final Widget preview = previewWidget;
        preview.modelId = modelId;
        preview.disabledModelId = modelId;
        if (newColors == null) {
            // Here modelId is also used as the item id.
            loadCapeColors(modelId);
        } else {
            colors = newColors.clone();
            for (int i = 0; i < newColors.length; i++) {
                colorSwatches[i].secondaryColor
                        = colorSwatches[i].primaryColor
                        = GameData.tileValues[newColors[i]];
            }
            previewWidget.colorIds = colors.clone();
        }
        // The cache is cleared on both branches, including when loadCapeColors finds no recolor
        // data.
        modelCache.clear();
    }

    @Override
    public final Widget createWidget() {
        return buildCapeCustomizer();
    }

    // Stores one color and updates its swatch and the preview.
    void setColor(int index, int color) {
        colors[index] = color;
        // Example: setColor(2, 100) makes swatch 2 show tileValues[100] and gives the preview a
        // fresh copy of colors.
        int gameColor = GameData.tileValues[colors[index]];
        Widget colorSwatch = colorSwatches[index];
        colorSwatch.primaryColor = gameColor;
        colorSwatch.secondaryColor = gameColor;
        previewWidget.colorIds = colors.clone();
        modelCache.clear();
    }

    /**
     * ColorSwatchListener sets menu state -40 when it opens the picker; this sets it back to -1
     * and removes the picker's listener.
     */
    void closeColorPicker() {
        ViewportState.clearListener();
        Client.setMenuState(-1);
    }

    /**
     * Only clears the model cache; ColorPickerCallback calls it after changing the preview's
     * colorIds directly.
     */
    void refreshPreview() {
        modelCache.clear();
    }
}
