/*
 * Shows an undecorated, rounded window around a screenshot for filing a bug report, and holds the
 * report's fields for ReportThread to read. The constructor builds and shows the window only when
 * the image exists and has a positive width and height; otherwise the frame is left blank and
 * hidden. The action commands Cancel, Report and Add Comment close the window, start a
 * ReportThread, or arm comment mode so that the next press inside the screenshot area places a
 * CommentArea. Status text set through showMessage, or written directly by ReportThread, is
 * painted below the screenshot.
 */
package src.frame;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JRootPane;

import src.Client;
import src.ResourceLoader;
import src.crypto.Utils;

public final class BugReportFrame extends JFrame implements ActionListener,
	MouseListener, MouseMotionListener {
	/**
	 * Status line drawn by paint; ReportThread writes it from its own thread and then calls
	 * repaint.
	 */
	String message;

    private Point initialClick;

	BufferedImage screenShot;
	BufferedImage backgroundImage;

	byte[] logText;

	String playerName;
	int clientVersion;
    int clientRevision;

    int worldId;
	int reportCategory;
    int errorCode;

	/**
	 * Set by the Add Comment action and cleared once a comment is placed, so each click places one
	 * comment.
	 */
	boolean commentMode;

    public BugReportFrame(BufferedImage image, String name, int worldId,
						  int reportCategory, String logText,
						  int clientVersion, int clientRevision, int errorCode) {
        boolean validSSArea = image != null;

        if(validSSArea)  {
            if(!(image.getWidth() > 0 && image.getHeight() > 0))
                validSSArea = false;
        }

        if(validSSArea) {
			setTitle("Bug Report");

            playerName = name;
            this.worldId = worldId;
			this.reportCategory = reportCategory;

			screenShot = image;

            // Converted using the platform's default charset.
            this.logText = logText.getBytes();

		    this.clientVersion = clientVersion;
		    this.clientRevision = clientRevision;

		    this.errorCode = errorCode;

            Utils.setSystemLookAndFeel();

            setUndecorated(true);
            // Jframe turns on look-and-feel decorations for new frames; this one has none either.
            getRootPane().setWindowDecorationStyle(JRootPane.NONE);

            try {
                byte[] icon;
                if((icon = ResourceLoader.loadResource("GrinderIcon.png")) != null)
                    setIconImage(Toolkit.getDefaultToolkit().createImage(icon));
            } catch (Exception ignored) {
            }

            if(Client.instance != null)
                setCursor(Client.instance.getCursor());

			// mousePressed and ReportThread take the screenshot area as starting 8 pixels in and
			// 20 down. A 765 by 503 image gives a 781 by 553 window.
			setSize(image.getWidth() + 16, image.getHeight() + 28 + 22);
            // The shape takes the current size, so it comes after setSize.
            AWTUtilities.setWindowShape(this, new RoundRectangle2D.Float(
                        0, 0, getWidth(), getHeight(), 15, 15));
            AWTUtilities.setWindowOpaque(this, false);
			setLocationRelativeTo(getParent());

			setLayout(null);

			BugReportPanel pan = new BugReportPanel(this);
			setContentPane(pan);

            addMouseListener(this);
            addMouseMotionListener(this);

			setVisible(true);
		}
	}

	void showMessage(String message) {
		this.message = message;
		repaint();
	}

	/**
	 * Draws the message twice, black and then white one pixel left and one down, giving a shadowed
	 * line at x 380, 36 pixels below the screenshot height.
	 */
	public final void paint(Graphics g) {
		super.paint(g);

		if (message != null) {
			g.setColor(Color.black);
			g.drawString(message, 381, screenShot.getHeight() + 35);
			g.setColor(Color.white);
			g.drawString(message, 380, screenShot.getHeight() + 36);
		}
	}

    /**
     * Only drags that began in the top 20 pixels move the window, and initialClick must already
     * have been set by a press.
     */
    @Override
    public final void mouseDragged(MouseEvent e) {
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
     * Records the press point for dragging. Only in comment mode, and only inside the screenshot
     * bounds, it adds a CommentArea at that point and leaves comment mode.
     */
    public final void mousePressed(MouseEvent e) {
        initialClick = e.getPoint();

		requestFocus();

		if (e.getX() >= 8 && e.getX() <= getWidth() - 8 && e.getY() >= 20
			&& e.getY() <= screenShot.getHeight() + 20) {
			if (commentMode) {
				CommentArea comment = new CommentArea();
				comment.setLocation(e.getX(), e.getY());
				getContentPane().add(comment);
				getContentPane().validate();
				comment.requestFocusInWindow();
				repaint();
				commentMode = false;
			}
		}
    }

    public final void mouseReleased(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

	/**
	 * Compares commands exactly, with case. Each Report click starts a new thread, so the network
	 * work stays off the event thread.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {

		String action = event.getActionCommand();

		if (action.equals("Cancel"))
			dispose();
		else if (action.equals("Report"))
			new ReportThread(this).start();
		else if (action.equals("Add Comment")) {
			commentMode = true;
			repaint();
		}

	}
}
