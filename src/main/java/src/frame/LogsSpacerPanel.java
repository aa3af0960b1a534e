/*
 * An empty transparent panel that only takes up layout space.
 */
package src.frame;

import javax.swing.JPanel;

 final class LogsSpacerPanel extends JPanel {

	public LogsSpacerPanel(ErrorLogs logs) {
		super();
		setOpaque(false);
	}

}
