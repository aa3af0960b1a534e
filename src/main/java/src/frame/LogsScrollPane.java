/*
 * Wraps a view in a scroll pane whose pane and viewport are transparent, so the background shows
 * through.
 */
package src.frame;

import java.awt.Component;

import javax.swing.JScrollPane;

 final class LogsScrollPane extends JScrollPane {

	public LogsScrollPane(ErrorLogs logs, Component view) {
		super(view);
		getViewport().setOpaque(false);
		setOpaque(false);
	}

}
