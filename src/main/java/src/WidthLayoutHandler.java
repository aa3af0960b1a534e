package src;

import src.g.render.Widget;

final class WidthLayoutHandler implements Processor {
    WidthLayoutHandler(Client client, Widget target) {
        this.target = target;
    }

    public final void process() {
        Widget widget = this.target;
        int width;
        // A negative width in relative mode is an inset from the parent's right edge. For example,
        // parent 200, offsetX 10 and width -5 give 200-10-5+1=186.
        if (widget.positionMode.isRelative() && widget.getWidth() < 0) {
            width = widget.getParentWidth() - widget.offsetX + widget.getWidth() + 1;
            if (widget.hasScrollbar && widget.scrollHeight > widget.getLayoutHeight()) {
                // This leaves 16 pixels free when the content is taller than the visible area.
                width -= 16;
            }
        } else {
            width = widget.getWidth();
        }

        // Round down to whole 32-pixel slots separated by the item spacing.
        int columns = (width + this.target.itemSpacing) / (32 + this.target.itemSpacing);
        // For example, width 186 and spacing 10 give columns 196/42=4 and maxWidth 4*42-10=158.
        int maxWidth = columns * (32 + this.target.itemSpacing) - this.target.itemSpacing;
        this.target.maxWidth = maxWidth;
    }

    private Widget target;
}
