/*
 * Restyles the scroll bar used by ErrorLogs. It paints a dark track under a rounded, lighter strip
 * and a translucent rounded thumb, and shrinks the arrow buttons to zero size so the bar shows no
 * arrows.
 */
package src.frame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class CustomBarUi extends BasicScrollBarUI {
    public CustomBarUi(ErrorLogs logs) {
    }

    /**
     * Fills the whole track first so the corners outside the rounded rectangle come out dark
     * rather than unpainted.
     */
    protected void paintTrack(Graphics g, JComponent c,
                              Rectangle trackBounds)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

        int i = trackBounds.width, j = trackBounds.height;

        g2.setColor(new Color(0x353535));
        g2.fillRect(trackBounds.x, trackBounds.y, i, j);
        g2.setColor(new Color(0x444444));
        g2.fillRoundRect(trackBounds.x, trackBounds.y, i, j, 15, 15);
    }

    /**
     * Translates the graphics to the thumb's corner so the shape is drawn from 0, 0. An alpha of
     * 150 out of 255 lets the track show through.
     */
    public void paintThumb(Graphics g, JComponent c,
                           Rectangle thumbBounds) {
        int thickness = thumbBounds.width;
        int height = thumbBounds.height;
        g.translate(thumbBounds.x, thumbBounds.y);

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(new Color(0, 0, 0, 150));
        g2.fillRoundRect(0, 0, thickness, height, 14, 14);
    }

    protected JButton createDecreaseButton(int orientation) {
        return createHiddenButton();
    }

    protected JButton createIncreaseButton(int orientation) {
        return createHiddenButton();
    }

    /**
     * Preferred, minimum and maximum sizes are all zero, so layout gives these buttons no space.
     */
    private static JButton createHiddenButton() {
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        button.setMinimumSize(new Dimension(0, 0));
        button.setMaximumSize(new Dimension(0, 0));
        return button;
    }
}
