package src;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import src.client.AppPaths;
import src.client.PreferenceKey;
import src.frame.BugReportFrame;
import src.frame.ErrorLogs;
import src.graphics.GameScreen;
import src.util.ui.ConfigStore;

/**
 * The game client. Jframe builds a window around it and calls setFrame; LoaderAPP hosts it as an
 * applet and calls init and start. Either way one client thread loads the data, then runs the
 * game loop, drawing into gameScreen at a steady rate.
 */
public class Client extends Applet implements Runnable {

    public static Client instance;

    // ---- preferences and window ----
    public static ConfigStore preferences = new ConfigStore();
    public static int screenWidth = preferences.getInt(PreferenceKey.SCREEN_WIDTH, 765);
    public static int screenHeight = preferences.getInt(PreferenceKey.SCREEN_HEIGHT, 503);
    public static boolean maximized = preferences.getBoolean(PreferenceKey.MAXIMIZED, false);
    public static boolean fullScreen;
    public static boolean resizable;
    public static String lastComment;
    public static String lastCommand;
    public static final GameScreen gameScreen = new GameScreen();
    public int screenMode;
    public boolean fixedMode;
    public JFrame frame;
    private Thread thread;
    private volatile boolean running;

    // ---- servers (system properties, loopback defaults) ----
    public static String serverHost = System.getProperty("server.host", "localhost");
    public static int gamePort = Integer.getInteger("server.game.port", 43594);
    public static int updatePort = Integer.getInteger("server.update.port", 43595);
    public static int reportPort = Integer.getInteger("server.report.port", 43596);

    // ---- game loop: 0 loading, 1 title screen, 2 in game ----
    public int gameState;

    // ---- loading ----
    public int loadingPercent;
    public String loadingText = "Starting up";

    // ---- login, packets and chat ----

    // ---- interfaces ----

    // ---- report windows ----
    /** The captured console text the console-logs window shows and sends. */
    public StringBuilder logBuffer = new StringBuilder();
    public static String loginName;
    /** Sent with bug reports: the client is version 19.5. */
    public static final int CLIENT_VERSION = 19;
    public static final int CLIENT_REVISION = 5;

    /**
     * "::logs" opens the console-logs window, "::bugreport" the bug-report window.
     */
    public boolean openReportWindow(String command) {
        String name = command.startsWith("::") ? command.substring(2).trim() : command.trim();
        if (name.equalsIgnoreCase("logs")) {
            openConsoleLogs();
        } else if (name.equalsIgnoreCase("bugreport")) {
            openBugReport();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Opens the console-logs window over the client. It is modal, so it runs on the event thread,
     * not on the caller's.
     */
    public void openConsoleLogs() {
        SwingUtilities.invokeLater(() -> new ErrorLogs(logBuffer.toString(), this));
    }

    /**
     * Opens the bug-report window with a copy of the game screen as it is now (category 0, error
     * code 0: a report the player starts).
     */
    public void openBugReport() {
        BufferedImage screenshot = new BufferedImage(gameScreen.width, gameScreen.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = screenshot.getGraphics();
        gameScreen.drawTo(g, 0, 0);
        g.dispose();
        int world = preferences.getInt(PreferenceKey.WORLD_ID, 1);
        String logText = logBuffer.toString();
        SwingUtilities.invokeLater(() -> new BugReportFrame(screenshot, loginName, world, 0, logText,
                CLIENT_VERSION, CLIENT_REVISION, 0));
    }

    public void copyToClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    // For crypto.Utils, which BugReportFrame uses (the applet-host issue brings Utils in as well).
    public static int scaleFactor = 1;

    public static String getCacheDirectory() {
        return AppPaths.getCacheDirectory();
    }

    // ---- recording ----

    // ---- audio ----

    // ---- options, cursors and timers ----

    // ---- world ----

    public Client() {
        instance = this;
    }

    /**
     * Keeps the frame that holds the client and starts the client thread.
     */
    public void setFrame(JFrame frame, JPanel panel) {
        this.frame = frame;
        startThread();
    }

    @Override
    public void start() {
        startThread();
    }

    @Override
    public void destroy() {
        running = false;
    }

    private synchronized void startThread() {
        if (thread == null) {
            running = true;
            thread = new Thread(this, "client");
            thread.start();
        }
    }

    @Override
    public void run() {
        startUp();
        while (running) {
            followResize();
            processCycle();
            drawCycle();
            paintScreen();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Loads the client's data while the loading screen shows, then goes to the title screen.
     */
    private void startUp() {
    }

    private void processCycle() {
    }

    private void drawCycle() {
        if (gameState == 0) {
            drawLoadingScreen();
        }
    }

    /**
     * Handles a "::" command typed in the chat box that the client does itself. Returns false
     * when the command is for the server.
     */
    public boolean handleClientCommand(String command) {
        if (openReportWindow(command)) {
            return true;
        }
        return false;
    }

    /**
     * A resizable client takes the size of its canvas; a fixed one stays 765x503.
     */
    private void followResize() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!fixedMode && (width != gameScreen.width || height != gameScreen.height)) {
            screenWidth = width;
            screenHeight = height;
            gameScreen.setDimensions(width, height);
        }
    }

    /**
     * The loading screen: a bar with the percent done and the text of the current stage.
     */
    public void drawLoadingScreen() {
        synchronized (gameScreen) {
            Graphics2D g = gameScreen.image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, gameScreen.width, gameScreen.height);
            int x = gameScreen.width / 2 - 152;
            int y = gameScreen.height / 2 - 18;
            g.setColor(new Color(0x8C1111));
            g.drawRect(x, y, 303, 33);
            g.fillRect(x + 2, y + 2, loadingPercent * 3, 30);
            g.setFont(new Font("Dialog", Font.BOLD, 13));
            String text = loadingText + " - " + loadingPercent + "%";
            g.setColor(Color.WHITE);
            g.drawString(text, gameScreen.width / 2 - g.getFontMetrics().stringWidth(text) / 2, y + 22);
            g.dispose();
        }
    }

    private void paintScreen() {
        Graphics g = getGraphics();
        if (g != null) {
            gameScreen.drawTo(g, 0, 0);
            g.dispose();
        }
    }

    @Override
    public void update(Graphics g) {
        paint(g);
    }

    @Override
    public void paint(Graphics g) {
        gameScreen.drawTo(g, 0, 0);
    }

    /**
     * The applet's code base, or the working folder when no applet host gives one.
     */
    @Override
    public URL getCodeBase() {
        try {
            if (getAppletContext() != null) {
                return super.getCodeBase();
            }
        } catch (RuntimeException noStub) {
        }
        try {
            return new File(".").toURI().toURL();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- window events (Jframe handles windowClosing) ----
    public void windowOpened(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
}
