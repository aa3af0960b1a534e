/*
 * Timed effect that makes one child widget blink by switching its alpha and transparency between
 * saved values and the given active values from frame to frame. start finds the widget by the
 * negated model id, an optional depth and the child index, records its current look and marks it
 * selected. execute shows the saved look on even frames and the active look on odd frames. Once
 * the effect is finished, execute restores the saved values and clears the selection. A widget
 * that is already selected makes the effect stop, so a second flash does not overwrite the first
 * one's saved values.
 */
package src;

import src.g.render.InterfaceData;
import src.g.render.Widget;
import src.effect.TimedEffect;

final class FlashEffect extends TimedEffect {
    FlashEffect(Client client, int delay, int duration, int modelId, int depth, int childIndex, int activeAlpha, int activeTransparency) {
        super(delay, duration);
        // These defaults matter only when start finds no target, and in that case execute stops
        // the effect anyway.
        this.savedAlpha = 0;
        this.savedTransparency = 255;
        this.modelId = modelId;
        this.depth = depth;
        this.childIndex = childIndex;
        this.activeAlpha = activeAlpha;
        this.activeTransparency = activeTransparency;
    }

    public final void start() {
        Widget widget = (Widget)InterfaceData.getWidget(-this.modelId);
        if (this.depth != 0 && widget != null) {
            widget = widget.findByDepth(this.depth);
        }

        if (widget != null) {
            this.target = widget.getChildWidget(this.childIndex);
            if (this.target != null) {
                if (this.target.isSelected()) {
                    this.target = null;
                    super.stop();
                    return;
                }

                this.savedTransparency = this.target.transparency;
                this.savedAlpha = this.target.alpha;
                this.target.setSelected(true);
            }
        }

    }

    public final void execute() {
        if (this.target != null) {
            if (this.isFinished()) {
                this.target.setSelected(false);
                this.target.alpha = this.savedAlpha;
                this.target.transparency = this.savedTransparency;
                this.target = null;
            } else if (this.getFrameCount() % 2 == 0) {
                // Even frames show the saved look, odd frames the flash look.
                this.target.alpha = this.savedAlpha;
                this.target.transparency = this.savedTransparency;
            } else {
                this.target.alpha = this.activeAlpha;
                this.target.transparency = this.activeTransparency;
            }
        } else {
            this.stop();
        }

    }

    private Widget target;
    private int savedAlpha;
    private int savedTransparency;
    private int modelId;
    private int depth;
    private int childIndex;
    private int activeAlpha;
    private int activeTransparency;
}
