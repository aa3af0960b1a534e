/*
 * Paints the console logs window frame and then the panel's children on top. All shapes are sized
 * from the logs window rather than from this panel.
 */
package src.frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JPanel;

 final class LogsBackgroundPanel extends JPanel {

	private ErrorLogs logs;

	public LogsBackgroundPanel(ErrorLogs logs) {
		super(new BorderLayout(0, 0));
		this.logs = logs;
		setBackground(new Color(0x353535));
		setOpaque(false);
	}

	@Override
	public final void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Paint oldPaint = g2d.getPaint();
		g2d.setColor(new Color(40, 40, 40, 240));
		// The layers are a translucent dark rounded body, then a cyclic horizontal black-to-grey
		// gradient on the 20-pixel title bar and the 8-pixel bottom strip, then a vertical
		// gradient on the 8-pixel side strips, and last a faint white highlight.
		g2d.fillRoundRect(0, 0, logs.getWidth(), logs.getHeight(), 15, 15);
		g2d.setPaint(new GradientPaint(0, 2, Color.black, logs.getWidth() / 2, 2, new Color(0x282828), true));
		g2d.fillRoundRect(0, 0, logs.getWidth(), 20, 15, 15);
		g2d.fillRect(0, logs.getHeight() - 8, logs.getWidth(), 8);
		g2d.setPaint(new GradientPaint(3, 0, Color.black, 3, logs.getHeight() / 2, new Color(0x282828), true));
		g2d.fillRect(0, 6, 8, logs.getHeight() - 6);
		g2d.fillRect(logs.getWidth() - 8, 6, 8, logs.getHeight() - 6);
		g2d.setPaint(oldPaint);
		g2d.setColor(new Color(255, 255, 255, 20));
		g2d.fillRoundRect(0, 0, logs.getWidth(), 10, 15, 15);
		g2d.fillRect(0, logs.getHeight() - 4, logs.getWidth(), 4);
		g2d.setColor(new Color(80, 80, 80, 80));
		// The outline spans from (8, 20) to the width minus 8 and the height minus 9.
		g2d.drawRect(8, 20, logs.getWidth() - 16, logs.getHeight() - 29);
		g2d.setColor(Color.white);
		g2d.drawString("GrinderScape Console Logs", 5, 15);
		// Children are painted last, so they appear over the background.
		super.paint(g);
	}
}
