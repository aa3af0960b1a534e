/*
 * A transparent note box with yellow text that sizes itself to its text and hides itself if it
 * loses focus while empty. CommentDocument calls setSize after every edit.
 */
package src.frame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextArea;

final class CommentArea extends JTextArea implements FocusListener {

	/**
	 * Whether the comment area currently has focus.
	 */
	private boolean focused = true;

	/**
	 * Constructs the comment area.
	 */
	public CommentArea() {
		addFocusListener(this);
		requestFocusInWindow();
		setOpaque(false);
		setForeground(Color.yellow);
		setSize();
		setCaretColor(Color.red);
		setDocument(new CommentDocument(this));
	}

	@Override
	public final void paintComponent(Graphics g) {
		int fixSize = 4;
		g.setColor(Color.red);
		// The 4-pixel red square marks the top-left corner; the translucent fill drawn after it
		// darkens it but does not hide it.
		g.fillRect(0, 0, fixSize, fixSize);
		g.setColor(new Color(0, 0, 0, focused ? 160 : 60));
		g.fillRect(0, 0, getWidth(), getHeight());
		if (focused) {
			g.setColor(new Color(255, 255, 255, 150));
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		super.paintComponent(g);
	}

	@Override
	public final void focusGained(FocusEvent e) {
		focused = true;
		repaint();
	}

	@Override
	public final void focusLost(FocusEvent e) {
		focused = false;
		if (getText().isEmpty()) {
			setVisible(false);
		}
		repaint();
	}

	final void setSize() {
		// Height is the line count times the row height plus 4. Width is 8 pixels per character of
		// the longest line plus 13, at least 40 and at most 400. For example, 10 characters give
		// 93, and 60 characters give 493, capped to 400.
		int height = (getLineCount() * getRowHeight()) + 4;
		int width = 40;
		String[] lines = getText().split("\\n");
		for (String line : lines) {
			int size = (line.length() << 3);
			if (size + 13 > width) {
				width = size + 13;
			}
		}
		if (width > 400) {
			width = 400;
		}
		setSize(width, height);
	}

}
