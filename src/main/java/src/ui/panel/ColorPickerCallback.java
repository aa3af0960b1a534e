/*
 * Receives view-mode values from the color picker opened for one cape slot, and commits, previews
 * or discards that slot's color depending on the value. Any other value is ignored.
 */
package src.ui.panel;

import src.game.ui.widget.ViewportState;
import src.game.ui.widget.listener.IntListener;
import src.game.ui.widget.listener.event.ViewMode;

final class ColorPickerCallback implements IntListener {

    private ColorSwatchListener swatch;
    private int index;
    
    ColorPickerCallback(ColorSwatchListener swatch, int index) {
        this.swatch = swatch;
        this.index = index;
    }
    
    @Override
    public final void onValue(int value) {
        // MODE_SECOND commits: the picker's selected index becomes the slot's color through
        // setColor, which also resyncs the preview, and then the picker closes.
        if (value == ViewMode.MODE_SECOND) {
            /*
             * Apply the picked color and close the picker
             */
            int selectedColor = ViewportState.getSelectedIndex();
            swatch.owner.setColor(index, selectedColor);
            swatch.owner.closeColorPicker();
        } else if (value == ViewMode.MODE_FIRST) {
            // The loop writes only where i equals index, so it amounts to a single write to the
            // preview's colorIds; colors stays unchanged so a later cancel can restore it.
            for (int i = 0; i < swatch.owner.colors.length; i++) {
                if (i == index)
                    swatch.owner.previewWidget.colorIds[i] = ViewportState.getSelectedIndex();
            }

            swatch.owner.refreshPreview();
        } else if (value == ViewMode.MODE_THIRD) {
            // MODE_THIRD drops any previewed value by giving the preview a fresh copy of the
            // committed colors.
            swatch.owner.previewWidget.colorIds = swatch.owner.colors.clone();
            swatch.owner.refreshPreview();
        }
    }
}
