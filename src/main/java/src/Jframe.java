/*
 * Runs the client as a desktop window: main makes one instance, and its constructor picks fixed or
 * resizable mode from the stored preference. It then embeds itself in a black panel inside a
 * JFrame and hands both to setFrame. Once the window is shown it applies the maximized state and
 * passes the final screen size to the game screen. When the window closes, windowClosing writes
 * the size, maximized state, mode and last comment and command back to the preferences, so the
 * next start can restore them.
 */
package src;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import src.client.PreferenceKey;

public class Jframe
extends Client
implements WindowListener {
    private String title;
    private static JFrame frame;
    private static JPanel contentPanel;

    public static void main(String[] args) {
        new Jframe();
    }

    public Jframe() {
        // The default is true, so with no stored value the first run is resizable (mode 0). A
        // stored false picks fixed mode 1.
        if (Client.preferences.getBoolean(PreferenceKey.RESIZABLE_MODE, true)) {
            screenMode = 0;
        } else {
            screenMode = 1;
        }
        // A look-and-feel failure is ignored, and the window still builds with the default look.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exception) {
        }
        this.title = "GrinderScape Official Client V19.5 - By Kestrel";
        try {
            // Asks the AWT toolkit not to clear the background before each repaint.
            System.setProperty("sun.awt.noerasebackground", "true");
            contentPanel = new JPanel();
            frame = new JFrame(this.title);
            JFrame.setDefaultLookAndFeelDecorated(true);
            // Heavyweight popups are drawn above the heavyweight client component; lightweight
            // ones would end up beneath it.
            JPopupMenu.setDefaultLightWeightPopupEnabled(false);
            if (screenMode == 1) {
                screenWidth = 765;
                screenHeight = 503;
                fullScreen = false;
                Client.resizable = false;
                fixedMode = true;
                frame.setTitle(this.title + " - Fixed Mode.");
                // A zero minimum sets no lower bound; the fixed frame cannot be resized anyway.
                Dimension minDimension = new Dimension(0, 0);
                contentPanel.setBackground(Color.BLACK);
                contentPanel.setLayout(new BorderLayout());
                contentPanel.add(this, "Center");
                setWindowIcon();
                contentPanel.setPreferredSize(new Dimension(screenWidth, screenHeight));
                frame.setLayout(new BorderLayout());
                frame.setResizable(false);
                // JFrame notifies listeners first, so windowClosing runs before the process exits.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setFocusable(false);
                frame.setFocusTraversalKeysEnabled(false);
                frame.setBackground(Color.BLACK);
                frame.getContentPane().add(contentPanel, "Center");
                // Packing sizes the frame from the panel's 765x503 preferred size plus window
                // decorations.
                frame.pack();
                frame.setVisible(true);
                frame.setMinimumSize(minDimension);
                // A null reference centres the window on the screen.
                frame.setLocationRelativeTo(null);
                this.setFrame(frame, contentPanel);
            } else {
                Client.fullScreen = false;
                Client.resizable = true;
                frame.setTitle(this.title + " - Resizable.");
                // Resizable mode keeps the window at least 800x560 and starts the panel at the
                // current screenWidth and screenHeight.
                Dimension minDimension = new Dimension(800, 560);
                contentPanel.setBackground(Color.BLACK);
                contentPanel.setLayout(new BorderLayout());
                // With no constraint, BorderLayout puts the component in the centre.
                contentPanel.add(this);
                contentPanel.setPreferredSize(new Dimension(screenWidth, screenHeight));
                setWindowIcon();
                frame.setLayout(new BorderLayout());
                frame.setResizable(true);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setFocusable(false);
                frame.setFocusTraversalKeysEnabled(false);
                frame.setBackground(Color.BLACK);
                frame.getContentPane().add(contentPanel, "Center");
                frame.pack();
                frame.setVisible(true);
                frame.setMinimumSize(minDimension);
                frame.setLocationRelativeTo(null);
                this.setFrame(frame, contentPanel);
            }
            // When maximized, the screen size is read back from the component's actual size
            // instead of the stored values.
            frame.setExtendedState(maximized ? JFrame.MAXIMIZED_BOTH : JFrame.NORMAL);
            if (maximized) {
                Client.screenWidth = this.getWidth();
                Client.screenHeight = this.getHeight();
            }
            // Both modes reach this point, so the game screen always gets the final dimensions.
            Client.gameScreen.setDimensions(Client.screenWidth, Client.screenHeight);
            frame.addWindowListener(this);
        } catch (Exception exception) {
        }
    }

    private static void setWindowIcon() {
        try {
            byte[] resourceData;
            // If the icon is not found (null), the frame keeps its default icon.
            if ((resourceData = ResourceLoader.loadResource("GrinderIcon.png")) != null) {
                Image image = Toolkit.getDefaultToolkit().createImage(resourceData);
                frame.setIconImage(image);
            }
        } catch (Exception exc) {
        }
    }

    /**
     * A desktop run has no hosting page, so the document base reuses the code base.
     */
    public URL getDocumentBase() {
        return this.getCodeBase();
    }

    public final void windowClosing(WindowEvent windowEvent) {
        Client.preferences.set(PreferenceKey.SCREEN_WIDTH, Client.screenWidth);
        Client.preferences.set(PreferenceKey.SCREEN_HEIGHT, Client.screenHeight);
        // Only MAXIMIZED_BOTH is stored as true. Maximizing one axis saves false.
        Client.preferences.set(PreferenceKey.MAXIMIZED, frame.getExtendedState() == JFrame.MAXIMIZED_BOTH);
        // Stores true when either flag is set, so a full-screen session (fullScreen true,
        // resizable false) starts again in resizable mode 0.
        Client.preferences.set(PreferenceKey.RESIZABLE_MODE, Client.resizable || Client.fullScreen);
        // A null comment or command skips the write, so any earlier stored value stays.
        if (Client.lastComment != null) {
            Client.preferences.set(PreferenceKey.LAST_COMMENT, Client.lastComment);
        }
        if (Client.lastCommand != null) {
            Client.preferences.set(PreferenceKey.LAST_COMMAND, Client.lastCommand);
        }
    }

}
