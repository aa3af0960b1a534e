/*
 * Draws the bug report window: a cached dark rounded frame background with a title, the frame's
 * screenshot at (8, 20), and three buttons laid out directly under the screenshot. The frame is
 * the action listener of all three buttons, so it receives every button click. The background
 * image lives in the frame's backgroundImage field and is shared across paints. paintHint repaints
 * only the screenshot and the comment-mode hint bar.
 */
package src.frame;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class BugReportPanel extends JPanel {

	private BugReportFrame window;

	/**
	 * Constructs the panel.
	 */
	public BugReportPanel(BugReportFrame frame) {
		super();
		this.window = frame;
		// With no layout manager, the setBounds calls below are the only thing that positions the
		// buttons.
		setLayout(null);
		// Non-opaque, so the cached background's rounded corners are not filled with the panel's
		// own colour.
		setOpaque(false);
		setFocusable(false);

		RoundButton addCommentButton = new RoundButton("Add Comment");
		// The screenshot is drawn from y 20 to 20 + height, so y = height + 20 puts the buttons
		// right under it; at 120 wide the x positions 8, 129 and 250 leave a one-pixel gap (8 +
		// 120 = 128).
		addCommentButton.setBounds(8, frame.screenShot.getHeight() + 20, 120, 22);
		addCommentButton.addActionListener(frame);
		add(addCommentButton);

		RoundButton sendBugReport = new RoundButton("Report");
		sendBugReport.setBounds(129, frame.screenShot.getHeight() + 20, 120, 22);
		sendBugReport.addActionListener(frame);
		add(sendBugReport);

		RoundButton cancelBugReport = new RoundButton("Cancel");
		cancelBugReport.setBounds(250, frame.screenShot.getHeight() + 20, 120, 22);
		cancelBugReport.addActionListener(frame);
		add(cancelBugReport);
		
		frame.showMessage("Please input some commentaries describing the issue; Do not use for players report.");
		
	}
	
	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The background is drawn once into the frame's backgroundImage, at this panel's size, and
		// reused on every paint until backgroundImage is set back to null.
		if (window.backgroundImage == null) {
			// The image is sized to this panel, but the shapes below are sized from the frame's
			// width and height.
			window.backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics bufferGraphics = window.backgroundImage.getGraphics();
			Graphics2D g2d = (Graphics2D) bufferGraphics;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Paint oldPaint = g2d.getPaint();
			g2d.setColor(new Color(40, 40, 40, 240));
			g2d.fillRoundRect(0, 0, window.getWidth(), window.getHeight(), 15, 15);
			g2d.setPaint(new GradientPaint(0, 2, Color.black, window.getWidth() / 2, 2, new Color(0x282828), true));
			g2d.fillRoundRect(0, 0, window.getWidth(), 20, 15, 15);
			g2d.fillRect(0, window.getHeight() - 8, window.getWidth(), 8);
			g2d.setPaint(new GradientPaint(3, 0, Color.black, 3, window.getHeight() / 2, new Color(0x282828), true));
			g2d.fillRect(0, 6, 8, window.getHeight() - 6);
			g2d.fillRect(window.getWidth() - 8, 6, 8, window.getHeight() - 6);
			g2d.setPaint(oldPaint);
			g2d.setColor(new Color(255, 255, 255, 20));
			g2d.fillRoundRect(0, 0, window.getWidth(), 10, 15, 15);
			g2d.fillRect(0, window.getHeight() - 4, window.getWidth(), 4);
            g2d.setColor(new Color(80, 80, 80, 80));
            // The outline runs from (8, 20) to the frame width minus 8 and the frame height minus
            // 9, framing the content area inside the 8-pixel edges.
            g2d.drawRect(8, 20, window.getWidth() - 16, window.getHeight() - 29);
            g2d.setColor(Color.white);
            g2d.drawString("GrinderScape Bug Report", 5, 15);
		}
		g.drawImage(window.backgroundImage, 0, 0, this);
		g.drawImage(window.screenShot, 8, 20, this);
		// The hint bar is a translucent 240 by 20 strip over the screenshot's top-left corner; its
		// text baseline is at y 33.
		if (window.commentMode) {
			g.setColor(new Color(0, 0, 0, 180));
			g.fillRect(8, 20, 240, 20);
			g.setColor(Color.yellow);
			g.drawString("Click anywhere in the picture to add a comment.", 15, 33);
		}
	}

	/**
	 * Paints the screenshot and, in comment mode, the hint bar, without the
	 * frame background.
	 * 
	 * @param g
	 *            The graphics to paint on.
	 */
	public final void paintHint(Graphics g) {
		super.paintComponent(g);
		g.drawImage(window.screenShot, 8, 20, this);
		if (window.commentMode) {
			g.setColor(new Color(0, 0, 0, 180));
			g.fillRect(8, 20, 240, 20);
			g.setColor(Color.yellow);
			g.drawString("Click anywhere in the picture to add a comment.", 15, 33);
		}
	}
}
