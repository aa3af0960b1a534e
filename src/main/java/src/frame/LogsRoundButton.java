/*
 * A labelled button whose default fill is replaced by a rounded vertical gradient. The gradient
 * goes from transparent at the top to opaque at the bottom, and is blue while the mouse is over
 * the button and black otherwise.
 */
package src.frame;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

 final class LogsRoundButton extends JButton {


	public LogsRoundButton(ErrorLogs logs, String label) {
		super(label);
		setOpaque(false);
		// With the content area unfilled, only the custom rounded gradient shows behind the
		// button.
		setContentAreaFilled(false);
		setForeground(Color.white);
		setFocusPainted(false);
	}


	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		GradientPaint gp;
		// The rollover state picks the colour; both gradients share the same geometry and differ
		// only in RGB.
		if (getModel().isRollover()) {
			gp = new GradientPaint(getWidth() / 2, 0, new Color(0, 120, 255, 0), getWidth() / 2, getHeight(), new Color(0, 120, 255, 255));
		} else {
			gp = new GradientPaint(getWidth() / 2, 0, new Color(0, 0, 0, 0), getWidth() / 2, getHeight(), new Color(0, 0, 0, 255));
		}
		g2d.setPaint(gp);
		g2d.fillRoundRect(0, 0, getWidth(), getHeight(), 5, 5);
	}

	@Override
	public final void paint(Graphics g) {
		super.paint(g);
	}
}
