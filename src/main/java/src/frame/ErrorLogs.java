/*
 * Shows a modal, undecorated, rounded dialog with the client's log text in a read-only scrolling
 * area above a row of buttons and a status label. actionPerformed matches action commands,
 * ignoring case, to reload the text from Client.instance.logBuffer, copy it, empty the buffer,
 * send it or close. Sending starts a LogSendThread; sendReport submits the text and passes the
 * result back to the Swing thread through SendResultUpdater. Each press records a point, which
 * mouseDragged uses to move the window by its top strip.
 */
package src.frame;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import src.Client;
import src.ResourceLoader;
import src.report.client.ReportService;

public final class ErrorLogs extends JDialog implements ActionListener,
    KeyListener, MouseListener, MouseMotionListener {
	JLabel status;
	JTextArea area;

    private Point initialClick;

	public ErrorLogs(String text, Component parent) {
		try {
			// Set before any component is created so they all take the system look and feel; if it
			// fails, the default stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ignored) {
		}

		setTitle("Console Logs");
		setSize(new Dimension(650, 400));
		setResizable(false);

		LogsBackgroundPanel pan = new LogsBackgroundPanel(this);
		pan.setBorder(new EmptyBorder(20, 10, 5, 10));
		setContentPane(pan);

		LogsSpacerPanel contentPanel = new LogsSpacerPanel(this);

        if(Client.instance != null)
            setCursor(Client.instance.getCursor());

        setModal(true);

        try {
            byte[] icon;
            if((icon = ResourceLoader.loadResource("GrinderIcon.png")) != null)
                setIconImage(Toolkit.getDefaultToolkit().createImage(icon));
        } catch (Exception ex) {
        }

        // Allowed only while the dialog is not yet displayable, which holds until setVisible at
        // the end.
        setUndecorated(true);

        // The shape uses the 650 by 400 size set above, so it must come after setSize; nothing
        // later changes the size.
        AWTUtilities.setWindowShape(this, new RoundRectangle2D.Float(0, 0, getWidth(), getHeight(), 15, 15));
        AWTUtilities.setWindowOpaque(this, false);

		contentPanel.setLayout(new BorderLayout());

		addKeyListener(this);

		area = new JTextArea(text);
		area.setFont(new Font("Trebuchet MS", Font.PLAIN, 12));
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setOpaque(false);
		area.setForeground(new Color(0xDFDFDF));

		LogsScrollPane scroller = new LogsScrollPane(this, area);

		scroller.setBorder(null);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setPreferredSize(new Dimension(400, 350));
        area.setEditable(false);
        JScrollBar bar = scroller.getVerticalScrollBar();
        bar.setPreferredSize(new Dimension(10, 0));
        bar.setUI(new CustomBarUi(this));

		LogsSpacerPanel buttonPanel = new LogsSpacerPanel(this);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.getInsets().set(0, 0, 0, 0);
		// Room for a second row: where the buttons are wide, the status line wraps under them.
		buttonPanel.setPreferredSize(new Dimension(0, 55));
        buttonPanel.setOpaque(false);

		LogsRoundButton reportButton = new LogsRoundButton(this, "Send Report");
		reportButton.addActionListener(this);
		buttonPanel.add(reportButton);

		LogsRoundButton updateButton = new LogsRoundButton(this, "Update");
		updateButton.addActionListener(this);
		buttonPanel.add(updateButton);

		LogsRoundButton copyButton = new LogsRoundButton(this, "Copy");
		copyButton.addActionListener(this);
		buttonPanel.add(copyButton);

		LogsRoundButton clearButton = new LogsRoundButton(this, "Clear");
		clearButton.addActionListener(this);
		buttonPanel.add(clearButton);

		LogsRoundButton doneButton = new LogsRoundButton(this, "Done");
		doneButton.addActionListener(this);
		buttonPanel.add(doneButton);

		// The status label shares the flow row with the buttons.
		status = new JLabel();
        status.setForeground(new Color(0xDFDFDF));
		buttonPanel.add(status);

		contentPanel.add(scroller, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        pan.add(contentPanel);
        
		setLocationRelativeTo(parent);

        addMouseListener(this);
        addMouseMotionListener(this);

		// Because the dialog is modal, this call blocks the constructor's caller until the dialog
		// closes, so all setup has to come before it.
		setVisible(true);
	}

	public final void keyTyped(KeyEvent evt) {
	}

	public final void keyPressed(KeyEvent e) {
	}

	public final void keyReleased(KeyEvent e) {
	}

	/**
	 * Update and Clear rebuild the text from the live log buffer. Copy takes what the area shows,
	 * which may lag behind the buffer until Update is pressed.
	 */
	public final void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equalsIgnoreCase("done"))
			dispose();
		else if (command.equalsIgnoreCase("update")) {
			refreshLogText();
			status.setText("");
		} else if (command.equalsIgnoreCase("copy")) {
			String text = area.getText();

			Client.instance.copyToClipboard(text);
			status.setText("The logs were successfully copied into your clipboard.");
		} else if (command.equalsIgnoreCase("clear")) {
            // Empties the shared buffer in place, so lines logged afterward start a fresh log.
            Client.instance.logBuffer.setLength(0);
			refreshLogText();
			status.setText("The logs were cleared");
		} else if(command.equalsIgnoreCase("send report")) {
            // The upload runs on its own thread so the dialog stays responsive while it waits.
            status.setText("Sending report, please await...");
            LogSendThread thread = new LogSendThread(this);
            thread.start();
        }
	}

    /**
     * Replaces the whole text with the buffer's current contents.
     */
    private void refreshLogText() {
        area.setText(Client.instance.logBuffer.toString());
    }

    // Submits the logs and hands the result back to the Swing thread
    static void sendReport(ErrorLogs logs, String text) {
        // Blocks on the calling thread until the submission returns; only the result code crosses
        // to the Swing thread, where the dialog may be touched.
        int result = ReportService.getInstance().submitLogs(Client.loginName, text);
        SwingUtilities.invokeLater(new SendResultUpdater(logs, result));
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        // Moves only when the press was within the top 20 pixels. The new position is the
        // window's plus the pointer's offset from the press point: window at x 100, pressed at 30,
        // pointer at 45 gives x 115.
        if(initialClick.getY() <= 20) {
            int thisX = e.getX(), thisY = e.getY(), X = getX() + thisX - (int)initialClick.getX();
            int Y = getY() + thisY - (int)initialClick.getY();
            setLocation(X, Y);
        }
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
    }

    public final void mouseClicked(MouseEvent e) {
    }

    /**
     * Every press records the point; mouseDragged reads it, so a drag needs an earlier press on
     * this dialog.
     */
    public final void mousePressed(MouseEvent e) {
        initialClick = e.getPoint();
    }

    public final void mouseReleased(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }
}
