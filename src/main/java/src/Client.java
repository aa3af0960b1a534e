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
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import src.avi.AviWriter;
import src.client.AppPaths;
import src.client.PreferenceKey;
import src.data.NpcDefinition;
import src.data.ObjectDefinition;
import src.frame.BugReportFrame;
import src.frame.ErrorLogs;
import src.graphics.GameScreen;
import src.graphics.Sprite;
import src.graphics.SpriteStore;
import src.graphics.font.NameValidator;
import src.io.archive.Archive;
import src.io.cache.AnimationLoader;
import src.loading.LoadingTracker;
import src.tasks.LoadTask;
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
    public LoadingTracker loadingTracker;
    /** Where the archives are kept between starts. */
    public static String cacheDirectory = AppPaths.getCacheDirectory();
    /** The CRC32 of each archive as the update server has it; 0 where it is not known. */
    public int[] archiveChecksums = new int[16];
    public Archive titleArchive;
    public Archive configArchive;
    public Archive mediaArchive;
    public Archive graphicsArchive;
    public Archive soundArchive;
    public Archive textureArchive;
    public Archive animationData;
    public Sprite titleSprite;
    /** The sprites of the media archive by group name and index. */
    public static SpriteStore sprites;
    /** The four fonts: small, regular, bold, large. */
    public NameValidator firstValidator;
    public NameValidator secondValidator;
    public NameValidator thirdValidator;
    public NameValidator fourthValidator;
    public AnimationLoader animationLoader;
    public static boolean lowDetail;
    public static boolean newItemsEnabled;
    public static boolean tweening;
    public static boolean animTransforms;
    /** bitMasks[n] has the low n bits set. */
    public static final int[] bitMasks = new int[32];
    /** The config (varp) values, read by the definitions' varbits. */
    public int[] configValues = new int[2000];

    static {
        for (int bits = 0; bits < 32; bits++) {
            bitMasks[bits] = (1 << bits) - 1;
        }
    }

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
    /** Hitsplats show damage times 10 (Mob). */
    public static boolean scaledHits;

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
        loadingTracker = new LoadingTracker(this);
        NpcDefinition.client = this;
        ObjectDefinition.clientRef = this;
        loadingTracker.setProgress(5, "Connecting to update server");
        LoadTask config = new ConfigLoadTask(this, "Loading config");
        LoadTask sounds = new SoundLoadTask(this, "Loading sound effects");
        LoadTask textures = new TextureLoadTask(this, "Loading textures");
        // These tasks take no dependencies: they run one after another, so that the stages follow
        // in order and media find the LD graphics archive loaded.
        LoadTask[] inOrder = {task("Connecting to update server", () -> archiveChecksums = requestChecksums()),
                new TitleScreenLoadTask(this, "Loading title screen"), new GraphicsHdLoadTask(this, "Loading HD graphics"),
                new GraphicsLdLoadTask(this, "Loading LD graphics"), config, sounds, textures, new MediaLoadTask(this, "Loading media"),
                task("Loading update list", () -> animationData = loadArchive(5, "update list", "versionlist", archiveChecksums[5], 62))};
        for (LoadTask task : inOrder) {
            if (!runTasks(task)) {
                return;
            }
        }
        LoadTask unpack = new ArchiveUnpackTask(this, config, sounds);
        LoadTask textureFinish = new TextureFinishTask(this, textures, unpack);
        if (!runTasks(unpack, textureFinish, new AnimationLoadTask(this, textureFinish))) {
            return;
        }
        loadingTracker.setProgress(100, "Loaded");
        gameState = 1;
    }

    private static LoadTask task(String name, Runnable work) {
        return new LoadTask(name) {
            @Override
            protected void execute() {
                work.run();
            }
        };
    }

    /**
     * Starts the tasks and waits for them, drawing the loading screen meanwhile; false when one
     * failed (the loading screen then says which) or the client stopped.
     */
    private boolean runTasks(LoadTask... tasks) {
        for (LoadTask task : tasks) {
            task.start();
        }
        for (LoadTask task : tasks) {
            while (task.isAlive()) {
                followResize();
                drawCycle();
                paintScreen();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            if (!running) {
                return false;
            }
            if (task.hasFailed()) {
                loadingText = "Error: " + task.getName() + " failed";
                return false;
            }
        }
        return true;
    }

    /**
     * The archive from the cache directory, or from the update server when it is not cached or
     * its CRC32 is not the one in archiveChecksums (crc 0: not known, the cached one is taken).
     * A downloaded archive is saved to the cache. While the server cannot give it, the loading
     * screen says so and the download is tried again; null once the client is stopped.
     */
    public Archive loadArchive(int index, String name, String file, int crc, int percent) {
        File cached = new File(cacheDirectory, file);
        byte[] data = null;
        try {
            data = Files.readAllBytes(cached.toPath());
            if (crc != 0 && crc32(data) != crc) {
                data = null;
            }
        } catch (IOException notCached) {
        }
        for (int wait = 5; running; wait = Math.min(wait * 2, 60)) {
            try {
                if (data == null) {
                    loadingTracker.setProgress(percent, "Requesting " + name);
                    data = requestUpdate(1, index);
                    if (crc != 0 && crc32(data) != crc) {
                        throw new IOException("CRC mismatch");
                    }
                    saveToCache(cached, data);
                }
                return new Archive(data);
            } catch (IOException e) {
                data = null;
                for (int second = wait; second > 0 && running; second--) {
                    loadingTracker.setProgress(percent, "Unable to load " + name + " - retrying in " + second);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException stop) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static void saveToCache(File file, byte[] data) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
        } catch (IOException e) {
            System.err.println("Cannot save " + file + ": " + e);
        }
    }

    static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    /**
     * The CRC table from the update server, or all 0 (not known) when it cannot be reached.
     */
    private int[] requestChecksums() {
        int[] checksums = new int[16];
        try {
            byte[] table = requestUpdate(0, 0);
            for (int i = 0; i < table.length / 4 && i < checksums.length; i++) {
                checksums[i] = (table[i * 4] & 0xff) << 24 | (table[i * 4 + 1] & 0xff) << 16 | (table[i * 4 + 2] & 0xff) << 8 | table[i * 4 + 3] & 0xff;
            }
        } catch (IOException unreachable) {
        }
        return checksums;
    }

    /**
     * One request to the update server: a type byte (0 CRC table, 1 archive) and the archive
     * index; the answer is a 4-byte length (-1: no such archive) and that many bytes.
     */
    private static byte[] requestUpdate(int type, int index) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(serverHost, updatePort), 5000);
            socket.setSoTimeout(20000);
            socket.getOutputStream().write(new byte[] {(byte) type, (byte) index});
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int length = in.readInt();
            if (length < 0) {
                throw new IOException("the update server has no archive " + index);
            }
            byte[] data = new byte[length];
            in.readFully(data);
            return data;
        }
    }

    /**
     * The sprites of the media archive and the four fonts.
     */
    public void loadMedia(Archive media) {
        loadingTracker.setProgress(61, "Unpacking media");
        sprites = new SpriteStore(media, this);
        firstValidator = new NameValidator(new Font("Dialog", Font.PLAIN, 11));
        secondValidator = new NameValidator(new Font("Dialog", Font.PLAIN, 13));
        thirdValidator = new NameValidator(new Font("Dialog", Font.BOLD, 13));
        fourthValidator = new NameValidator(new Font("Dialog", Font.BOLD, 16));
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
