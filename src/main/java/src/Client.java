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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import src.avi.AviWriter;
import src.client.AppPaths;
import src.client.PreferenceKey;
import src.frame.BugReportFrame;
import src.frame.ErrorLogs;
import src.graphics.GameScreen;
import src.util.ui.ConfigStore;
import src.util.ui.Snapshot;
import src.util.ui.SnapshotViewer;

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

    // ---- recording ----
    /** The frames a snapshot holds: a third of a second. */
    public static final int SNAPSHOT_FRAMES = 10;
    private AviWriter recorder;
    private File recordingFile;
    private long recordingStart;
    private SnapshotViewer snapshotViewer;
    private List<BufferedImage> snapshotFrames;
    private int snapshotLength;
    private long snapshotStart;

    /**
     * "::record [folder]" starts recording the game screen to an AVI file in the folder (the
     * cache directory if none is named) and stops it when typed again; "::snapshot" takes
     * a snapshot of the next SNAPSHOT_FRAMES frames and shows it in the snapshot viewer.
     */
    private boolean handleRecordingCommand(String command) {
        String[] words = command.replaceFirst("^::", "").trim().split(" ", 2);
        String argument = words.length > 1 ? words[1].trim() : "";
        if (words[0].equalsIgnoreCase("record")) {
            if (recorder != null) {
                stopRecording();
            } else {
                startRecording(new File(argument.isEmpty() ? AppPaths.getCacheDirectory() : argument));
            }
            return true;
        }
        if (words[0].equalsIgnoreCase("snapshot")) {
            takeSnapshot(SNAPSHOT_FRAMES);
            return true;
        }
        return false;
    }

    public synchronized void startRecording(File folder) {
        if (recorder != null) {
            return;
        }
        folder.mkdirs();
        recordingFile = new File(folder, "recording-" + System.currentTimeMillis() + ".avi");
        try {
            synchronized (gameScreen) {
                recorder = new AviWriter(recordingFile, gameScreen.width, gameScreen.height);
            }
            recordingStart = System.currentTimeMillis();
            showMessage("Recording the screen to " + recordingFile.getAbsolutePath());
        } catch (IOException e) {
            showMessage("Unable to record to " + recordingFile.getAbsolutePath() + ": " + e.getMessage());
        }
    }

    /**
     * Ends the recording and writes the file; returns it, or null when nothing was recording.
     */
    public synchronized File stopRecording() {
        if (recorder == null) {
            return null;
        }
        AviWriter writer = recorder;
        recorder = null;
        try {
            writer.close();
            showMessage("Recording saved to " + recordingFile.getAbsolutePath() + " ("
                    + writer.getFrameCount() + " frames)");
        } catch (IOException e) {
            showMessage("Unable to save the recording: " + e.getMessage());
        }
        return recordingFile;
    }

    public synchronized void takeSnapshot(int frames) {
        snapshotFrames = new ArrayList<>();
        snapshotLength = frames;
        snapshotStart = System.currentTimeMillis();
    }

    /**
     * Called after each drawn cycle: the recording and the snapshot take the game screen as many
     * times as their 30 frames per second are due, so they play back at the speed they were taken.
     */
    private synchronized void captureFrames() {
        if (recorder == null && snapshotFrames == null) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (gameScreen) {
            try {
                while (recorder != null && recorder.getFrameCount() <= (now - recordingStart) * AviWriter.FRAME_RATE / 1000) {
                    recorder.writeFrame(gameScreen.pixels, gameScreen.width, gameScreen.height);
                }
            } catch (IOException e) {
                showMessage("Recording stopped: " + e.getMessage());
                stopRecording();
            }
            while (snapshotFrames != null && snapshotFrames.size() <= (now - snapshotStart) * AviWriter.FRAME_RATE / 1000) {
                BufferedImage frame = new BufferedImage(gameScreen.width, gameScreen.height, BufferedImage.TYPE_INT_RGB);
                frame.setRGB(0, 0, gameScreen.width, gameScreen.height, gameScreen.pixels, 0, gameScreen.width);
                snapshotFrames.add(frame);
                if (snapshotFrames.size() == snapshotLength) {
                    showSnapshot(snapshotFrames);
                    snapshotFrames = null;
                }
            }
        }
    }

    /**
     * Makes a snapshot of the frames (as PNG files) and shows it in the snapshot viewer.
     */
    private void showSnapshot(List<BufferedImage> frames) {
        String location = gameState == 2 ? "Game" : gameState == 1 ? "Title screen" : "Loading screen";
        SwingUtilities.invokeLater(() -> {
            byte[][] files = new byte[frames.size()][];
            try {
                for (int i = 0; i < files.length; i++) {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(frames.get(i), "png", png);
                    files[i] = png.toByteArray();
                }
            } catch (IOException e) {
                showMessage("Unable to take the snapshot: " + e.getMessage());
                return;
            }
            if (snapshotViewer == null) {
                snapshotViewer = new SnapshotViewer(frame);
            }
            int[] dimensions = {frames.get(0).getWidth(), frames.get(0).getHeight()};
            snapshotViewer.add(new Snapshot(snapshotViewer, location, dimensions, files));
            snapshotViewer.setVisible(true);
        });
    }

    public SnapshotViewer getSnapshotViewer() {
        return snapshotViewer;
    }

    /**
     * Tells the user something in the chat box. Until the chat box's messages come in, the text
     * goes to the console log.
     */
    public void showMessage(String text) {
        System.out.println(text);
    }

    // ---- audio ----

    // ---- options, cursors and timers ----

    // ---- world ----

    // ---- applet host ----
    /** Utils.scale multiplies by this; 1 leaves sizes as they are. */
    public static int scaleFactor = 1;

    /** The folder of the client's data files, ending with a separator. */
    public static String getCacheDirectory() {
        return src.client.AppPaths.getCacheDirectory();
    }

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
        Thread clientThread = thread;
        if (clientThread != null && clientThread != Thread.currentThread()) {
            try {
                clientThread.join(1000);
            } catch (InterruptedException e) {
            }
        }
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
            captureFrames();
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
        if (handleRecordingCommand(command)) {
            return true;
        }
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
            URL base = super.getCodeBase();
            if (base != null) {
                return base;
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
