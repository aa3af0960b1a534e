package src;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import src.avi.AviWriter;
import src.client.AppPaths;
import src.client.PreferenceKey;
import src.client.ShiftTable;
import src.data.AnimationDef;
import src.data.ItemDef;
import src.data.NpcDefinition;
import src.data.ObjectDefinition;
import src.data.PlayerNote;
import src.download.IsaacRandom;
import src.effect.Fade;
import src.entity.Direction;
import src.entity.Mob;
import src.entity.Player;
import src.download.SocketConnection;
import src.effect.EffectScheduler;
import src.emoticon.Emoticon;
import src.frame.BugReportFrame;
import src.frame.ErrorLogs;
import src.g.layout.Observers;
import src.g.layout.UiWidget;
import src.g.render.Child;
import src.g.render.InterfaceData;
import src.g.render.InterfaceRef;
import src.g.render.Widget;
import src.game.ui.widget.ViewportState;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.DragListener;
import src.game.ui.widget.listener.PanelListener;
import src.game.ui.widget.listener.event.ResultEvent;
import src.game.ui.widget.listener.event.ScrollMode;
import src.game.ui.widget.listener.event.ToggleEvent;
import src.game.ui.widget.listener.event.ViewMode;
import src.g.render.RenderInfo;
import src.clan.ClanChat;
import src.clan.ClanMember;
import src.graphics.GameData;
import src.graphics.GameScreen;
import src.graphics.Graphics2;
import src.graphics.Sprite;
import src.graphics.SpriteStore;
import src.graphics.font.NameValidator;
import src.io.PacketBuffer;
import src.io.archive.Archive;
import src.io.cache.AnimationLoader;
import src.loading.LoadingTracker;
import src.net2.LatencyProbe;
import src.scene.AnimatedObject;
import src.scene.Scene;
import src.scene.TempObject;
import src.scene.TemporaryLoc;
import src.scene.Tile;
import src.scene.TileFlags;
import src.scene.WallObject;
import src.tasks.LoadTask;
import src.synth.SoundBank;
import src.synth.Synthesizer;
import src.synth.player.ClipPlayer;
import src.synth.player.MusicPlayer;
import src.timer.TimeTrack;
import src.timer.TimerCategory;
import src.timer.TimerType;
import src.ui.panel.NotesPanel;
import src.ui.panel.NpcKillTrackerPanel;
import src.ui.panel.ReaperCollectionInterface;
import src.ui.panel.ScoresPanel;
import src.ui.panel.StaffInterface;
import src.ui.widget.component.HoverText;
import src.util.geom.Point2;
import src.util.ui.ConfigStore;
import src.util.ui.CursorManager;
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
    public NameValidator smallFont;
    public NameValidator regularFont;
    public NameValidator boldFont;
    public NameValidator largeFont;
    public AnimationLoader animationLoader;
    public static boolean lowDetail;
    public static boolean newItemsEnabled;
    public static boolean tweening;
    public static boolean animTransforms;
    /** bitMasks[n] has the low n + 1 bits set: the mask of a varbit's bits low..low + n. */
    public static final int[] bitMasks = new int[32];
    /** The config (varp) values, read by the definitions' varbits. */
    public int[] configValues = new int[2000];

    static {
        for (int bits = 0; bits < 32; bits++) {
            bitMasks[bits] = (int) ((1L << bits + 1) - 1);
        }
    }

    // ---- login, packets and chat ----
    /*
     * Opcodes the client sends, chosen once here; the stand-in server reads the same table.
     * Fixed sizes: button int widget id; menu option int widget id, byte option; config short id,
     * int value. Framed (one length byte): chat and command text (TextEncoder, ends 0xFF), text
     * input byte type then text (TextEncoder, ends 0xFF).
     */
    public static final int CHAT_OPCODE = 4;
    public static final int COMMAND_OPCODE = 103;
    public static final int BUTTON_OPCODE = 185;
    public static final int MENU_OPTION_OPCODE = 186;
    public static final int CONFIG_OPCODE = 187;
    public static final int TEXT_INPUT_OPCODE = 188;
    /** An item's action in an item container: int hash, short slot, short item id, byte option. */
    public static final int ITEM_OPTION_OPCODE = 145;
    /** An item dragged to another slot or tab (see the panels' section). */
    public static final int ITEM_MOVE_OPCODE = 184;
    /** A spell cast on a target (see the spellbooks' section). */
    public static final int CAST_OPCODE = 189;
    /** The song that ended: short id (see the audio section). */
    public static final int SONG_FINISHED_OPCODE = 218;
    /**
     * The clan settings submitted: a length short, then the clan's name, welcome text and forum
     * thread (strings ending with byte 10; see the panels' section).
     */
    public static final int CLAN_SETTINGS_OPCODE = 168;
    /*
     * Packets the server sends, sized by ShiftTable: 253 (byte length) a game message; 196 (byte
     * length) a player's chat, name then text; 109 (empty) logout. Strings end with byte 10.
     */
    public static final int MESSAGE_PACKET = 253;
    public static final int CHAT_PACKET = 196;
    public static final int LOGOUT_PACKET = 109;
    /*
     * The first byte of a connection to the game port says what it is for: 13 the world probe
     * (ConnectionProbe), 14 a login, 15 a service report (ServiceReporter).
     */
    public static final int LOGIN_REQUEST = 14;
    /** Login replies: 2 logged in, 3 name refused. */
    public static final int LOGIN_OK = 2;
    public static final int LOGIN_REFUSED = 3;

    /** The worlds from the setting "id:host:port:label,..."; world 1 is the service world. */
    public static Map<Integer, LatencyProbe> worlds = readWorlds(System.getProperty("server.worlds", "1:" + serverHost + ":" + gamePort + ":Service"));
    public static int worldId = preferences.getInt(PreferenceKey.WORLD_ID, 1);
    public static int clientId = new Random().nextInt() & 0x7fffffff;
    public static boolean wordEmoticons = preferences.getBoolean(PreferenceKey.AUTOMATIC_SMILEY, false);
    /** The name typed on the title screen; once logged in, the player's name. */
    public static String loginName = "";
    public String loginPassword = "";
    /** The title screen's message line. */
    public String loginMessage = "";
    /** 0 the name field has the keyboard, 1 the password field. */
    public int loginField;
    volatile boolean loggingIn;
    private boolean autoLogin;
    private SocketConnection connection;
    private IsaacRandom inCipher;
    private final PacketBuffer inStream = new PacketBuffer(new byte[5000]);
    private int packetOpcode = -1;
    private int packetSize;
    /** The captured console text (System.out) the console-logs window shows and sends. */
    public final StringBuffer logBuffer = new StringBuffer();
    private static boolean consoleCaptured;
    /** Chat box lines, newest first: type (0 game message, 2 player chat), name, text. */
    public final int[] chatTypes = new int[100];
    public final String[] chatNames = new String[100];
    public final String[] chatMessages = new String[100];
    public String inputText = "";
    public int tabId = 3;
    /** Mouse: where it is, the button held (0 none, 1 left, 2 right), the last click not yet handled. */
    public int mouseX = -1;
    public int mouseY = -1;
    public int mouseButton;
    public int clickButton;
    public int clickX;
    public int clickY;
    public long lastClickTime;
    private final int[] keyQueue = new int[128];
    private int keyRead;
    private int keyWrite;
    private final NameValidator textFont = new NameValidator(new Font("Dialog", Font.PLAIN, 12));
    private final NameValidator boldTextFont = new NameValidator(new Font("Dialog", Font.BOLD, 13));

    {
        installInput();
        if (!consoleCaptured) {
            consoleCaptured = true;
            OutputStream console = new ConsoleOutputStream(this);
            System.setOut(toConsole(System.out, console));
            System.setErr(toConsole(System.err, console));
        }
        if (preferences.getBoolean(PreferenceKey.REMEMBER_ACC, false)) {
            loginName = preferences.getString(PreferenceKey.USERNAME, "");
            loginPassword = preferences.getString(PreferenceKey.PASSWORD, "");
            autoLogin = preferences.getBoolean(PreferenceKey.AUTO_LOGIN, false);
        }
    }

    /**
     * Prints to the terminal and appends to the console log.
     */
    private static PrintStream toConsole(PrintStream terminal, OutputStream console) {
        return new PrintStream(new OutputStream() {
            public void write(int b) throws IOException {
                terminal.write(b);
                console.write(b);
            }

            public void write(byte[] bytes, int offset, int length) throws IOException {
                terminal.write(bytes, offset, length);
                console.write(bytes, offset, length);
            }
        }, true);
    }

    public static Map<Integer, LatencyProbe> readWorlds(String setting) {
        Map<Integer, LatencyProbe> worlds = new LinkedHashMap<>();
        for (String entry : setting.split(",")) {
            String[] part = entry.trim().split(":");
            int id = Integer.parseInt(part[0]);
            worlds.put(id, new LatencyProbe(id, Integer.parseInt(part[2]), part[1], part.length > 3 ? part[3] : "World " + id, true, false, 0));
        }
        return worlds;
    }

    public static String getPlayerName() {
        return loginName;
    }

    /**
     * Mouse and keys on the canvas: positions and clicks into the fields above, typed keys into a
     * queue that readChar empties (Enter 10, Backspace 8, Tab 9, other keys their character).
     */
    private void installInput() {
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
                mouseX = e.getX();
                mouseY = e.getY();
                mouseButton = SwingUtilities.isRightMouseButton(e) ? 2 : 1;
                clickX = mouseX;
                clickY = mouseY;
                clickButton = mouseButton;
                lastClickTime = System.currentTimeMillis();
            }

            public void mouseReleased(MouseEvent e) {
                mouseButton = 0;
            }

            public void mouseMoved(MouseEvent e) {
                mouseX = e.getX();
                mouseY = e.getY();
            }

            public void mouseDragged(MouseEvent e) {
                mouseMoved(e);
            }

            public void mouseExited(MouseEvent e) {
                mouseX = -1;
                mouseY = -1;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int code = e.getKeyCode();
                if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_BACK_SPACE || code == KeyEvent.VK_TAB) {
                    queueKey(code == KeyEvent.VK_ENTER ? 10 : code);
                } else if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT
                        || e.isControlDown() && code >= KeyEvent.VK_1 && code <= KeyEvent.VK_9) {
                    queueKey(KEY_CODE | (e.isControlDown() ? CONTROL_KEY : 0) | code);
                }
            }

            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c >= 32 && c != 127 && c != KeyEvent.CHAR_UNDEFINED && !e.isControlDown()) {
                    queueKey(c);
                }
            }
        });
    }

    private synchronized void queueKey(int key) {
        keyQueue[keyWrite] = key;
        keyWrite = (keyWrite + 1) & 127;
    }

    /**
     * The next typed key, or -1 when none is waiting.
     */
    public synchronized int readChar() {
        if (keyRead == keyWrite) {
            return -1;
        }
        int key = keyQueue[keyRead];
        keyRead = (keyRead + 1) & 127;
        return key;
    }

    /**
     * The title screen and game screen's input, then the packets in and out.
     */
    void processGameCycle() {
        int click = clickButton;
        clickButton = 0;
        if (gameState == 1) {
            processTitleInput(click);
        } else if (gameState == 2) {
            processGameInput(takeOptionsClick(click));
            processPackets();
            processWorld();
        }
    }

    private void processTitleInput(int click) {
        int x = gameScreen.width / 2 - 180;
        int y = gameScreen.height / 2 - 115;
        if (autoLogin) {
            autoLogin = false;
            startLogin();
        }
        if (click == 1) {
            if (inside(x + 40, y + 55, 280, 26)) {
                loginField = 0;
            } else if (inside(x + 40, y + 90, 280, 26)) {
                loginField = 1;
            } else if (inside(x + 40, y + 126, 14, 14)) {
                preferences.set(PreferenceKey.REMEMBER_ACC, !preferences.getBoolean(PreferenceKey.REMEMBER_ACC, false));
            } else if (inside(x + 200, y + 126, 14, 14)) {
                preferences.set(PreferenceKey.AUTO_LOGIN, !preferences.getBoolean(PreferenceKey.AUTO_LOGIN, false));
            } else if (inside(x + 120, y + 155, 120, 30)) {
                startLogin();
            }
        }
        for (int key; (key = readChar()) != -1; ) {
            if (key == KeyEvent.VK_TAB || (key == 10 && loginField == 0)) {
                loginField ^= 1;
            } else if (key == 10) {
                startLogin();
            } else if (loginField == 0) {
                loginName = edit(loginName, key, 12);
            } else {
                loginPassword = edit(loginPassword, key, 20);
            }
        }
    }

    private static String edit(String text, int key, int max) {
        if (key == KeyEvent.VK_BACK_SPACE) {
            return text.isEmpty() ? text : text.substring(0, text.length() - 1);
        }
        return key >= 32 && key < 127 && text.length() < max ? text + (char) key : text;
    }

    private boolean inside(int x, int y, int width, int height) {
        return clickX >= x && clickX < x + width && clickY >= y && clickY < y + height;
    }

    /**
     * Logs in on a thread of its own, so the title screen keeps drawing; an empty field sends
     * nothing.
     */
    public void startLogin() {
        if (loggingIn) {
            return;
        }
        String name = loginName.trim();
        String password = loginPassword;
        if (name.isEmpty() || password.isEmpty()) {
            loginMessage = "Please enter your username and password.";
            return;
        }
        loggingIn = true;
        new Thread(() -> {
            try {
                login(name, password);
            } finally {
                loggingIn = false;
            }
        }, "login").start();
    }

    /*
     * The login: the client sends 14 and gets the server's seed (a long); then it sends the login
     * block in the clear: a length byte, four seed ints (two of its own, then the server's), the
     * client id, name and password (each ending with byte 10). The answer is one byte. Opcodes the
     * client sends are then hidden with ISAAC on the four seeds, those it reads with ISAAC on each
     * seed plus 50.
     */
    private void login(String name, String password) {
        LatencyProbe world = worlds.getOrDefault(worldId, worlds.get(1));
        DelayedActionThread notice = new DelayedActionThread(this, "Connecting to server...", 0);
        notice.start();
        SocketConnection conn = null;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(world.getHost(), world.getPort()), 10000);
            conn = new SocketConnection(this, socket);
            PacketBuffer block = new PacketBuffer(new byte[256]);
            block.writeByte(LOGIN_REQUEST);
            conn.send(1, block.buffer);
            conn.receive(block.buffer, 8);
            block.offset = 0;
            long serverSeed = block.readLong();
            Random random = new SecureRandom();
            int[] seed = {random.nextInt(), random.nextInt(), (int) (serverSeed >> 32), (int) serverSeed};
            block.offset = 1;
            for (int value : seed) {
                block.writeInt(value);
            }
            block.writeInt(clientId);
            block.writeString(name);
            block.writeString(password);
            block.writeLengthByte(block.offset - 1);
            conn.send(block.offset, block.buffer);
            int response = conn.read();
            notice.setName("Cancel");
            if (response != LOGIN_OK) {
                conn.close();
                loginMessage = response == LOGIN_REFUSED ? "The server refused the name " + name + "." : "Unexpected server response " + response + ".";
                return;
            }
            IsaacRandom outCipher = new IsaacRandom(seed);
            for (int i = 0; i < seed.length; i++) {
                seed[i] += 50;
            }
            inCipher = new IsaacRandom(seed);
            synchronized (PacketBuffer.outgoing) {
                PacketBuffer.outgoing.offset = 0;
                PacketBuffer.outgoing.cipher = outCipher;
            }
            packetOpcode = -1;
            connection = conn;
            loginName = name;
            boolean remember = preferences.getBoolean(PreferenceKey.REMEMBER_ACC, false);
            preferences.set(PreferenceKey.USERNAME, remember ? name : "");
            preferences.set(PreferenceKey.PASSWORD, remember ? password : "");
            Arrays.fill(chatMessages, null);
            inputText = "";
            loginMessage = "";
            gameState = 2;
            new Thread(new DelayedInitThread(this), "world probes").start();
        } catch (IOException e) {
            notice.setName("Cancel");
            if (conn != null) {
                conn.close();
            }
            loginMessage = "Error connecting to server.";
        }
    }

    /**
     * Back to the title screen with the message; the connection is closed.
     */
    public void logout(String message) {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        synchronized (PacketBuffer.outgoing) {
            PacketBuffer.outgoing.cipher = null;
            PacketBuffer.outgoing.offset = 0;
        }
        loginMessage = message;
        gameState = 1;
    }

    /**
     * Delayed action 1 (half a second after login): every world is probed, then the network status
     * is reported to the service world.
     */
    public void runDelayedAction(int action) {
        if (action == 1) {
            List<Thread> probes = new ArrayList<>();
            for (LatencyProbe world : worlds.values()) {
                Thread probe = new ConnectionProbe(this, world);
                probe.start();
                probes.add(probe);
            }
            for (Thread probe : probes) {
                try {
                    probe.join();
                } catch (InterruptedException e) {
                    return;
                }
            }
            new NetworkStatusReporter(this, worldId).start();
        }
    }

    private void processGameInput(int click) {
        if (click != 0 && interfaceClick(clickX, clickY, click - 1)) {
            click = 0;
        }
        int sideX = gameScreen.width - 246;
        if (click == 1 && clickX >= sideX + 7 && clickX < sideX + 238) {
            int tab = (clickX - sideX - 7) / 33;
            if (clickY >= 168 && clickY < 204) {
                tabId = tab;
            } else if (clickY >= gameScreen.height - 37) {
                tabId = tab + 7;
            }
        }
        for (int key; (key = readChar()) != -1; ) {
            if (interfaceKey(key)) {
                continue;
            }
            if (key == 10) {
                if (inputPrompt != null) {
                    answerPrompt();
                } else if (!inputText.isEmpty()) {
                    sendChat(inputText);
                }
                inputText = "";
            } else if (key == KeyEvent.VK_BACK_SPACE) {
                inputText = inputText.isEmpty() ? inputText : inputText.substring(0, inputText.length() - 1);
            } else if (key >= 32 && key != KeyEvent.VK_TAB && inputText.length() < 80) {
                inputText += (char) key;
            }
        }
    }

    /**
     * Typed text: "::" starts a command (kept as lastCommand; the client's own are done here, the
     * rest go to the server without the "::"), anything else is chat (kept as lastComment).
     */
    public void sendChat(String text) {
        PacketBuffer out = PacketBuffer.outgoing;
        if (text.startsWith("::")) {
            lastCommand = text;
            if (handleClientCommand(text)) {
                return;
            }
            synchronized (out) {
                out.writeOpcodeFrame(COMMAND_OPCODE);
                out.writeTerminatedString(text.substring(2));
                out.endOpcodeFrame();
            }
            return;
        }
        lastComment = text;
        synchronized (out) {
            out.writeOpcodeFrame(CHAT_OPCODE);
            out.writeTerminatedString(text);
            out.endOpcodeFrame();
        }
    }

    /**
     * Text typed into an input dialog (search box, amount, name) for the server; type says which.
     */
    public void sendTextInput(String text, int type) {
        PacketBuffer out = PacketBuffer.outgoing;
        synchronized (out) {
            out.writeOpcodeFrame(TEXT_INPUT_OPCODE);
            out.writeByte(type);
            out.writeTerminatedString(text);
            out.endOpcodeFrame();
        }
    }

    /**
     * Reads the packets that have come in, then sends what was written this cycle.
     */
    private void processPackets() {
        try {
            for (int i = 0; i < 100 && connection != null && readPacket(); i++) {
            }
            PacketBuffer out = PacketBuffer.outgoing;
            synchronized (out) {
                if (connection != null && out.offset > 0) {
                    connection.send(out.offset, out.buffer);
                    out.offset = 0;
                }
            }
        } catch (IOException e) {
            logout("Connection lost.");
        }
    }

    /**
     * One packet, if all of it is there: the opcode less the next in-cipher value, then its size
     * from ShiftTable (-1 a length byte follows, -2 a length short), then the payload.
     */
    private boolean readPacket() throws IOException {
        if (packetOpcode == -1) {
            if (connection.available() < 1) {
                return false;
            }
            packetOpcode = (connection.read() - inCipher.nextValue()) & 0xff;
            packetSize = ShiftTable.SHIFT_TABLE[packetOpcode];
        }
        if (packetSize == -1) {
            if (connection.available() < 1) {
                return false;
            }
            packetSize = connection.read();
        } else if (packetSize == -2) {
            if (connection.available() < 2) {
                return false;
            }
            packetSize = connection.read() << 8 | connection.read();
        }
        if (connection.available() < packetSize) {
            return false;
        }
        connection.receive(inStream.buffer, packetSize);
        inStream.offset = 0;
        int opcode = packetOpcode;
        packetOpcode = -1;
        handlePacket(opcode, packetSize);
        return true;
    }

    /**
     * What the server's packets do; every packet the client reads comes here.
     */
    private void handlePacket(int opcode, int size) {
        switch (opcode) {
            case MESSAGE_PACKET:
                pushMessage(inStream.readString(), 0, "", 0);
                break;
            case CHAT_PACKET:
                String name = inStream.readString();
                pushMessage(inStream.readString(), 2, name, 0);
                break;
            case LOGOUT_PACKET:
                logout("You have been logged out.");
                break;
            case TIMER_PACKET:
                startTimer(inStream.readUnsignedByte(), inStream.readUnsignedShort());
                break;
            case SKILL_PACKET:
                handleSkillPacket(inStream);
                break;
            case NPC_PACKET: case NPC_STEPS_PACKET: case NPC_ANIMATION_PACKET: case NPC_HIT_PACKET: case OBJECT_PACKET:
                handleWorldPacket(opcode, size, inStream);
                break;
            case OPEN_INTERFACE_PACKET: case CLOSE_INTERFACES_PACKET: case CONFIG_PACKET: case INTERFACE_TEXT_PACKET:
            case INTERFACE_ITEMS_PACKET: case TAB_INTERFACE_PACKET: case INTERFACE_STATE_PACKET: case INTERFACE_PAGE_PACKET:
                handleInterfacePacket(opcode, inStream);
                break;
            case PANEL_CALL_PACKET:
                panelCall(inStream);
                break;
            case SONG_PACKET:
                int song = inStream.readUnsignedShort();
                MusicPlayer.playTrack(song, inStream.readUnsignedByte() == 1);
                break;
            case SOUND_PACKET:
                int sound = inStream.readUnsignedShort();
                playSound(sound, inStream.readUnsignedShort());
                break;
            case CLAN_PACKET:
                handleClanPacket(inStream);
                break;
            case STATS_PACKET:
                for (int stat = 0; stat < statValues.length; stat++) {
                    statValues[stat] = inStream.readSignedShort();
                }
                break;
            default:
                System.out.println("Unhandled packet " + opcode + ", size " + size);
        }
    }

    /**
     * A line at the bottom of the chat box, emoticons replaced; type 0 a game message, 2 player
     * chat from name.
     */
    public void pushMessage(String text, int type, String name, int icon) {
        text = Emoticon.replaceEmoticons(text, false);
        synchronized (chatMessages) {
            System.arraycopy(chatTypes, 0, chatTypes, 1, 99);
            System.arraycopy(chatNames, 0, chatNames, 1, 99);
            System.arraycopy(chatMessages, 0, chatMessages, 1, 99);
            chatTypes[0] = type;
            chatNames[0] = name;
            chatMessages[0] = text;
        }
    }

    public void addMessage(String text) {
        pushMessage(text, 0, "", 0);
    }

    public void showMessage(String text) {
        addMessage(text);
    }

    /**
     * A message in the chat box, or on the title screen's message line when not logged in.
     */
    public void showMessage(String text, int type) {
        if (gameState == 2) {
            pushMessage(text, type, "", 0);
        } else {
            loginMessage = text;
        }
    }

    /**
     * The title screen: the title image, centred, behind name and password fields, two tick
     * boxes, the login button and the message line.
     */
    private void drawTitleScreen() {
        int x = gameScreen.width / 2 - 180;
        int y = gameScreen.height / 2 - 115;
        boolean caret = System.currentTimeMillis() / 500 % 2 == 0;
        Graphics2.fillRect(0, 0, gameScreen.width, gameScreen.height, 0x1a1410);
        titleSprite.draw((gameScreen.width - titleSprite.width) / 2, (gameScreen.height - titleSprite.height) / 2);
        Graphics2.fillRect(x, y, 360, 230, 0x3a2f24);
        Graphics2.drawRect(x, y, 360, 230, 0x6b5a3c);
        boldTextFont.drawCentered("Welcome - log in", x + 180, y + 30, 0xffff00, 0);
        drawField(x + 40, y + 55, "Username: " + loginName + (loginField == 0 && caret ? "|" : ""));
        drawField(x + 40, y + 90, "Password: " + "*".repeat(loginPassword.length()) + (loginField == 1 && caret ? "|" : ""));
        drawTickBox(x + 40, y + 126, "Remember me", preferences.getBoolean(PreferenceKey.REMEMBER_ACC, false));
        drawTickBox(x + 200, y + 126, "Auto login", preferences.getBoolean(PreferenceKey.AUTO_LOGIN, false));
        Graphics2.fillRect(x + 120, y + 155, 120, 30, loggingIn ? 0x4a3c2c : 0x6b5a3c);
        Graphics2.drawRect(x + 120, y + 155, 120, 30, 0);
        boldTextFont.drawCentered("Login", x + 180, y + 175, 0xffffff, 0);
        textFont.drawCentered(loginMessage, x + 180, y + 212, 0xffff00, 0);
    }

    private void drawField(int x, int y, String text) {
        Graphics2.fillRect(x, y, 280, 26, 0x241c14);
        Graphics2.drawRect(x, y, 280, 26, 0x6b5a3c);
        textFont.drawLeft(text, x + 6, y + 18, 0xffffff, 0);
    }

    private void drawTickBox(int x, int y, String text, boolean ticked) {
        Graphics2.fillRect(x, y, 14, 14, 0x241c14);
        Graphics2.drawRect(x, y, 14, 14, 0x6b5a3c);
        if (ticked) {
            Graphics2.fillRect(x + 3, y + 3, 8, 8, 0xffff00);
        }
        textFont.drawLeft(text, x + 20, y + 12, 0xffffff, 0);
    }

    /**
     * The game screen's frame: the game view (the renderer stand-in's blank area), the sidebar with
     * its two rows of tab buttons, and the chat box with its input line.
     */
    private void drawGameScreen() {
        int width = gameScreen.width;
        int height = gameScreen.height;
        int sideX = width - 246;
        int chatY = height - 165;
        Graphics2.fillRect(0, 0, width, height, 0x3e3529);
        Graphics2.fillRect(4, 4, sideX - 7, chatY - 4, 0);
        drawWorld(4, 4, sideX - 7, chatY - 4);
        Graphics2.fillRect(sideX + 47, 9, 152, 152, 0);
        for (int tab = 0; tab < 14; tab++) {
            int tabX = sideX + 7 + tab % 7 * 33;
            int tabY = tab < 7 ? 168 : height - 37;
            Graphics2.fillRect(tabX, tabY, 33, 36, tab == tabId ? 0x8c1111 : 0x5a4a36);
            Graphics2.drawRect(tabX, tabY, 33, 36, 0x241c14);
        }
        Graphics2.fillRect(sideX + 7, 204, 231, height - 241, 0x4a3c2c);
        drawChatBox();
    }

    /**
     * The chat box: the latest messages and the input line (the prompt's question, else the
     * player's name) with the typed text.
     */
    private void drawChatBox() {
        int sideX = gameScreen.width - 246;
        int chatY = gameScreen.height - 165;
        Graphics2.fillRect(7, chatY + 7, sideX - 14, 151, 0xd0bd97);
        Graphics2.drawRect(7, chatY + 7, sideX - 14, 151, 0x241c14);
        Graphics2.setBounds(8, chatY + 8, sideX - 8, chatY + 135);
        synchronized (chatMessages) {
            for (int line = 0, y = chatY + 130; line < 9 && chatMessages[line] != null; line++, y -= 14) {
                String name = chatNames[line];
                String prefix = chatTypes[line] == 2 ? name + ": " : "";
                textFont.drawLeft(prefix, 12, y, 0, -1);
                textFont.drawLeft(chatMessages[line], 12 + textFont.getTextWidth(prefix), y, chatTypes[line] == 2 ? 0xff : 0, -1);
            }
        }
        Graphics2.setBounds(0, 0, gameScreen.width, gameScreen.height);
        Graphics2.fillRect(8, chatY + 138, sideX - 16, 1, 0x807660);
        String prompt = inputPrompt != null ? inputPrompt + " " : loginName + ": ";
        textFont.drawLeft(prompt, 12, chatY + 153, 0, -1);
        textFont.drawLeft(inputText + "*", 12 + textFont.getTextWidth(prompt), chatY + 153, 0xff, -1);
    }

    // ---- interfaces ----
    /** The interface archive, until InterfaceData.setup has read it. */
    public Archive interfaceArchive;
    /**
     * The config (varp) array that config buttons show and set; the server sets it too. It is
     * configValues, which the definitions' varbits read.
     */
    public int[] variables = configValues;
    /** The client, under the name the quick prayer and curse panels read and set configs by. */
    public static Client varps;
    /** The interface open in the game area, the one over the sidebar, and each sidebar tab's. */
    public int openInterfaceId = -1;
    public int sidebarInterfaceId = -1;
    public int[] tabInterfaceIds = newTabs();
    /** The input field that takes typed keys. */
    public static Widget focusedWidget;
    /** Each drawn widget with its screen box and clip (left, top, right, bottom), in drawing order. */
    private final List<Object[]> drawnWidgets = new ArrayList<>();
    private int interfaceMouseX = -1, interfaceMouseY = -1;
    private Widget hoverWidget;
    private int hoverCycles;
    private InterfaceData menuWidget;
    private int menuX, menuY;
    private Widget scrollDragWidget;
    private int interfaceCycle;
    private int wheelRotation;
    /*
     * Packets the server sends for the interfaces, sized by ShiftTable: 97 open interface (short
     * id); 219 close the open interfaces (empty); 87 config (short id, int value); 104 (byte
     * length) text (short interface id, int hash, string); 53 (short length) items (short
     * interface id, int hash -1 for the interface itself, short count, then count times short item
     * id and int amount); 71 sidebar tab (short interface id, 65535 none, byte tab); 156 state and
     * 163 page of an interface (short id, byte value). All but 219 start with the interface's id.
     */
    public static final int OPEN_INTERFACE_PACKET = 97;
    public static final int CLOSE_INTERFACES_PACKET = 219;
    public static final int CONFIG_PACKET = 87;
    public static final int INTERFACE_TEXT_PACKET = 104;
    public static final int INTERFACE_ITEMS_PACKET = 53;
    public static final int TAB_INTERFACE_PACKET = 71;
    public static final int INTERFACE_STATE_PACKET = 156;
    public static final int INTERFACE_PAGE_PACKET = 163;

    {
        addMouseWheelListener(e -> wheelRotation += e.getWheelRotation());
    }

    private static int[] newTabs() {
        int[] tabs = new int[14];
        Arrays.fill(tabs, -1);
        return tabs;
    }

    /**
     * One cycle of the interfaces: the scheduled effects run.
     */
    private void processInterfaces() {
        interfaceCycle++;
        EffectScheduler.process();
        if (gameState == 2 && clanChat == null) {
            clan();
        }
        int rotation = wheelRotation;
        wheelRotation = 0;
        if (gameState == 2) {
            if (rotation != 0) {
                interfaceWheel(mouseX, mouseY, rotation);
            }
            if (mouseButton == 0) {
                interfaceRelease();
            } else {
                interfaceDrag(mouseY);
            }
        }
        panelCycle();
    }

    private void handleInterfacePacket(int opcode, PacketBuffer in) {
        if (opcode == CLOSE_INTERFACES_PACKET) {
            closeInterfaces();
            return;
        }
        int id = in.readUnsignedShort();
        switch (opcode) {
            case OPEN_INTERFACE_PACKET:
                openInterface(id);
                break;
            case CONFIG_PACKET:
                variables[id] = in.readInt();
                spellConfigChanged(id);
                break;
            case INTERFACE_TEXT_PACKET:
                setInterfaceText(id, in.readInt(), in.readString());
                break;
            case INTERFACE_ITEMS_PACKET:
                int hash = in.readInt();
                int[] items = new int[in.readUnsignedShort()];
                int[] amounts = new int[items.length];
                for (int slot = 0; slot < items.length; slot++) {
                    items[slot] = in.readUnsignedShort();
                    amounts[slot] = in.readInt();
                }
                setInterfaceItems(id, hash, items, amounts);
                break;
            case TAB_INTERFACE_PACKET:
                tabInterfaceIds[in.readUnsignedByte()] = id == 0xffff ? -1 : id;
                break;
            default:
                InterfaceData data = InterfaceData.getWidget(id);
                int value = in.readUnsignedByte();
                if (data != null && opcode == INTERFACE_STATE_PACKET) {
                    data.onStateChange(value);
                } else if (data != null) {
                    data.setPage(value);
                }
        }
    }

    public static int getCanvasWidth() {
        return gameScreen.width;
    }

    public static int getCanvasHeight() {
        return gameScreen.height;
    }

    /**
     * Opens an interface by id: sidebar-wide ones not centred in the game area over the sidebar,
     * the rest (full-canvas ones and overlays, those with a padding, too) in the game area.
     */
    public void openInterface(int id) {
        InterfaceData data = InterfaceData.getWidget(id);
        if (data == null) {
            return;
        }
        int[] padding = padding(data);
        if ((padding[0] | padding[1]) == 0 && data.getWidth() >= 0 && data.getWidth() <= Widget.SIDEBAR_SIZE.width && data.baseX == 0) {
            closeInterface(sidebarInterfaceId);
            sidebarInterfaceId = id;
        } else {
            closeInterface(openInterfaceId);
            openInterfaceId = id;
        }
        if (panelListener(data) != null) {
            panelListener(data).onShow();
        }
    }

    /**
     * An overlay's offset from the game view's top left corner (its padding); 0, 0 for others.
     */
    private static int[] padding(InterfaceData data) {
        return data instanceof Widget ? new int[] {((Widget) data).paddingX, ((Widget) data).paddingY} : new int[2];
    }

    /**
     * Closes the game-area interface, or the sidebar one when none is open there.
     */
    public void closeInterface() {
        if (openInterfaceId != -1) {
            closeInterface(openInterfaceId);
            openInterfaceId = -1;
        } else {
            closeInterface(sidebarInterfaceId);
            sidebarInterfaceId = -1;
        }
    }

    public void closeInterfaces() {
        closeInterface(dialogInterfaceId);
        closeInterface(openInterfaceId);
        closeInterface(sidebarInterfaceId);
        openInterfaceId = sidebarInterfaceId = dialogInterfaceId = -1;
    }

    private void closeInterface(int id) {
        InterfaceData data = InterfaceData.getWidget(id);
        if (data != null) {
            if (panelListener(data) != null) {
                panelListener(data).onHide();
            }
            if (focusedWidget != null && focusedWidget.interfaceId == id) {
                focusedWidget = null;
            }
            if (menuWidget != null && menuWidget.interfaceId == id) {
                menuWidget = null;
            }
        }
    }

    /**
     * -id opens interface id as a dialog (the palette is -40); -1 closes it.
     */
    public static void setMenuState(int state) {
        if (state == -1) {
            instance.closeDialog();
        } else {
            instance.openDialog(-state);
        }
    }

    public static void setInputState(int state) {
        setMenuState(state);
    }

    /**
     * The value of a config.
     */
    public int getVarp(int id) {
        return variables[id];
    }

    /**
     * Sets a config and tells the server.
     */
    public void setVarp(int id, int value) {
        setConfig(id, value, true);
    }

    /**
     * Sets a config; when send, the server is told too.
     */
    public void setConfig(int id, int value, boolean send) {
        variables[id] = value;
        spellConfigChanged(id);
        if (id == 354 || id == 904) {
            // the "10 x Damage" ticks of the client options (41) and the settings (72)
            scaledHits = value == 1;
            variables[354] = variables[904] = value;
            preferences.set(PreferenceKey.NEW_DAMAGE, scaledHits);
        }
        if (send) {
            sendConfig(id, value);
        }
    }

    public void sendButton(int hash) {
        PacketBuffer out = PacketBuffer.outgoing;
        synchronized (out) {
            out.writeOpcode(BUTTON_OPCODE);
            out.writeInt(hash);
        }
    }

    public void sendMenuOption(int hash, int option) {
        PacketBuffer out = PacketBuffer.outgoing;
        synchronized (out) {
            out.writeOpcode(MENU_OPTION_OPCODE);
            out.writeInt(hash);
            out.writeByte(option);
        }
    }

    public void sendConfig(int id, int value) {
        PacketBuffer out = PacketBuffer.outgoing;
        synchronized (out) {
            out.writeOpcode(CONFIG_OPCODE);
            out.writeShort(id);
            out.writeInt(value);
        }
    }

    /**
     * The hash a clicked widget is known by at the server: the one it was given, else its
     * interface id and its place in the interface (InterfaceRef's component form).
     */
    public static int getButtonHash(Widget widget) {
        if (widget.hash != -1) {
            return widget.hash;
        }
        Widget root = widget;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return InterfaceRef.encodeComponent(widget.interfaceId, indexInTree(root, widget, new int[1]), false);
    }

    private static int indexInTree(Widget parent, Widget target, int[] counter) {
        for (Child child : (Collection<Child>) parent.childMap.values()) {
            int index = counter[0]++;
            if (child.child == target) {
                return index;
            }
            int found = indexInTree(child.child, target, counter);
            if (found != -1) {
                return found;
            }
        }
        return -1;
    }

    /**
     * The widget of an interface known by hash: one given that hash, else the one a component-form
     * hash (getButtonHash) names.
     */
    public static Widget getHashedWidget(Widget root, int hash) {
        Widget widget = root.getHashedChild(hash);
        if (widget == null && (hash & 1) == 1 && (hash >>> 2 & 0xff) == (root.interfaceId & 0xff)) {
            widget = componentAt(root, hash >>> 10, new int[1]);
        }
        return widget;
    }

    private static Widget componentAt(Widget parent, int index, int[] counter) {
        for (Child child : (Collection<Child>) parent.childMap.values()) {
            Widget found = counter[0]++ == index ? child.child : componentAt(child.child, index, counter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The server's text for the widget known by hash in interface id.
     */
    public void setInterfaceText(int id, int hash, String text) {
        Widget widget = Widget.getInterface(id);
        if (widget != null && (widget = getHashedWidget(widget, hash)) != null) {
            widget.setText(text);
        }
    }

    /**
     * The server's items for an item container: interface id itself, or its child known by hash.
     */
    public void setInterfaceItems(int id, int hash, int[] itemIds, int[] amounts) {
        InterfaceData data = InterfaceData.getWidget(id);
        if (data instanceof Widget && hash != -1) {
            data = getHashedWidget((Widget) data, hash);
        }
        if (data == null || data.inventoryItemIds == null) {
            return;
        }
        data.clearInventory();
        for (int slot = 0; slot < itemIds.length && slot < data.inventoryItemIds.length; slot++) {
            data.inventoryItemIds[slot] = itemIds[slot] + 1;
            data.inventoryAmounts[slot] = amounts[slot];
        }
        if (data instanceof Widget && ((Widget) data).refreshListener != null) {
            ((Widget) data).refreshListener.onRefresh();
        }
    }

    /**
     * Draws the open interfaces and what the mouse rests on: the game-area one, the sidebar's,
     * then hover text and the right-click menu.
     */
    public void drawInterfaces(int mouseX, int mouseY) {
        interfaceMouseX = mouseX;
        interfaceMouseY = mouseY;
        drawnWidgets.clear();
        Graphics2.setRaster(gameScreen.height, gameScreen.width, gameScreen.pixels, null);
        if (openInterfaceId != -1) {
            int[] padding = padding(InterfaceData.getWidget(openInterfaceId));
            updateInterface(InterfaceData.getWidget(openInterfaceId), 4 + padding[0], 4 + padding[1]);
        }
        int sidebar = sidebarInterfaceId != -1 ? sidebarInterfaceId : tabInterfaceIds[tabId];
        if (sidebar != -1) {
            updateInterface(InterfaceData.getWidget(sidebar), gameScreen.width - 219, 204);
        }
        drawFocus(mouseX, mouseY);
        if (dialogInterfaceId != -1) {
            updateInterface(InterfaceData.getWidget(dialogInterfaceId), 4, 4);
        }
        if (inputPrompt != null) {
            // over an interface that covers it (the full-canvas bank), so that the answer is seen
            drawChatBox();
        }
        Object[] hovered = widgetAt(mouseX, mouseY, false);
        Widget hover = hovered == null ? null : (Widget) hovered[0];
        hoverCycles = hover == hoverWidget ? hoverCycles + 1 : 0;
        hoverWidget = hover;
        if (hover != null && hover.hoverText != null && hoverCycles >= hover.hoverText.delay) {
            int[] box = (int[]) hovered[1];
            drawHoverText(hover.hoverText, box[0] + hover.hoverText.x, box[1] + hover.hoverText.y);
        }
        if (menuWidget != null) {
            drawMenu();
        }
    }

    /**
     * Draws one top-level interface with its top left at (x, y).
     */
    public void updateInterface(InterfaceData data, int x, int y) {
        if (data instanceof Widget) {
            drawWidget((Widget) data, x, y);
        } else if (data != null && data.inventoryItemIds != null) {
            // a cache item container (the inventory, the equipment) takes clicks as a widget's grid
            int[] size = itemBounds(data);
            drawnWidgets.add(new Object[] {data, new int[] {x, y, size[0], size[1]},
                    new int[] {Graphics2.clipLeft, Graphics2.clipTop, Graphics2.clipRight, Graphics2.clipBottom}});
            drawItems(data, x, y);
        }
    }

    private void drawWidget(Widget widget, int x, int y) {
        if (widget.type == 37) {
            fitContent(widget);
        }
        int width = widget.getLayoutWidth();
        int height = widget.getLayoutHeight();
        if (widget.inventoryItemIds != null && widget.type != 37) {
            int[] size = itemBounds(widget);
            width = size[0];
            height = size[1];
        }
        // a centred or right-aligned label's text is drawn left of x: it is hovered and clicked there
        int boxX = widget.type == 4 ? x - (widget.centered ? width / 2 : widget.rightAligned ? width : 0) : x;
        boolean hovered = interfaceMouseX >= boxX && interfaceMouseY >= y && interfaceMouseX < boxX + width
                && interfaceMouseY < y + height && interfaceMouseX >= Graphics2.clipLeft
                && interfaceMouseX < Graphics2.clipRight && interfaceMouseY >= Graphics2.clipTop
                && interfaceMouseY < Graphics2.clipBottom;
        drawnWidgets.add(new Object[] {widget, new int[] {boxX, y, width, height},
                new int[] {Graphics2.clipLeft, Graphics2.clipTop, Graphics2.clipRight, Graphics2.clipBottom}});
        widget.setHighlighted(hovered);
        if (widget.type == 0) {
            widget.renderInfo = new RenderInfo(x, y, x, y, width, height);
        }
        if (widget.nodeListener != null) {
            widget.nodeListener.onNode(widget);
        }
        drawComponent(widget, x, y, width, height, hovered);
        if (widget.getCachedChild() != null) {
            updateInterface(widget.getCachedChild(), x, y);
        }
        if (widget.hoverable && hovered) {
            Graphics2.fillRectAlpha(x, y, width, height, 0xffffff, 40);
        }
        if (widget.childMap.isEmpty()) {
            return;
        }
        layoutChildren(widget);
        boolean wide = scrollSideways(widget, width);
        int contentHeight = getContentHeight(widget);
        boolean scrolls = contentHeight > height;
        // a position below 0 moves a strip sideways (the slayer masters' 0 to -180); a clipped
        // widget shows its children inside its box only
        int shiftX = Math.min(0, widget.scrollPosition);
        widget.scrollPosition = shiftX < 0 ? shiftX : clampScroll(widget.scrollPosition, contentHeight, height);
        int left = Graphics2.clipLeft, top = Graphics2.clipTop, right = Graphics2.clipRight;
        int bottom = Graphics2.clipBottom;
        if (scrolls || wide || widget.clipped) {
            Graphics2.setBounds(Math.max(left, x), Math.max(top, y), Math.min(right, x + width - (scrolls ? 16 : 0)),
                    Math.min(bottom, y + height));
        }
        for (Child child : (Collection<Child>) widget.childMap.values()) {
            Widget w = child.child;
            if (shown(w) && !w.hidden) {
                drawWidget(w, x + childX(widget, child) - widget.scrollX + shiftX, y + childY(widget, child) - widget.scrollPosition + shiftX);
            }
        }
        Graphics2.setBounds(left, top, right, bottom);
        if (scrolls) {
            int thumb = Math.max(8, height * height / contentHeight);
            int thumbY = widget.scrollPosition * (height - thumb) / (contentHeight - height);
            Graphics2.fillRect(x + width - 16, y, 16, height, 0x23201b);
            Graphics2.fillRect(x + width - 15, y + thumbY, 14, thumb, 0x4d4233);
        }
    }

    /**
     * A scroll position stays within 0 and the content height less the visible height.
     */
    static int clampScroll(int position, int contentHeight, int viewHeight) {
        return Math.max(0, Math.min(position, contentHeight - viewHeight));
    }

    /**
     * The height a container scrolls over: the one it was given, else (for a container that
     * scrolls by its contents) the bottom of its lowest child that shows something.
     */
    static int getContentHeight(InterfaceData widget) {
        if (widget.scrollHeight > 0 || !widget.hasScrollbar && widget.levelCode == 0) {
            return widget.scrollHeight;
        }
        int bottom = 0;
        for (Child child : (Collection<Child>) ((Widget) widget).childMap.values()) {
            Widget w = child.child;
            String text = w.getText();
            if (!w.invisible && (text == null || !text.isEmpty())) {
                bottom = Math.max(bottom, child.posY + w.getLayoutHeight());
            }
        }
        return bottom;
    }

    /**
     * Places the children of a widget that holds an ItemLayout, in order, leaving out hidden ones.
     */
    private static void layoutChildren(Widget widget) {
        if (widget.layout == null) {
            return;
        }
        widget.layout.clear();
        for (Child child : (Collection<Child>) widget.childMap.values()) {
            fitContent(child.child);
            if (shown(child.child)) {
                Point2 point = widget.layout.addItem(child.child);
                child.posX = point.getX();
                child.posY = point.getY();
            }
        }
        if (widget.hasScrollbar) {
            widget.scrollHeight = widget.layout.getHeight();
        }
    }

    /**
     * A child's place in its parent: its own, unless it counts from the right edge or is centred.
     */
    private static int childX(Widget parent, Child child) {
        Widget w = child.child;
        if (w.offsetX < 0) {
            return parent.getLayoutWidth() + w.offsetX;
        }
        if (w.positionMode.isCenteredHorizontally()) {
            return parent.getLayoutWidth() / 2 - w.getLayoutWidth() / 2;
        }
        return child.posX;
    }

    private static int childY(Widget parent, Child child) {
        Widget w = child.child;
        if (w.offsetY < 0) {
            return parent.getLayoutHeight() + w.offsetY;
        }
        if (w.positionMode.isCenteredVertically()) {
            return parent.getLayoutHeight() / 2 - w.getLayoutHeight() / 2;
        }
        return child.posY;
    }

    /**
     * Draws a widget by its type (the codes in Widget's builders).
     */
    private void drawComponent(Widget w, int x, int y, int width, int height, boolean hovered) {
        boolean active = w.valueIndexArray != null && w.valueIndexArray[0][0] == 5 && w.isConfigActive();
        switch (w.type) {
        case 0:
            if (w.backgroundColor != 0) {
                Graphics2.fillRect(x, y, width, height, w.backgroundColor);
            }
            break;
        case 2: case 33: case 37:
            drawItems(w, x, y);
            break;
        case 4: case 20:
            drawText(w, w.font, x, y, w.valueCompareTypes != null && requirementsMet(w) ? w.highlightColor
                    : hovered && w.actionType == 1 && w.selectedColor != 0 ? w.selectedColor : w.primaryColor);
            break;
        case 5: case 19: case 23: case 24:
            if (w.disabledKey != null) {
                boolean met = requirementsMet(w);
                drawSprite(met ? w.name : w.disabledKey, w.spriteId, x, y, 0, 0, 256);
                if (spriteMissing(met ? w.name : w.disabledKey, w.spriteId)) {
                    drawBox(x, y, width, height, met);
                }
                if (w == selectedSpell) {
                    Graphics2.drawRect(x, y, width, height, 0xffffff);
                }
                break;
            }
            int frame = w.requiredValues != null ? (active ? w.hoverSpriteId : w.spriteId)
                    : hovered && w.hoverName != null ? w.hoverSpriteId : w.spriteId;
            drawSprite(w.name, frame, x, y, w.lineWidth > 0 ? w.lineWidth : w.type == 5 ? 0 : width,
                    w.type == 23 ? height : 0, w.transparency);
            if ((w.requiredValues != null || w.actionType == 1) && spriteMissing(w.name, frame)) {
                drawBox(x, y, width, height, boxFilled(w, active));
            }
            break;
        case 6:
            Graphics2.drawRect(x, y, width, height, 0x5f5f5f);
            break;
        case 10: case 12: case 14:
            int[] frames = w.indexValue;
            int index = w.type == 14 ? (active ? 1 : 0) : hovered || w.toggleable && w.isSelected() ? 1 : 0;
            if (frames != null && frames.length > 0) {
                drawSprite(w.name, frames[Math.min(index, frames.length - 1)], x, y, 0, 0, 256);
            }
            if (spriteMissing(w.name, frames == null || frames.length == 0 ? 0 : frames[Math.min(index, frames.length - 1)])) {
                drawBox(x, y, width, height, w.type == 14 ? boxFilled(w, active) : w.toggleable && w.isSelected());
            }
            break;
        case 11:
            if (hovered || w.isSelected()) {
                Graphics2.fillRectAlpha(x, y, width, height, w.isSelected() ? w.selectedColor : w.hoverColor,
                        256 - w.transparency);
            }
            drawTextIn(w, x, y, width, height, hovered ? w.secondaryColor : w.primaryColor);
            break;
        case 13:
            drawSprite(w.name, 0, x, y, width, height, 256);
            if (spriteMissing(w.name, 0)) {
                Graphics2.drawRect(x, y, width, height, 0x726451);
            }
            String text = w.getText();
            // actionType 25: a password field, shown as stars
            text = w.actionType == 25 && text != null ? "*".repeat(text.length()) : text;
            // a numeric field shows its number in its format (grouped); its text stays the plain number
            if (w.numeric && w.numberFormat != null && text != null && text.matches("\\d+")) {
                text = w.numberFormat.format(new BigInteger(text));
            }
            boolean empty = text == null || text.isEmpty();
            if (w.inputFont != null && (!empty || focusedWidget != w) && (!empty || w.defaultText != null)) {
                w.inputFont.drawLeft(empty ? w.defaultText : text, x + 3, y + height / 2 + w.inputFont.lineHeight / 3,
                        empty ? 0x8a8a8a : w.primaryColor, 0);
            }
            if (focusedWidget == w && w.inputFont != null && interfaceCycle / 25 % 2 == 0) {
                int cursorX = x + 3 + (empty ? 0 : w.inputFont.getTextWidth(text));
                Graphics2.fillRect(cursorX, y + 3, 1, height - 6, w.primaryColor);
            }
            break;
        case 18:
            // a rectangle's transparency is its alpha, as a sprite's: 256 (the default) opaque
            if (w.fillMode == 1) {
                Graphics2.fillRectAlpha(x, y, width, height, hovered ? w.secondaryColor : w.primaryColor,
                        w.transparency);
            } else {
                Graphics2.drawRect(x, y, width, height, hovered ? w.secondaryColor : w.primaryColor);
            }
            break;
        case 35: case 36:
            // the colour picker over GameData's colours: the square shows lightness across and
            // saturation down for the picked hue, the bar the hues; white marks the selection
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    int colour = w.type == 35 ? (ViewportState.getPlane() / 2 << 10) + column + 128 * (7 - row / 16)
                            : (row / 2 << 10) + (7 << 7) + 64;
                    Graphics2.fillRect(x + column, y + row, 1, 1, GameData.tileValues[colour]);
                }
            }
            if (w.type == 35) {
                Graphics2.drawRect(x + ViewportState.getOffsetX() - 2, y + ViewportState.getOffsetY() - 2, 5, 5, 0xffffff);
            } else {
                Graphics2.fillRect(x, y + ViewportState.getPlane(), width, 1, 0xffffff);
            }
            break;
        case 39:
            int sprite = active ? (hovered ? w.hoverSpriteId : w.spriteId) : hovered ? w.defaultHoverSpriteId : w.defaultSpriteId;
            drawSprite(active || !hovered ? w.name : w.hoverName, sprite, x, y, 0, 0, 256);
            if (spriteMissing(active || !hovered ? w.name : w.hoverName, sprite)) {
                drawBox(x, y, width, height, boxFilled(w, active));
            }
            break;
        case 44:
            Graphics2.fillRect(x, y, width, height, 0x3e3529);
            Graphics2.fillRect(x, y + Math.min(w.rangeValue, height - 10), width, 10, 0x5c5045);
            break;
        default:
            break;
        }
    }

    private void drawText(Widget w, NameValidator font, int x, int y, int color) {
        String text = w.getText();
        if (font == null || text == null) {
            return;
        }
        text = fillValue(w, text);
        if (!text.isEmpty()) {
            // a value's label before it and its unit after it (the panels' prefix and suffix)
            text = (w.prefix == null ? "" : w.prefix) + text + (w.suffix == null ? "" : w.suffix);
        }
        int lineY = y + font.lineHeight * 4 / 5;
        List<String> lines = w.type == 20 ? wrap(font, text, w.maxWidth) : Arrays.asList(text.split("\\\\n|\n|<l>"));
        if (w.type == 20) {
            // a text block is as tall as its wrapped lines ("<l>" and "\\n" break them)
            w.setHeight(lines.size() * font.lineHeight);
        }
        for (String line : lines) {
            int lineX = w.centered ? x - font.getTextWidth(line) / 2 : w.rightAligned ? x - font.getTextWidth(line) : x;
            font.drawLeft(line, lineX, lineY, color, w.shadowed ? 0 : -1);
            lineY += font.lineHeight;
        }
    }

    private void drawTextIn(Widget w, int x, int y, int width, int height, int color) {
        NameValidator font = w.inputFont;
        String text = w.getText();
        if (font != null && text != null) {
            int textX = w.centered ? x + width / 2 - font.getTextWidth(text) / 2 : x + 2;
            font.drawLeft(text, textX, y + height / 2 + font.lineHeight / 3, color, w.shadowed ? 0 : -1);
        }
    }

    /**
     * "%1" in a value text shows its row's value: for [5, configId] the config.
     */
    private String fillValue(Widget w, String text) {
        if (!text.contains("%1") || w.valueIndexArray == null) {
            return text;
        }
        int[] row = w.valueIndexArray[0];
        int value = row[0] == 21 && clanChat != null ? clanChat.members.size() : scriptValue(row);
        return text.replace("%1", value == Integer.MIN_VALUE ? "" : value == Integer.MAX_VALUE ? UNLIMITED_TEXT : String.valueOf(value));
    }

    private static List<String> wrap(NameValidator font, String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\\\\n|<l>")) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && width > 0 && font.getTextWidth(next) > width) {
                    lines.add(line);
                    next = word;
                }
                line = next;
            }
            lines.add(line);
        }
        return lines;
    }

    private void drawItems(InterfaceData data, int x, int y) {
        NameValidator font = InterfaceData.fonts == null ? null : InterfaceData.fonts[0];
        int columns = itemColumns(data);
        for (int slot = 0; slot < data.inventoryItemIds.length; slot++) {
            int[] place = slotPosition(data, slot, columns);
            int slotX = x + place[0];
            int slotY = y + place[1];
            int item = data.inventoryItemIds[slot] - 1;
            if (item >= 0 && font != null) {
                // The renderer stand-in draws no item models, so the slot shows the item's name.
                int left = Graphics2.clipLeft, top = Graphics2.clipTop, right = Graphics2.clipRight;
                int bottom = Graphics2.clipBottom;
                Graphics2.fillRectAlpha(slotX, slotY, 32, 32, 0x5a4f40, 160);
                Graphics2.drawRect(slotX, slotY, 32, 32, 0x2b261e);
                Graphics2.setBounds(Math.max(left, slotX), Math.max(top, slotY), Math.min(right, slotX + 32),
                        Math.min(bottom, slotY + 32));
                font.drawLeft(ItemDef.getItem(item).name, slotX + 1, slotY + 29, 0xffffff, 0);
                Graphics2.setBounds(left, top, right, bottom);
                if (data.inventoryAmounts[slot] > 1) {
                    font.drawLeft(String.valueOf(data.inventoryAmounts[slot]), slotX, slotY + 10, 0xffff00, 0);
                }
            }
        }
    }

    private Sprite getInterfaceSprite(String name, int index) {
        return sprites == null ? null : sprites.getSprite(name, index);
    }

    private boolean spriteMissing(String name, int index) {
        Sprite sprite = getInterfaceSprite(name, index);
        return sprite == null || sprite.width == 0;
    }

    /**
     * Draws a sprite; tiled to width and height where they are not 0.
     */
    private void drawSprite(String name, int index, int x, int y, int width, int height, int alpha) {
        Sprite sprite = name == null ? null : getInterfaceSprite(name, index);
        if (sprite == null || sprite.width == 0 || sprite.height == 0) {
            return;
        }
        for (int tileY = 0; tileY < Math.max(1, height); tileY += sprite.height) {
            for (int tileX = 0; tileX < Math.max(1, width); tileX += sprite.width) {
                if (width > 0 && tileX + sprite.width > width) {
                    sprite.drawCropped(x + tileX, y + tileY, width - tileX);
                } else {
                    sprite.drawAlpha(x + tileX, y + tileY, alpha);
                }
            }
        }
    }

    /**
     * A config button without its art: a box, filled while the config is on.
     */
    private static void drawBox(int x, int y, int width, int height, boolean active) {
        Graphics2.drawRect(x, y, width, height, 0xb8a888);
        if (active) {
            Graphics2.fillRect(x + 3, y + 3, width - 6, height - 6, 0xff981f);
        }
    }

    private void drawHoverText(HoverText hoverText, int x, int y) {
        NameValidator font = InterfaceData.fonts == null ? null : InterfaceData.fonts[1];
        if (font == null || hoverText.text == null) {
            return;
        }
        String[] lines = hoverText.getLines();
        int height = lines.length * font.lineHeight + 6;
        int width = hoverText.width;
        for (String line : lines) {
            width = Math.max(width, font.getTextWidth(line) + 8);
        }
        x = Math.max(0, Math.min(x, gameScreen.width - width));
        y = Math.max(0, Math.min(y, gameScreen.height - height));
        Graphics2.fillRectAlpha(x, y, width, height, hoverText.background, 220);
        Graphics2.drawRect(x, y, width, height, hoverText.borderColor);
        for (int line = 0; line < lines.length; line++) {
            font.drawLeft(lines[line], x + 4, y + 3 + font.lineHeight * (line + 1) - font.lineHeight / 5,
                    hoverText.textColor, 0);
        }
    }

    private void drawMenu() {
        NameValidator font = InterfaceData.fonts[1];
        String[] options = menuOptions();
        int width = 0;
        for (String option : options) {
            width = Math.max(width, font.getTextWidth(option) + 8);
        }
        Graphics2.fillRect(menuX, menuY, width, options.length * 15 + 4, 0x5d5447);
        Graphics2.drawRect(menuX, menuY, width, options.length * 15 + 4, 0);
        for (int option = 0; option < options.length; option++) {
            int rowY = menuY + 2 + option * 15;
            boolean hovered = interfaceMouseX >= menuX && interfaceMouseX < menuX + width && interfaceMouseY >= rowY
                    && interfaceMouseY < rowY + 15;
            font.drawLeft(options[option], menuX + 4, rowY + 12, hovered ? 0xffff00 : 0xffffff, 0);
        }
    }

    /**
     * The right-click menu of a widget: its actions (the empty ones left out) and Cancel.
     */
    private String[] menuOptions() {
        List<String> options = new ArrayList<>();
        for (String action : menuWidget.actions) {
            if (action != null) {
                options.add(action);
            }
        }
        options.add("Cancel");
        return options.toArray(new String[0]);
    }

    /**
     * The topmost drawn widget at (x, y): with clickable true one that reacts to a click,
     * otherwise one with hover text. Gives the widget and its screen box.
     */
    private Object[] widgetAt(int x, int y, boolean clickable) {
        for (int index = drawnWidgets.size() - 1; index >= 0; index--) {
            Object[] entry = drawnWidgets.get(index);
            InterfaceData widget = (InterfaceData) entry[0];
            int[] box = (int[]) entry[1];
            int[] clip = (int[]) entry[2];
            if (x >= box[0] && y >= box[1] && x < box[0] + box[2] && y < box[1] + box[3] && x >= clip[0]
                    && y >= clip[1] && x < clip[2] && y < clip[3]
                    && (clickable ? widget.actionType > 0 || widget.actionListener != null || widget.actions != null
                            || getContentHeight(widget) > box[3] : widget.hoverText != null)
                    && !(clickable && emptySlotAt(widget, box, x, y))) {
                return entry;
            }
        }
        return null;
    }

    /**
     * A mouse press at (x, y), button 0 left, 1 right. True when an interface took it.
     */
    public boolean interfaceClick(int x, int y, int button) {
        if (menuWidget != null) {
            return menuClick(x, y);
        }
        // a click anywhere else takes the keys back from the input field
        focusedWidget = null;
        if (selectedSpell != null) {
            return castClick(x, y, button);
        }
        Object[] entry = widgetAt(x, y, true);
        if (entry == null) {
            return false;
        }
        if (!(entry[0] instanceof Widget)) {
            return itemClick((InterfaceData) entry[0], (int[]) entry[1], x, y, button);
        }
        Widget widget = (Widget) entry[0];
        int[] box = (int[]) entry[1];
        if (getContentHeight(widget) > box[3]) {
            if (x >= box[0] + box[2] - 16) {
                scrollDragWidget = widget;
                dragScroll(y);
            }
            return true;
        }
        if (widget.inventoryItemIds != null && widget.type != 0) {
            return itemClick(widget, box, x, y, button);
        }
        if (button == 1 && widget.actions != null) {
            menuSlot = -1;
            menuWidget = widget;
            menuX = x;
            menuY = y;
            return true;
        }
        if (widget.actionType == 10 || widget.actionType == 11) {
            if (widget.actionType == 11) {
                ViewportState.setOffset(x - box[0], y - box[1]);
            } else {
                ViewportState.setPlane(y - box[1]);
            }
            return true;
        }
        if (button == 0) {
            panelPress(widget);
        }
        if (widget.actionListener != null) {
            widget.actionListener.onPress(widget, button);
        }
        if (button == 0) {
            widgetAction(widget);
        }
        return true;
    }

    /**
     * The action of a left click, by the widget's actionType.
     */
    private void widgetAction(Widget widget) {
        int[] row = widget.valueIndexArray == null ? null : widget.valueIndexArray[0];
        switch (widget.actionType) {
        case 1:
            if (widget.actionListener == null) {
                panelButton(widget);
                if (widget.interfaceId == 41 || widget.interfaceId == 72) {
                    optionsButton(getButtonHash(widget));
                }
                sendButton(getButtonHash(widget));
            }
            break;
        case 3:
            if (widget.interfaceId == sidebarInterfaceId) {
                closeInterface(sidebarInterfaceId);
                sidebarInterfaceId = -1;
            } else {
                closeInterface(openInterfaceId);
                openInterfaceId = -1;
            }
            break;
        case 4:
        case 5:
            if (row != null && widget.requiredValues != null) {
                int required = widget.requiredValues[0];
                int value = widget.actionType == 5 || variables[row[1]] != required ? required : required == 0 ? 1 : 0;
                if (widget.observerList != null) {
                    for (Object group : widget.observerList) {
                        ((Observers) group).resetOthers(widget, variables);
                    }
                }
                // set after its group's others are reset, so that the pressed one's value stands
                setConfig(row[1], value, true);
            }
            break;
        case 25:
        case 26:
            focusedWidget = widget;
            break;
        case 2: case 13:
            selectSpell(widget);
            break;
        default:
            if (widget.actions != null && widget.actionListener == null) {
                menuAction(widget, 0, -1);
            }
            break;
        }
    }

    private boolean menuClick(int x, int y) {
        String[] options = menuOptions();
        int option = (y - menuY - 2) / 15;
        if (x >= menuX && y >= menuY + 2 && option < options.length - 1) {
            int action = 0;
            for (int index = 0, seen = -1; index < menuWidget.actions.length; index++) {
                if (menuWidget.actions[index] != null && ++seen == option) {
                    action = index;
                    break;
                }
            }
            menuAction(menuWidget, action, menuSlot);
        }
        menuWidget = null;
        return true;
    }

    /**
     * The mouse dragged to y with the button held: a grabbed scrollbar follows it.
     */
    public void interfaceDrag(int y) {
        if (scrollDragWidget != null) {
            dragScroll(y);
        }
        dragStep(mouseX, y);
    }

    public void interfaceRelease() {
        scrollDragWidget = null;
        dragEnd(mouseX, mouseY);
    }

    private void dragScroll(int y) {
        for (Object[] entry : drawnWidgets) {
            if (entry[0] == scrollDragWidget) {
                int[] box = (int[]) entry[1];
                int content = getContentHeight(scrollDragWidget);
                scrollDragWidget.scrollPosition = clampScroll((y - box[1]) * content / box[3] - box[3] / 2, content,
                        box[3]);
            }
        }
    }

    /**
     * The wheel turned at (x, y): the innermost container there that scrolls moves 30 pixels a
     * notch. True when one did.
     */
    public boolean interfaceWheel(int x, int y, int rotation) {
        for (int index = drawnWidgets.size() - 1; index >= 0; index--) {
            Object[] entry = drawnWidgets.get(index);
            InterfaceData widget = (InterfaceData) entry[0];
            int[] box = (int[]) entry[1];
            int content = getContentHeight(widget);
            if (content > box[3] && x >= box[0] && y >= box[1] && x < box[0] + box[2] && y < box[1] + box[3]) {
                widget.scrollPosition = clampScroll(widget.scrollPosition + rotation * 30, content, box[3]);
                return true;
            }
        }
        return false;
    }

    /**
     * A typed key (readChar's codes: 10 Enter, 8 Backspace, 9 Tab, else the character) for the
     * interfaces: the open interface's own key handler first, then the focused input field, whose
     * InputAdapter may refuse the key and is told of each one it takes. True when the key was used.
     */
    public boolean interfaceKey(int key) {
        int code = key == 10 ? KeyEvent.VK_ENTER : key == 8 ? KeyEvent.VK_BACK_SPACE : key == 9 ? KeyEvent.VK_TAB
                : (key & KEY_CODE) != 0 ? key & 0xffff : KeyEvent.getExtendedKeyCodeForChar(key);
        KeyEvent event = new KeyEvent(this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                (key & CONTROL_KEY) != 0 ? KeyEvent.CTRL_DOWN_MASK : 0, code, (key & KEY_CODE) != 0 ? KeyEvent.CHAR_UNDEFINED : (char) key);
        for (int id : new int[] {dialogInterfaceId, openInterfaceId, sidebarInterfaceId}) {
            InterfaceData data = InterfaceData.getWidget(id);
            if (data != null && data.onKeyPressed(event)) {
                return true;
            }
        }
        Widget field = focusedWidget;
        if (field == null || key == 9 || (key & KEY_CODE) != 0) {
            return (key & KEY_CODE) != 0;
        }
        InputAdapter listener = field.actionListener;
        if (listener != null && listener.isKeyBlocked(field, key)) {
            return true;
        }
        // a numeric field takes digits only
        if (field.numeric && key != 8 && key != 10 && !Character.isDigit(key)) {
            return true;
        }
        String text = field.getText() == null ? "" : field.getText();
        boolean full = field.maxLength > 0 && text.length() >= field.maxLength;
        if (key == 8) {
            field.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
        } else if (key != 10 && !full) {
            field.setText(text + (char) key);
        }
        if (listener != null && (key == 8 || key == 10 || !full)) {
            listener.onKeyTyped(field, key);
        }
        return true;
    }

    // ---- panels: item containers, drags, prompts and clan chat ----
    /** The config array under the name the bank reads and sets its tab, search and mode by. */
    public int[] configs = variables;
    /** Where the item being dragged was taken; the bank moves it as its view scrolls. */
    public int dragStartY;
    /** The amount last given for Withdraw-X, which the bank's "Withdraw-last" option shows. */
    public int withdrawMode;
    {
        settings.varbits = variables;
    }

    /**
     * An amount as short text: 1234 as is, 100000 and more as "100K", ten million and more as
     * "10M".
     */
    public static String formatAmount(int amount) {
        if (amount >= 10000000) {
            return amount / 1000000 + "M";
        }
        if (amount >= 100000) {
            return amount / 1000 + "K";
        }
        return String.valueOf(amount);
    }

    /*
     * Packets of the panels. Out: an item's menu option is ITEM_OPTION_OPCODE (145); 184 an item dragged (int hash and short slot it left,
     * int hash and short slot, 65535 none, it was dropped on). In: 252 (byte length) clan chat,
     * a byte kind then: 0 joined (string clan, string owner, byte rank, byte guests may talk 1,
     * byte guests share loot 1, short own id), 1 member (short id, byte rank, byte icon 1, byte
     * muted 1, string name), 2 message (string from, string text), 3 left. 237 (byte length) the
     * player's stat values (statValues) as shorts: combat level, special attack energy, weight in
     * kg, then the 17 equipment bonuses.
     */
    public static final int CLAN_PACKET = 252;
    public static final int STATS_PACKET = 237;
    /** The server's stat values, as STATS_PACKET has them; scriptValue answers them. */
    public final int[] statValues = new int[20];
    /** Text input types: an amount (an "X" option). */
    public static final int AMOUNT_INPUT = 1;
    /** A key queued by its key code (arrows, Ctrl+digit), and with Ctrl held. */
    static final int KEY_CODE = 0x10000, CONTROL_KEY = 0x20000;
    /** The slot whose menu is open (-1 a widget's own menu). */
    private int menuSlot = -1;
    /** An item being dragged, and where the press was. */
    private Widget itemDrag;
    private int itemDragSlot, dragX0, dragY0;
    private boolean itemDragging;
    /** The question the chat box asks instead of taking chat, and what is done with the answer. */
    public String inputPrompt;
    private Consumer<String> promptAction;
    public ClanChat clanChat;

    /**
     * What hears an interface shown and hidden: its panelListener, or the panel itself.
     */
    private static PanelListener panelListener(InterfaceData data) {
        return data.panelListener != null ? data.panelListener : data instanceof PanelListener ? (PanelListener) data : null;
    }

    /**
     * Whether an art-less config button's box is filled: while its config is at its value, but a
     * toggle whose value is 0 (a tick that is on at 1) while its config is not.
     */
    private static boolean boxFilled(Widget widget, boolean active) {
        return widget.actionType == 4 && widget.requiredValues != null && widget.requiredValues[0] == 0 ? !active : active;
    }

    /**
     * A widget that lays out a row of children reaching past its right edge: it moves sideways by
     * its opacity for the frames it has (the bank's arrow keys give 30 for one frame), within its
     * children. True when they reach past it.
     */
    private static boolean scrollSideways(Widget widget, int width) {
        if (widget.layout == null) {
            return false;
        }
        int right = 0;
        for (Child child : (Collection<Child>) widget.childMap.values()) {
            if (shown(child.child) && child.child.offsetX >= 0) {
                right = Math.max(right, child.posX + child.child.getLayoutWidth());
            }
        }
        if (widget.isAnimating()) {
            widget.scrollX += (int) widget.opacity;
            widget.lifetimeFrames--;
        }
        widget.scrollX = Math.max(0, Math.min(widget.scrollX, right - width));
        return right > width;
    }

    /**
     * Whether a widget is drawn: its filter decides where it has one, else its visibility.
     */
    static boolean shown(Widget widget) {
        return widget.filter != null ? widget.filter.accepts(widget) : !widget.invisible;
    }

    /**
     * Sizes a widget by what it holds, its children first: an item list is as tall as its rows
     * of items; a container laid out by an ItemLayout with no height of its own, as its content.
     */
    private static void fitContent(Widget widget) {
        if (widget.type == 37 && widget.inventoryItemIds != null) {
            int last = -1;
            for (int slot = 0; slot < widget.inventoryItemIds.length; slot++) {
                last = widget.inventoryItemIds[slot] > 0 ? slot : last;
            }
            int columns = itemColumns(widget);
            widget.setHeight((last + columns) / columns * (32 + widget.slotHeight));
            return;
        }
        for (Child child : (Collection<Child>) widget.childMap.values()) {
            fitContent(child.child);
        }
        if (widget.layout != null && (widget.computedSize || widget.getHeight() == 0 && widget.type == 0)) {
            widget.computedSize = true;
            layoutChildren(widget);
            widget.setHeight(widget.layout.getHeight());
        }
    }

    /**
     * The columns of an item container: its width, or for an item list as many slots as fit.
     */
    static int itemColumns(InterfaceData data) {
        if (data.type == 37 && data instanceof Widget) {
            return Math.max(1, ((Widget) data).getLayoutWidth() / (32 + data.slotWidth));
        }
        return Math.max(1, data.getWidth());
    }

    /**
     * A slot's place in its container, as drawItems puts it: its place in the grid moved by its
     * offsets (the equipment grids'); an item grid (type 33) has its places in its offsets
     * (Widget.layoutSlots).
     */
    static int[] slotPosition(InterfaceData data, int slot, int columns) {
        boolean grid = data.type != 33;
        return new int[] {(grid ? slot % columns * (32 + data.slotWidth) : 0)
                + (data.slotOffsetX != null && slot < data.slotOffsetX.length ? data.slotOffsetX[slot] : 0),
                (grid ? slot / columns * (32 + data.slotHeight) : 0)
                + (data.slotOffsetY != null && slot < data.slotOffsetY.length ? data.slotOffsetY[slot] : 0)};
    }

    /**
     * The width and height an item container's slots take.
     */
    private static int[] itemBounds(InterfaceData data) {
        int[] size = new int[2];
        int columns = itemColumns(data);
        for (int slot = 0; slot < data.inventoryItemIds.length; slot++) {
            int[] place = slotPosition(data, slot, columns);
            size[0] = Math.max(size[0], place[0] + 32);
            size[1] = Math.max(size[1], place[1] + 32);
        }
        return size;
    }

    /**
     * The slot of an item container drawn in box at (x, y), or -1.
     */
    static int slotAt(InterfaceData data, int[] box, int x, int y) {
        int columns = itemColumns(data);
        for (int slot = 0; slot < data.inventoryItemIds.length; slot++) {
            int[] place = slotPosition(data, slot, columns);
            if (x >= box[0] + place[0] && y >= box[1] + place[1] && x < box[0] + place[0] + 32 && y < box[1] + place[1] + 32) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Whether (x, y) is on an item container but on none of its items: a click there goes to what
     * is under it.
     */
    private static boolean emptySlotAt(InterfaceData widget, int[] box, int x, int y) {
        if (widget.inventoryItemIds == null || widget.type == 0) {
            return false;
        }
        int slot = slotAt(widget, box, x, y);
        return slot < 0 || widget.inventoryItemIds[slot] <= 0;
    }

    /**
     * A press on an item container: the right button opens the slot's menu, the left one does its
     * first option, or takes the item of a container whose items drag (done on release).
     */
    private boolean itemClick(InterfaceData widget, int[] box, int x, int y, int button) {
        int slot = slotAt(widget, box, x, y);
        if (slot < 0 || widget.inventoryItemIds[slot] <= 0) {
            return true;
        }
        if (button == 1 && widget.actions != null) {
            menuWidget = widget;
            menuSlot = slot;
            menuX = x;
            menuY = y;
        } else if (button == 0 && widget instanceof Widget grid && grid.itemsDraggable) {
            itemDrag = grid;
            itemDragSlot = slot;
            itemDragging = false;
            dragX0 = x;
            dragY0 = dragStartY = y;
        } else if (button == 0) {
            menuAction(widget, 0, slot);
        }
        return true;
    }

    /**
     * A menu option chosen (a left click is option 0). A slot's option goes to the server, the
     * container's KeyFilter first; a widget's goes to its InputAdapter, else to its ClickFilter,
     * which takes it (false) or lets it go on to the server (true).
     */
    private void menuAction(InterfaceData data, int option, int slot) {
        // a cache item container is no Widget: the server knows it by its id
        Widget widget = data instanceof Widget ? (Widget) data : null;
        if (slot >= 0) {
            if (widget != null && widget.keyFilter != null && widget.keyFilter.onDrop(widget, slot, option)) {
                return;
            }
            sendItemOption(widget == null ? data.id : getButtonHash(widget), slot, data.inventoryItemIds[slot] - 1, option);
            String action = data.actions == null || option >= data.actions.length ? null : data.actions[option];
            if (action != null && action.endsWith("X")) {
                prompt("Enter amount:", text -> {
                    withdrawMode = Integer.parseInt(text);
                    sendTextInput(text, AMOUNT_INPUT);
                });
            }
        } else if (widget.actionListener != null) {
            widget.actionListener.onPress(widget, option);
        } else if (widget.clickFilter == null || widget.clickFilter.onKey(widget, option)) {
            sendMenuOption(getButtonHash(widget), option);
        }
    }

    /**
     * The mouse held and moved: a taken item starts to drag once it has moved 5 pixels, and its
     * container's DragListener may scroll the view.
     */
    private void dragStep(int x, int y) {
        if (itemDrag != null) {
            itemDragging |= Math.abs(x - dragX0) + Math.abs(y - dragY0) >= 5;
            if (itemDragging && itemDrag.panelListener instanceof DragListener) {
                ((DragListener) itemDrag.panelListener).canDrop(y, 3);
            }
        }
    }

    /**
     * The mouse let go: a taken item that did not move does its first option; one dragged onto a
     * slot of its own container swaps with it, onto another widget it moves there if the
     * DragListener lets it. Both are told to the server.
     */
    private void dragEnd(int x, int y) {
        Widget from = itemDrag;
        itemDrag = null;
        if (from == null) {
            return;
        }
        if (!itemDragging) {
            menuAction(from, 0, itemDragSlot);
            return;
        }
        Object[] entry = widgetAt(x, y, true);
        for (Object[] drawn : drawnWidgets) {
            int[] box = (int[]) drawn[1];
            if (drawn[0] == from && x >= box[0] && y >= box[1] && x < box[0] + box[2] && y < box[1] + box[3]) {
                entry = drawn;
            }
        }
        if (entry == null || entry[0] == from && slotAt(from, (int[]) entry[1], x, y) == itemDragSlot || !(entry[0] instanceof Widget to)) {
            return;
        }
        int slot = to.inventoryItemIds == null ? -1 : slotAt(to, (int[]) entry[1], x, y);
        if (to != from && from.panelListener instanceof DragListener && !((DragListener) from.panelListener).onSwap(from, to)) {
            return;
        }
        if (to == from && slot >= 0) {
            int item = from.inventoryItemIds[slot], amount = from.inventoryAmounts[slot];
            from.inventoryItemIds[slot] = from.inventoryItemIds[itemDragSlot];
            from.inventoryAmounts[slot] = from.inventoryAmounts[itemDragSlot];
            from.inventoryItemIds[itemDragSlot] = item;
            from.inventoryAmounts[itemDragSlot] = amount;
        }
        PacketBuffer out = PacketBuffer.outgoing;
        synchronized (out) {
            out.writeOpcode(ITEM_MOVE_OPCODE);
            out.writeInt(getButtonHash(from));
            out.writeShort(itemDragSlot);
            out.writeInt(getButtonHash(to));
            out.writeShort(slot & 0xffff);
        }
    }

    /**
     * Asks a question in the chat box; the next line typed is the answer (an empty one drops it).
     */
    public void prompt(String question, Consumer<String> action) {
        inputPrompt = question;
        promptAction = action;
        inputText = "";
    }

    /**
     * The clan chat of the panels 2 (clan chat) and 3 (ban list), made once they exist: a member
     * row clicked asks for a message to that member (packet 170), its menu also mutes (packet
     * 167); a ban list row clicked takes that name off the list (167).
     */
    private ClanChat clan() {
        if (clanChat != null || Widget.getInterface(2) == null || Widget.getInterface(3) == null) {
            return clanChat;
        }
        ClanChat clan = clanChat = new ClanChat(this);
        clan.resetToDefault();
        showClanName();
        InputAdapter memberRow = new InputAdapter() {
            public void onClick(Widget row) {
            }

            public void onPress(Widget row, int option) {
                ClanMember member = clan.getMemberAt(row.id);
                if (member == null) {
                    return;
                }
                if (option == 1) {
                    clan.sendFriendActionMute(nameToLong(member.getName()));
                } else {
                    prompt("Message " + member.getName() + ":", text -> clan.sendMessage(member.getPlayerId(), text));
                }
            }
        };
        InputAdapter banRow = new InputAdapter() {
            public void onClick(Widget row) {
                if (row.getText() != null && !row.getText().isEmpty()) {
                    clan.sendFriendActionRemove(nameToLong(row.getText()));
                }
            }
        };
        for (Child row : (Collection<Child>) Widget.getWidget(2, 8).childMap.values()) {
            row.child.actionListener = memberRow;
            row.child.actions = new String[] {"Message", "Mute"};
        }
        for (Child row : (Collection<Child>) Widget.getWidget(3, 6).childMap.values()) {
            row.child.actionListener = banRow;
        }
        return clanChat = clan;
    }

    /**
     * The buttons of the panels that the client answers itself (the server is told of them too):
     * the palette's Confirm and Cancel; on the clan panels, Clan Settings and Ban List switch to
     * those panels and their Clan Chat buttons back, Join asks the clan's name (packet 60), Leave
     * leaves, Add Name asks a name for the ban list (packet 167), Submit Settings sends the clan
     * settings' name, welcome text and forum thread (CLAN_SETTINGS_OPCODE).
     */
    private void panelButton(Widget widget) {
        int id = widget.interfaceId;
        String button = widget.tooltip == null ? "" : widget.tooltip;
        if (id == 40 && (widget.hash == 1616 || widget.hash == 1617)) {
            // the palette's Confirm commits the picked colour, Cancel takes the preview back
            ViewportState.notifyListener(widget.hash == 1616 ? ViewMode.MODE_SECOND : ViewMode.MODE_THIRD);
            if (dialogInterfaceId == 40) {
                ViewportState.clearListener();
                closeDialog();
            }
            return;
        }
        if (id < 2 || id > 4 || clan() == null) {
            return;
        }
        if (button.equals("Clan Settings")) {
            openInterface(4);
        } else if (button.equals("Ban List")) {
            openInterface(3);
        } else if (button.equals("Clan Chat")) {
            openInterface(2);
        } else if (button.equals("Join Clan")) {
            prompt("Enter the name of the clan to join:", clanChat::sendJoinRequest);
        } else if (button.equals("Leave Clan")) {
            clanChat.resetToDefault();
            showClanName();
        } else if (button.equals("Add Name")) {
            prompt("Enter a name to ban:", name -> clanChat.sendFriendActionAdd(nameToLong(name)));
        } else if (button.equals("Submit Settings")) {
            PacketBuffer out = PacketBuffer.outgoing;
            synchronized (out) {
                out.writeOpcode(CLAN_SETTINGS_OPCODE);
                int start = out.offset;
                out.writeShort(0);
                for (int field = 8; field <= 10; field++) {
                    out.writeString(Widget.getWidget(4, field).getText());
                }
                out.buffer[start] = (byte) (out.offset - start - 2 >> 8);
                out.buffer[start + 1] = (byte) (out.offset - start - 2);
            }
        }
    }

    private void handleClanPacket(PacketBuffer in) {
        ClanChat clan = clan();
        int kind = in.readUnsignedByte();
        if (kind == 0) {
            String name = in.readString();
            String owner = in.readString();
            int rank = in.readUnsignedByte();
            boolean talk = in.readUnsignedByte() == 1;
            clan.joinClan(owner, talk, in.readUnsignedByte() == 1, rank, in.readUnsignedShort());
            clan.setClanName(name);
        } else if (!clan.joined) {
            return;
        } else if (kind == 1) {
            int member = in.readUnsignedShort();
            int rank = in.readUnsignedByte();
            boolean icon = in.readUnsignedByte() == 1;
            boolean muted = in.readUnsignedByte() == 1;
            clan.updateMember(member, in.readString(), rank, icon, muted);
        } else if (kind == 2) {
            String from = in.readString();
            pushMessage(in.readString(), 2, "[" + clan.clanName + "] " + from, 0);
        } else {
            clan.resetToDefault();
        }
        showClanName();
    }

    /**
     * The clan chat panel's title shows the clan's name once it changes; of the buttons that
     * share a place, Join and Create show outside a clan, Leave and Invite in one, and in the clan
     * settings Create outside a clan, Submit in one.
     */
    private void showClanName() {
        if (clanChat.needsRefresh) {
            Widget.getWidget(2, 3).setText(clanChat.clanName);
            clanChat.needsRefresh = false;
        }
        for (int button = 9; button <= 12; button++) {
            Widget.getWidget(2, button).setVisible(clanChat.joined == (button == 10 || button == 11));
        }
        Widget.getWidget(4, 19).setVisible(clanChat.joined);
        Widget.getWidget(4, 20).setVisible(!clanChat.joined);
    }

    /**
     * A player name as a number (base 37: a-z 1-26, 0-9 27-36, anything else 0), at most 12
     * characters; the clan actions name players by it.
     */
    public static long nameToLong(String name) {
        long value = 0;
        for (int i = 0; i < name.length() && i < 12; i++) {
            char c = Character.toLowerCase(name.charAt(i));
            value = value * 37 + (c >= 'a' && c <= 'z' ? c - 'a' + 1 : c >= '0' && c <= '9' ? c - '0' + 27 : 0);
        }
        return value;
    }

    private void answerPrompt() {
        Consumer<String> action = promptAction;
        String text = inputText.trim();
        inputPrompt = null;
        promptAction = null;
        inputText = "";
        if (!text.isEmpty()) {
            try {
                action.accept(text);
            } catch (NumberFormatException e) {
                addMessage("That is not a number.");
            }
        }
    }

    // ---- spellbooks ----
    /*
     * The magic tab shows the spellbook the server gives it with packet 71 (58 modern, 59 ancient,
     * 60 lunar). Packet 114 (2 bytes): a skill's level, byte skill then byte level (skill 6, Magic,
     * is what the spells need). The client sends the cast of a selected spell on a target as 189
     * (11 bytes): short book (the interface id), short spell (its ordinal in the book), byte target
     * kind (its cast mask bit: 16 an item, 2 an NPC), then three shorts: for an item its container
     * id, slot and item id, for an NPC its index and two zeros. A spell that needs no target is a
     * button (185) with its ordinal.
     */
    public static final int SKILL_PACKET = 114;
    public static final int MAGIC_SKILL = 6;
    /** A worn item supplies any amount (a staff its runes); a value text shows it as this. */
    public static final String UNLIMITED_TEXT = "\u221e";
    public final int[] skillLevels = new int[25];
    /** The spell button chosen to be cast on the next target, or null. */
    public Widget selectedSpell;
    /** The widget the mouse rested on in the last frame, told FOCUS_GAINED once when it came. */
    private Widget focusWidget;

    /**
     * The value of a script row: its operations added up to the closing 0. 1 skill: the skill's
     * level; 4 container item: how many of the item the container holds; 5 config: the config's
     * value; 10 container item: the item is worn there, which supplies any amount
     * (Integer.MAX_VALUE); the server's stat values (statValues): 8 the combat level, 12 the
     * weight, 23 the special attack energy, 24 bonus: that equipment bonus; 22 the game frame
     * (GAME_FRAME). Integer.MIN_VALUE for an operation it does not know.
     */
    public int scriptValue(int[] row) {
        long value = 0;
        for (int at = 0; at < row.length && row[at] != 0; ) {
            int op = row[at++];
            if (op == 1 || op == 5) {
                value += op == 1 ? skillLevels[row[at++]] : variables[row[at++]];
            } else if (op == 4 || op == 10) {
                InterfaceData container = InterfaceData.getWidget(row[at++]);
                int item = row[at++] + 1;
                long count = 0;
                for (int slot = 0; container != null && container.inventoryItemIds != null && slot < container.inventoryItemIds.length; slot++) {
                    count += container.inventoryItemIds[slot] == item ? container.inventoryAmounts[slot] : 0;
                }
                value += op == 10 && count > 0 ? Integer.MAX_VALUE : count;
            } else if (op == 8 || op == 12 || op == 23 || op == 24) {
                value += statValues[op == 8 ? 0 : op == 23 ? 1 : op == 12 ? 2 : 3 + row[at++]];
            } else if (op == 22) {
                value += preferences.getInt(PreferenceKey.GAME_FRAME, 0);
            } else {
                return Integer.MIN_VALUE;
            }
        }
        return (int) Math.min(value, Integer.MAX_VALUE);
    }

    /**
     * Whether every requirement of a widget holds: row i's value compared with required value i,
     * by compare type 1 (equal) or 3 (at least).
     */
    public boolean requirementsMet(Widget w) {
        for (int i = 0; w.valueCompareTypes != null && i < w.valueCompareTypes.length; i++) {
            int value = scriptValue(w.valueIndexArray[i]);
            int type = w.valueCompareTypes[i];
            if (type == 1 ? value != w.requiredValues[i] : type != 3 || value < w.requiredValues[i]) {
                return false;
            }
        }
        return true;
    }

    private void handleSkillPacket(PacketBuffer in) {
        int skill = in.readUnsignedByte();
        skillLevels[skill] = in.readUnsignedByte();
    }

    /**
     * The spellbooks list their spells by the sort and filter configs (384, 380-383), which all
     * three share: when the server or a click sets one, they are built again.
     */
    private void spellConfigChanged(int id) {
        for (int book = 58; id >= 380 && id <= 384 && book <= 60; book++) {
            if (InterfaceData.getWidget(book) instanceof src.g.d.charm.spell.SpellBook) {
                ((src.g.d.charm.spell.SpellBook) InterfaceData.getWidget(book)).build();
            }
        }
    }

    /**
     * A spell button that needs a target: it is selected, and an item spell shows the inventory.
     */
    private void selectSpell(Widget spell) {
        selectedSpell = spell;
        for (int tab = 0; (spell.castMask & 16) != 0 && tab < tabInterfaceIds.length; tab++) {
            if (tabInterfaceIds[tab] == 3214) {
                tabId = tab;
            }
        }
    }

    /**
     * A click while a spell is selected ends the selection; on a target the spell takes, the
     * cast is sent.
     */
    private boolean castClick(int x, int y, int button) {
        Widget spell = selectedSpell;
        int[] target = button == 0 ? spellTarget(x, y) : null;
        selectedSpell = null;
        if (target != null) {
            PacketBuffer out = PacketBuffer.outgoing;
            synchronized (out) {
                out.writeOpcode(CAST_OPCODE);
                out.writeShort(spell.interfaceId);
                out.writeShort(spell.hash);
                out.writeByte(target[0]);
                out.writeShort(target[1]);
                out.writeShort(target[2]);
                out.writeShort(target[3]);
            }
        }
        return true;
    }

    /**
     * What the selected spell would be cast on at (x, y), by its cast mask: {16, container, slot,
     * item} for an item of the item container shown in the sidebar, {2, index, 0, 0} for an NPC in
     * the game view; null for nothing it takes.
     */
    private int[] spellTarget(int x, int y) {
        int mask = selectedSpell.castMask;
        int shown = sidebarInterfaceId != -1 ? sidebarInterfaceId : tabInterfaceIds[tabId];
        InterfaceData items = InterfaceData.getWidget(shown);
        int left = gameScreen.width - 219;
        if ((mask & 16) != 0 && items != null && !(items instanceof Widget) && items.inventoryItemIds != null && x >= left && y >= 204) {
            int column = (x - left) / (32 + items.slotWidth), row = (y - 204) / (32 + items.slotHeight);
            int slot = row * Math.max(1, items.getWidth()) + column;
            if (column < items.getWidth() && (x - left) % (32 + items.slotWidth) < 32 && (y - 204) % (32 + items.slotHeight) < 32
                    && slot < items.inventoryItemIds.length && items.inventoryItemIds[slot] > 0) {
                return new int[] {16, shown, slot, items.inventoryItemIds[slot] - 1};
            }
        }
        for (int index = 0; (mask & 2) != 0 && x < gameScreen.width - 249 && y < gameScreen.height - 165 && index < npcs.length; index++) {
            Player npc = npcs[index];
            int half = npc == null ? 0 : npc.size * Scene.TILE_SIZE / 2;
            if (npc != null && formOf(npc.definition) != null && Math.abs(x - scene.screenX(npc.x)) < half
                    && Math.abs(y - scene.screenY(npc.y)) < half) {
                return new int[] {2, index, 0, 0};
            }
        }
        return null;
    }

    /**
     * The text of the selected spell ("Cast on" and its name), with the target under the mouse.
     */
    private String castText() {
        int[] target = spellTarget(mouseX, mouseY);
        String text = selectedSpell.enabledText + " @gre@" + selectedSpell.spellName;
        if (target != null) {
            text += " @whi@-> " + (target[0] == 16 ? "@or1@" + ItemDef.getItem(target[3]).name : "@yel@" + formOf(npcs[target[1]].definition).name);
        }
        return text;
    }

    /**
     * The widget the mouse is on is told it has the focus (a spell button then fills its hover
     * box), and its hover panel is drawn over its interface, moved down by the panel's yOffset.
     */
    private void drawFocus(int x, int y) {
        Object[] entry = widgetAt(x, y, true);
        Widget widget = entry == null || !(entry[0] instanceof Widget) ? null : (Widget) entry[0];
        if (widget != focusWidget && widget != null && widget.eventListener != null) {
            widget.eventListener.onAction(widget, src.game.ui.widget.listener.event.ButtonType.FOCUS_GAINED,
                    new src.game.ui.widget.listener.event.FocusEvent2(widget));
        }
        focusWidget = widget;
        Widget panel = widget == null ? null : widget.hoverPanel;
        int[] parent = null;
        for (Object[] drawn : drawnWidgets) {
            parent = panel != null && drawn[0] == panel.getParent() ? (int[]) drawn[1] : parent;
        }
        if (parent != null) {
            drawWidget(panel, parent[0] + panel.layoutBounds.posX, parent[1] + panel.layoutBounds.posY + panel.yOffset);
        }
        if (selectedSpell != null) {
            boldTextFont.drawLeft(castText(), 8, 20, 0xffffff, 0);
        }
    }

    // ---- report windows ----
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
        // The window is modal: once it is closed, the keys go back to the game.
        SwingUtilities.invokeLater(() -> {
            new ErrorLogs(logBuffer.toString(), this);
            requestFocus();
        });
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
        // Once the window is closed (Cancel), the keys go back to the game.
        SwingUtilities.invokeLater(() -> new BugReportFrame(screenshot, loginName, world, 0, logText,
                CLIENT_VERSION, CLIENT_REVISION, 0).addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        requestFocus();
                    }
                }));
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

    // ---- audio ----
    /*
     * Packets the server sends: 171 (3 bytes) play a song, short id and byte 1 to loop it; 172
     * (4 bytes) play a sound effect, short id and short delay in ms. The client sends 218 (short
     * id) when a song ends.
     */
    public static final int SONG_PACKET = 171;
    public static final int SOUND_PACKET = 172;
    /** The track the music starts with, then the last one the server asked for. */
    public static int musicTrack;
    /** The track playing, -1 when none. */
    public static int currentSong = -1;
    public static boolean musicEnabled = true;
    public static boolean effectsEnabled = true;
    /** Whether the loading waits until the client's files are downloaded (client.waitForDownloads). */
    public static boolean waitForDownloads = Boolean.getBoolean("client.waitForDownloads");
    private volatile boolean audioStarted;

    /**
     * A music track's MIDI file from the cache, else from the update server (then kept in the
     * cache); null when neither has it.
     */
    public static byte[] loadMusic(int id) {
        File cached = new File(cacheDirectory, "music" + id);
        try {
            return Files.readAllBytes(cached.toPath());
        } catch (IOException notCached) {
        }
        try {
            byte[] data = requestUpdate(2, id);
            saveToCache(cached, data);
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * With waitForDownloads, the music stage first brings every music track the update server has
     * into the cache.
     */
    public void requestDownloads() {
        int id = 0;
        while (loadMusic(id) != null) {
            loadingTracker.setProgress(90, "Downloaded music track " + id++);
        }
    }

    /**
     * While the on-demand fetcher still has files to fetch, the loading screen says how many.
     */
    public void processDownloads() {
        loadingTracker.setProgress(90, "Downloading files - " + animationLoader.getPendingCount() + " left");
    }

    /**
     * Prepares the synthesizer that renders the sound effects, opens the music's MIDI devices
     * (again after a destroy) and reads whether music and effects are on.
     */
    public void initAudio() {
        Synthesizer.initialize();
        MusicPlayer.open();
        musicEnabled = preferences.getBoolean(PreferenceKey.MUSIC_ENABLED, true);
        effectsEnabled = preferences.getBoolean(PreferenceKey.EFFECT_ENABLED, true);
    }

    /**
     * Sets the music and effect volumes from the preferences; from now on each cycle runs the music
     * player.
     */
    public void startAudio() {
        MusicPlayer.setVolume(musicVolume());
        ClipPlayer.setVolume(effectsEnabled ? effectVolume() : 0);
        audioStarted = true;
    }

    /** The music volume, 0 to 255. */
    private static int musicVolume() {
        return Math.max(0, Math.min(255, preferences.getInt(PreferenceKey.MUSIC_VOLUME, 255)));
    }

    /** The effect volume stage, 0 (off) to 4 (full). */
    private static int effectVolume() {
        return Math.max(0, Math.min(4, preferences.getInt(PreferenceKey.EFFECT_VOLUME, 3)));
    }

    /**
     * Turns the music on or off and keeps the choice. Off stops the track; on plays the last one
     * asked for again.
     */
    public static void setMusicEnabled(boolean enabled) {
        boolean wasEnabled = musicEnabled;
        musicEnabled = enabled;
        preferences.set(PreferenceKey.MUSIC_ENABLED, enabled);
        if (!enabled) {
            MusicPlayer.setTrack(null);
            MusicPlayer.stop();
            currentSong = -1;
        } else if (!wasEnabled) {
            MusicPlayer.playTrack(musicTrack);
        }
    }

    /**
     * Turns the sound effects on or off and keeps the choice.
     */
    public static void setEffectsEnabled(boolean enabled) {
        effectsEnabled = enabled;
        preferences.set(PreferenceKey.EFFECT_ENABLED, enabled);
        ClipPlayer.setVolume(enabled ? effectVolume() : 0);
    }

    /**
     * "::music on|off|volume" and "::effects on|off|volume": the sound settings, kept as preferences.
     */
    private boolean handleAudioCommand(String command) {
        String[] words = command.replaceFirst("^::", "").trim().toLowerCase().split(" +");
        if (words.length != 2 || !words[0].equals("music") && !words[0].equals("effects")) {
            return false;
        }
        boolean music = words[0].equals("music");
        if (words[1].equals("on") || words[1].equals("off")) {
            if (music) {
                setMusicEnabled(words[1].equals("on"));
            } else {
                setEffectsEnabled(words[1].equals("on"));
            }
            return true;
        }
        if (!words[1].matches("\\d{1,3}")) {
            return false;
        }
        preferences.set(music ? PreferenceKey.MUSIC_VOLUME : PreferenceKey.EFFECT_VOLUME, Integer.parseInt(words[1]));
        if (music) {
            MusicPlayer.setVolume(musicVolume());
        } else if (effectsEnabled) {
            ClipPlayer.setVolume(effectVolume());
        }
        return true;
    }

    /**
     * Plays a sound effect of sounds.dat after a delay in ms, when effects are on.
     */
    public void playSound(int id, int delay) {
        SoundBank sound = SoundBank.get(id);
        if (sound != null && effectsEnabled) {
            byte[] wave = renderSound(sound);
            new ClipPlayer(wave, wave.length, delay);
        }
    }

    /**
     * Mixes the sound's instruments, each rendered for its duration from its start (both in ms),
     * into a 16-bit mono WAV file at 22050 Hz.
     */
    static byte[] renderSound(SoundBank sound) {
        int end = 0;
        for (Synthesizer instrument : sound.instruments) {
            end = Math.max(end, instrument.start + instrument.duration);
        }
        int[] mix = new int[end * 22050 / 1000];
        for (Synthesizer instrument : sound.instruments) {
            int length = instrument.duration * 22050 / 1000;
            int offset = instrument.start * 22050 / 1000;
            int[] samples = instrument.render(length, instrument.duration, 1.0F);
            for (int i = 0; i < length; i++) {
                mix[offset + i] += samples[i];
            }
        }
        ByteBuffer wave = ByteBuffer.allocate(44 + mix.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        wave.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + mix.length * 2);
        wave.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        wave.putInt(22050).putInt(22050 * 2).putShort((short) 2).putShort((short) 16);
        wave.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(mix.length * 2);
        for (int sample : mix) {
            wave.putShort((short) Math.max(-32768, Math.min(32767, sample)));
        }
        return wave.array();
    }

    /**
     * The track that finished playing is reported to the server, when logged in.
     */
    public static void onSongFinished() {
        PacketBuffer out = PacketBuffer.outgoing;
        synchronized (out) {
            if (out.cipher != null) {
                out.writeOpcode(SONG_FINISHED_OPCODE);
                out.writeShort(currentSong);
            }
        }
    }

    // ---- options, cursors and timers ----
    /** The options screen keeps its choices in the same store as the rest of the preferences. */
    public static final ConfigStore settings = preferences;
    public static boolean idleAnimations;
    public static int idleAmount;
    public static boolean fogEffect;
    public static boolean customCursor;
    public static boolean displayTimers;
    /** Label button states 1 and 3 of the options controls (state 2 is resizable). */
    public static boolean optionOneEnabled, optionThreeEnabled;
    /** The width of the game view, which tooltips keep within. */
    public static int viewWidth = 512;
    /** This cycle's click (1 left, 2 right, 0 none) for the options screen's controls. */
    public static final MouseInput mouseInput = new MouseInput();
    /*
     * The options screen's drop-downs: UiWidget's setting number (1 roofs, 2 idle animations,
     * 4 ground textures, 5 fog, 6 custom cursor), title and choices.
     */
    private static final int[] OPTION_SETTINGS = {1, 2, 4, 5, 6};
    private static final String[] OPTION_TITLES = {"Hide roofs", "Idle animations", "Ground textures", "Fog", "Custom cursor"};
    private static final String[][] OPTION_CHOICES = {{"Always", "Never"}, {"Few", "Many", "All"}, {"On", "Off"}, {"On", "Off"}, {"On", "Off"}};
    public static final UiWidget[] dropdowns = new UiWidget[OPTION_SETTINGS.length];
    /** The choice each drop-down shows. */
    public final String[] selectedOptions = new String[OPTION_SETTINGS.length];
    /** The options screen's close button: its UiWidget index, and its place in the screen. */
    private static final int CLOSE_OPTION = 10;
    private static final int OPTIONS_X = 20, OPTIONS_Y = 20, OPTIONS_WIDTH = 271, OPTIONS_HEIGHT = 300;
    private final UiWidget closeButton = new UiWidget(false);
    public boolean optionsOpen;
    /** The UiWidget index of the options control the mouse is on, -1 none. */
    private int hoveredOption = -1;
    public final CursorManager cursorManager = new CursorManager(this);
    /*
     * Packet 36 (3 bytes) starts a timer: byte TimerType id, short seconds. Timers show in the
     * game view's top right corner while DISPLAY_TIMERS is on.
     */
    public static final int TIMER_PACKET = 36;
    public final List<TimeTrack> timers = new CopyOnWriteArrayList<>();

    public static final class MouseInput {
        public int clickMode;
    }

    {
        loadOptions();
    }

    /**
     * The saved options, applied; the drop-downs and the "10 x Damage" ticks show them.
     */
    private void loadOptions() {
        Scene.hideRoofs = settings.getBoolean(PreferenceKey.HIDE_ROOFS, false);
        Scene.showTextures = settings.getBoolean(PreferenceKey.SHOW_TEXTURES, true);
        idleAnimations = settings.getBoolean(PreferenceKey.IDLE_ANIMS, true);
        idleAmount = settings.getInt(PreferenceKey.IDLE_AMOUNT, 200);
        fogEffect = settings.getBoolean(PreferenceKey.FOG_EFFECT, false);
        customCursor = settings.getBoolean(PreferenceKey.CUSTOM_CURSOR, false);
        displayTimers = settings.getBoolean(PreferenceKey.DISPLAY_TIMERS, true);
        selectedOptions[0] = Scene.hideRoofs ? "Always" : "Never";
        selectedOptions[1] = idleAnimations ? "All" : idleAmount == 25 ? "Few" : "Many";
        selectedOptions[2] = Scene.showTextures ? "On" : "Off";
        selectedOptions[3] = fogEffect ? "On" : "Off";
        selectedOptions[4] = customCursor ? "On" : "Off";
        scaledHits = settings.getBoolean(PreferenceKey.NEW_DAMAGE, false);
        variables[354] = variables[904] = scaledHits ? 1 : 0;
    }

    public boolean isOptionEnabled(UiWidget dropdown) {
        return selectedOptions[dropdown.optionIndex].equals("On");
    }

    /**
     * The buttons of the client options tab (41) and the settings interface (72): 2500 ("Change")
     * shows the options screen, 2501 (back) closes it. Elsewhere these hashes are the interface's
     * own.
     */
    public void optionsButton(int hash) {
        if (hash == 2500) {
            optionsOpen = true;
        } else if (hash == 2501) {
            closeOptions();
        }
    }

    public void closeOptions() {
        optionsOpen = false;
        UiWidget.removeAll();
    }

    /**
     * A control of the options screen stops being hovered.
     */
    public void clearWidget(int index) {
        if (hoveredOption == index) {
            hoveredOption = -1;
        }
    }

    /**
     * The click of this cycle: the options screen's controls get it, and the game none inside
     * the screen.
     */
    private int takeOptionsClick(int click) {
        mouseInput.clickMode = optionsOpen ? click : 0;
        return optionsOpen && insideOptions(clickX, clickY) ? 0 : click;
    }

    private static boolean insideOptions(int x, int y) {
        return x >= OPTIONS_X && y >= OPTIONS_Y && x < OPTIONS_X + OPTIONS_WIDTH && y < OPTIONS_Y + OPTIONS_HEIGHT;
    }

    /**
     * Over the game screen: the timers, the options screen, then the cursor for what the mouse is
     * on.
     */
    private void drawOptionsAndTimers() {
        viewWidth = gameScreen.width - 253;
        drawTimers();
        if (optionsOpen) {
            drawOptions();
        }
        mouseInput.clickMode = 0;
        if (customCursor) {
            cursorManager.selectByText(menuText());
        }
    }

    private void drawOptions() {
        UiWidget.initialize(smallFont, regularFont, boldFont, largeFont, this);
        Graphics2.fillRectAlpha(OPTIONS_X, OPTIONS_Y, OPTIONS_WIDTH, OPTIONS_HEIGHT, 0x3e3529, 235);
        Graphics2.drawRect(OPTIONS_X, OPTIONS_Y, OPTIONS_WIDTH, OPTIONS_HEIGHT, 0x80786d);
        largeFont.drawCentered("Options", OPTIONS_X + OPTIONS_WIDTH / 2, OPTIONS_Y + 24, 0xff981f, 0);
        Sprite[] arrow = {sprites.get("Dropdown", 0), sprites.get("Dropdown", 1), sprites.get("Dropdown", 2), sprites.get("Dropdown", 3)};
        // bottom row first, so that an open list lies over the rows below it
        for (int row = dropdowns.length - 1; row >= 0; row--) {
            if (dropdowns[row] == null) {
                dropdowns[row] = new UiWidget();
            }
            dropdowns[row].drawDropdown(OPTIONS_X + 10, OPTIONS_Y + 50 + row * 50, OPTION_SETTINGS[row], arrow, 0, row, selectedOptions, OPTION_CHOICES,
                    OPTION_TITLES[row]);
        }
        closeButton.drawButton(OPTIONS_X + OPTIONS_WIDTH - 26, OPTIONS_Y + 6, CLOSE_OPTION, "CloseButton", 255, "Close");
        hoveredOption = UiWidget.widgets[CLOSE_OPTION] != null ? CLOSE_OPTION : -1;
        if (mouseInput.clickMode == 1 && hoveredOption == CLOSE_OPTION) {
            closeOptions();
        }
    }

    /**
     * What a menu would name for the place the mouse is on: the options control's tooltip, the
     * right-click menu's row, an interface widget's first action or its tooltip, else "Walk here".
     */
    public String menuText() {
        if (selectedSpell != null) {
            return castText();
        }
        if (optionsOpen && insideOptions(mouseX, mouseY)) {
            return hoveredOption != -1 ? UiWidget.widgets[hoveredOption].tooltip : "Walk here";
        }
        if (menuWidget != null) {
            String[] options = menuOptions();
            int row = (mouseY - menuY - 2) / 15;
            return mouseX >= menuX && mouseY >= menuY + 2 && row < options.length ? options[row] : "Cancel";
        }
        Object[] entry = widgetAt(mouseX, mouseY, true);
        if (entry != null) {
            InterfaceData widget = (InterfaceData) entry[0];
            for (int action = 0; widget.actions != null && action < widget.actions.length; action++) {
                if (widget.actions[action] != null) {
                    return widget.actions[action];
                }
            }
            if (widget.tooltip != null) {
                return widget.tooltip;
            }
        }
        return "Walk here";
    }

    /**
     * A timer of the type starts (again) with seconds to run; an unknown id is ignored.
     */
    public void startTimer(int id, int seconds) {
        TimerType type = TimerType.findById(id);
        if (type != null) {
            timers.removeIf(timer -> timer.timerType == type);
            timers.add(new TimeTrack(type, System.currentTimeMillis() + seconds * 1000L));
        }
    }

    /**
     * The running timers, one row each in the game view's top right corner: the sprite (a buff's
     * item, a pool's "Timer" sprite), the name and the time left. Expired ones are dropped.
     */
    private void drawTimers() {
        timers.removeIf(TimeTrack::hasExpired);
        if (!displayTimers) {
            return;
        }
        int x = 4 + viewWidth - 134;
        int y = 8;
        for (TimeTrack timer : timers) {
            TimerType type = timer.timerType;
            long seconds = (timer.finalTime - System.currentTimeMillis() + 999) / 1000;
            Graphics2.fillRectAlpha(x, y, 130, 34, 0, 120);
            Sprite sprite = type.getCategory() == TimerCategory.BUFF ? ItemDef.getSprite(type.getSpriteId(), 1, 0) : sprites.get("Timer", type.getSpriteId());
            if (sprite != null) {
                sprite.draw(x + 1, y + 1);
            }
            regularFont.drawLeft(type.getDescription(), x + 36, y + 14, 0xff981f, 0);
            regularFont.drawLeft(seconds / 60 + ":" + String.format("%02d", seconds % 60), x + 36, y + 29, 0xffffff, 0);
            y += 38;
        }
    }

    // ---- world ----
    /*
     * Packets the server sends about the world around the player (tiles are places in the 104x104
     * map area): 47 an NPC placed: short index, short definition id (one with no NPC, as 65535,
     * takes it away), byte x, byte y; 232 (byte length) an NPC's steps: short index, then one byte
     * per step, the face (Mob.addStep) plus 8 for a running step; 152 an NPC's animation: short
     * index, short id (65535 stops it); 138 a hit on an NPC: short index, byte type, short value,
     * short max; 144 an object: short id (65535 takes away what stands in that layer), byte x,
     * byte y, byte type, byte rotation, short cycles until it goes (0 it stays).
     */
    public static final int NPC_PACKET = 47;
    public static final int NPC_STEPS_PACKET = 232;
    public static final int NPC_ANIMATION_PACKET = 152;
    public static final int NPC_HIT_PACKET = 138;
    public static final int OBJECT_PACKET = 144;
    /** The player stands on the centre tile of the map area, where the view looks. */
    public static final int PLAYER_TILE = 52;
    /** Client cycles (20 ms) in game. */
    public static int loopCycle;
    /** Hitmarks show damage times 10 (Mob), the "10x hits" option (NEW_DAMAGE). */
    public static boolean scaledHits;
    /** Offsets from an NPC's head of its four hitmark slots, and the colour of each hit type. */
    private static final int[] HIT_X = {0, 0, -18, 18}, HIT_Y = {0, -18, -9, -9};
    private static final int[] HIT_COLOURS = {0x2850c8, 0xc01818, 0x189018, 0xb8a818};
    /** The NPCs by their server index; an entity.Player is an NPC with its definition. */
    public final Player[] npcs = new Player[256];
    public final Scene scene = new Scene();
    /** The collision flags of the map area's four planes. */
    public final TileFlags[] tileFlags = {new TileFlags(), new TileFlags(), new TileFlags(), new TileFlags()};
    /** The objects the server placed; a timestamp above 0 is the loopCycle at which it goes. */
    public final List<TemporaryLoc> objects = new ArrayList<>();
    public int plane;

    {
        AnimatedObject.client = this;
    }

    private void handleWorldPacket(int opcode, int size, PacketBuffer in) {
        if (opcode == OBJECT_PACKET) {
            int id = in.readUnsignedShort();
            placeObject(id == 0xffff ? -1 : id, in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(),
                    in.readUnsignedShort());
            return;
        }
        int index = in.readUnsignedShort();
        if (opcode == NPC_PACKET) {
            int id = in.readUnsignedShort();
            int x = in.readUnsignedByte();
            int y = in.readUnsignedByte();
            Player npc = id >= NpcDefinition.npcCount ? null : new Player();
            if (npc != null) {
                npc.definition = NpcDefinition.getDefinition(id);
                npc.size = npc.definition.size;
                npc.addWaypoint(x, y, true);
            }
            npcs[index] = npc;
            return;
        }
        Player npc = npcs[index];
        if (npc == null) {
            return;
        }
        if (opcode == NPC_STEPS_PACKET) {
            while (in.offset < size) {
                int step = in.readUnsignedByte();
                npc.addStep((step & 8) != 0, step & 7);
            }
        } else if (opcode == NPC_ANIMATION_PACKET) {
            int id = in.readUnsignedShort();
            AnimationDef animation = AnimationDef.forId(id);
            npc.animationId = animation == null ? -1 : id;
            npc.animFrame = 0;
            npc.animDelay = 0;
            npc.nextAnimationFrame = animation != null && animation.frameCount > 1 ? 1 : 0;
        } else if (opcode == NPC_HIT_PACKET) {
            hitNpc(npc, in.readUnsignedByte(), in.readUnsignedShort(), in.readUnsignedShort());
        }
    }

    /**
     * A hit into the NPC's first free hitmark slot (addHitmark takes that one; with none free the
     * hit is dropped), with a Fade at the slot's place over the head that the hitmark fades out by.
     */
    public void hitNpc(Player npc, int type, int value, int max) {
        for (int slot = 0; slot < 4; slot++) {
            if (npc.hitExpiry[slot] <= loopCycle) {
                npc.addHitmark(type, value, loopCycle, max);
                npc.addHitSplat(new Fade(HIT_X[slot], HIT_Y[slot], 16, 1500, false), 0);
                return;
            }
        }
    }

    /**
     * Places object id on tile (x, y) of the plane, turned by rotation (quarter turns): types 0-3
     * are walls, 22 a floor decoration, the rest stand on the tile. It takes the place of what
     * stood in that layer, and its collision flags go into tileFlags. cycles above 0 make it a
     * temporary object that goes after that many cycles; an id of -1 (or of no object) only takes
     * away.
     */
    public void placeObject(int id, int x, int y, int type, int rotation, int cycles) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            TemporaryLoc old = objects.get(i);
            if (old.plane == plane && old.tileX == x && old.tileY == y && layer(old.type) == layer(type)) {
                removeObject(objects.remove(i));
            }
        }
        ObjectDefinition definition = id < 0 ? null : ObjectDefinition.getDefinition(id);
        if (definition == null) {
            return;
        }
        TemporaryLoc loc = new TemporaryLoc();
        loc.plane = plane;
        loc.tileX = x;
        loc.tileY = y;
        loc.type = type;
        loc.rotation = rotation & 3;
        loc.sizeX = definition.width;
        loc.sizeY = definition.height;
        loc.timestamp = cycles > 0 ? loopCycle + cycles : 0;
        loc.flags = (byte) ((definition.clippedObject ? 1 : 0) | (definition.blocksProjectiles ? 2 : 0));
        loc.model = new AnimatedObject(id, loc.rotation, type, 0, 0, 0, 0, definition.objectAnim, true);
        Tile tile = scene.getTile(plane, x, y);
        if (layer(type) == 0) {
            tile.wall = new WallObject(loc.model, loc.rotation);
        } else if (layer(type) == 1) {
            tile.tempObject = new TempObject();
            tile.tempObject.plane = plane;
            tile.tempObject.x = x;
            tile.tempObject.y = y;
            tile.tempObject.model = loc.model;
        } else {
            for (int slot = 0; slot < tile.objects.length; slot++) {
                if (tile.objects[slot] == null) {
                    tile.objects[slot] = loc;
                    tile.classes[slot] = type;
                    tile.objectCount++;
                    break;
                }
            }
        }
        setCollision(loc, true);
        objects.add(loc);
    }

    /** 0 walls, 1 floor decorations, 2 objects standing on the tile. */
    private static int layer(int type) {
        return type <= 3 ? 0 : type == 22 ? 1 : 2;
    }

    private void removeObject(TemporaryLoc loc) {
        Tile tile = scene.getTile(loc.plane, loc.tileX, loc.tileY);
        if (layer(loc.type) == 0) {
            tile.wall = null;
        } else if (layer(loc.type) == 1) {
            tile.tempObject = null;
        } else {
            for (int slot = 0; slot < tile.objects.length; slot++) {
                if (tile.objects[slot] == loc) {
                    tile.objects[slot] = null;
                    tile.objectCount--;
                }
            }
        }
        setCollision(loc, false);
    }

    /**
     * A clipped object's flags: a wall on its edge, an object standing on the tile (types 9-21)
     * over its whole size; floor decorations block nothing.
     */
    private void setCollision(TemporaryLoc loc, boolean add) {
        TileFlags flags = tileFlags[loc.plane];
        boolean projectile = (loc.flags & 2) != 0;
        if ((loc.flags & 1) == 0 || loc.type == 22 || loc.type > 3 && loc.type < 9) {
            return;
        }
        if (loc.type <= 3) {
            if (add) {
                flags.addWall(loc.tileX, loc.tileY, loc.rotation, loc.type, projectile);
            } else {
                flags.removeWall(loc.rotation, loc.type, projectile, loc.tileX, loc.tileY);
            }
        } else if (add) {
            flags.addFlagsArea(projectile, loc.sizeX, loc.sizeY, loc.tileX, loc.tileY, loc.rotation);
        } else {
            flags.removeFlagsArea(loc.rotation, loc.sizeX, loc.tileX, loc.tileY, loc.sizeY, projectile);
        }
    }

    /**
     * One cycle of the world: NPCs step along their paths and through their animations, and
     * temporary objects whose time is up go.
     */
    void processWorld() {
        loopCycle++;
        for (Player npc : npcs) {
            if (npc != null) {
                stepMob(npc);
                animateMob(npc);
            }
        }
        for (int i = objects.size() - 1; i >= 0; i--) {
            if (objects.get(i).timestamp > 0 && objects.get(i).timestamp <= loopCycle) {
                removeObject(objects.remove(i));
            }
        }
    }

    /**
     * Moves a mob towards the oldest step of its path (pathX/pathY[stepCount - 1]; the tile it
     * stands on is at stepCount), 4 fine units a cycle walking, 8 running, facing the way it goes.
     */
    static void stepMob(Mob mob) {
        if (mob.stepCount == 0) {
            return;
        }
        int step = mob.stepCount - 1;
        int targetX = (mob.pathX[step] << 7) + (mob.size << 6);
        int targetY = (mob.pathY[step] << 7) + (mob.size << 6);
        int dx = Integer.signum(targetX - mob.x);
        int dy = Integer.signum(targetY - mob.y);
        Direction direction = directionOf(dx, dy);
        if (direction != null) {
            mob.moveDir = direction.getAngle();
        }
        int speed = mob.pathRun[step] ? 8 : 4;
        mob.x += dx * Math.min(speed, Math.abs(targetX - mob.x));
        mob.y += dy * Math.min(speed, Math.abs(targetY - mob.y));
        if (mob.x == targetX && mob.y == targetY) {
            mob.stepCount--;
        }
    }

    /** The direction of a move by (dx, dy), each -1, 0 or 1 (north is y + 1); null for none. */
    static Direction directionOf(int dx, int dy) {
        int[] faces = {5, 4, 3, 6, -1, 2, 7, 0, 1};
        return Direction.fromIndex(faces[(dy + 1) * 3 + dx + 1]);
    }

    /**
     * Steps a mob's animation: each frame shows for its delay in cycles; after the last frame the
     * animation ends.
     */
    static void animateMob(Mob mob) {
        AnimationDef animation = AnimationDef.forId(mob.animationId);
        if (animation == null) {
            mob.animationId = -1;
            return;
        }
        if (++mob.animDelay > animation.delays[mob.animFrame]) {
            mob.animDelay = 0;
            if (++mob.animFrame >= animation.frameCount) {
                mob.animFrame = 0;
                mob.animationId = -1;
                return;
            }
        }
        mob.nextAnimationFrame = Math.min(mob.animFrame + 1, animation.frameCount - 1);
    }

    /**
     * The form an NPC shows: a transforming NPC's pick by its varbit or config, null for none.
     */
    public static NpcDefinition formOf(NpcDefinition definition) {
        while (definition != null && definition.transformIds != null) {
            definition = definition.resolveTransform();
        }
        return definition;
    }

    /**
     * The world in the game view: the scene stand-in's view of the tiles around the player, then
     * over it each NPC's name and hitmarks.
     */
    private void drawWorld(int x, int y, int width, int height) {
        scene.clearMobs();
        for (Player npc : npcs) {
            if (npc != null) {
                scene.addMob(npc, npc.x, npc.y, npc.size);
            }
        }
        int centre = (PLAYER_TILE << 7) + 64;
        scene.draw(plane, centre, centre, x, y, width, height);
        Graphics2.setBounds(x, y, x + width, y + height);
        Graphics2.drawRect(scene.screenX(centre) - 6, scene.screenY(centre) - 6, 12, 12, 0xffffff);
        textFont.drawCentered(loginName, scene.screenX(centre), scene.screenY(centre) - 10, 0xffffff, 0);
        for (Player npc : npcs) {
            NpcDefinition form = npc == null ? null : formOf(npc.definition);
            if (form == null) {
                continue;
            }
            int headX = scene.screenX(npc.x);
            int headY = scene.screenY(npc.y) - npc.size * Scene.TILE_SIZE / 4;
            textFont.drawCentered(form.name, headX, headY - 4, 0xffff00, 0);
            drawHitmarks(npc, headX, headY - 24);
        }
        Graphics2.setBounds(0, 0, gameScreen.width, gameScreen.height);
    }

    /**
     * The NPC's live hitmarks: each slot's box at its place, fading out with the slot's Fade.
     */
    private void drawHitmarks(Player npc, int x, int y) {
        npc.hitSplats.removeIf(fade -> ((Fade) fade).getProgress() >= 1);
        for (int slot = 0; slot < 4; slot++) {
            Fade fade = null;
            for (Object splat : npc.hitSplats) {
                if (((Fade) splat).getOriginX() == HIT_X[slot] && ((Fade) splat).getOriginY() == HIT_Y[slot]) {
                    fade = (Fade) splat;
                }
            }
            if (fade == null || npc.hitExpiry[slot] <= loopCycle) {
                continue;
            }
            int alpha = (int) (256 * (1 - fade.getProgress()));
            String text = String.valueOf(npc.hitValues[slot]);
            int boxWidth = textFont.getTextWidth(text) + 8;
            int boxY = y + fade.getOriginY() - fade.getSize() / 2;
            Graphics2.fillRectAlpha(x + fade.getOriginX() - boxWidth / 2, boxY, boxWidth, fade.getSize(), HIT_COLOURS[npc.hitTypes[slot] & 3], alpha);
            if (alpha > 96) {
                textFont.drawCentered(text, x + fade.getOriginX(), boxY + fade.getSize() - 3, 0xffffff, -1);
            }
        }
    }

    // ---- panels: toggles, dialogs, server calls and player notes ----
    /** Set by panels that changed what they show; the game screen is drawn every cycle anyway. */
    public static boolean needsRedraw;
    /** The mouse's move over the last cycle while a button is held on an interface. */
    public static final MouseDrag mouse = new MouseDrag();
    /** The widget the mouse button went down on, while it is held. */
    private Widget pressedWidget;
    /** The toggle clicked last, and whether it was on when its listener was last told. */
    private Widget lastToggle;
    private boolean lastToggleOn;
    /** The notes list in use: the player's, by name (PlayerNote keys are above 0). */
    private int notesKey;
    /*
     * Packet 241 (short length): the server calls a panel's own method: short interface id, the
     * method's name, a byte count of arguments, then each argument as a string (numbers in decimal).
     */
    public static final int PANEL_CALL_PACKET = 241;
    /** The dialog open over the other interfaces (setMenuState), or -1. */
    public int dialogInterfaceId = -1;

    public static final class MouseDrag {
        public int dragX, dragY;
        private int lastX = -1, lastY = -1;
    }

    /**
     * The strength of a new password: "None" under 4 characters, else Weak, Medium or Strong by its
     * length and how many kinds of character (lower case, upper case, digits, others) it mixes.
     */
    public static String getPasswordSecurity(String password) {
        if (password.length() < 4) {
            return "None";
        }
        int score = (password.length() >= 8 ? 1 : 0) + (password.length() >= 12 ? 1 : 0);
        for (String kind : new String[] {".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*"}) {
            score += password.matches(kind) ? 1 : 0;
        }
        return score <= 2 ? "Weak" : score <= 4 ? "Medium" : "Strong";
    }

    /**
     * The left button went down on a widget: a toggle flips (its event listener hears of it in
     * panelCycle), a change handler hears of the press (again each cycle while it is held).
     */
    private void panelPress(Widget widget) {
        pressedWidget = widget;
        if (widget.toggleable) {
            widget.setSelected(!widget.isSelected());
            lastToggle = widget;
            lastToggleOn = !widget.isSelected();
        }
        if (widget.changeHandler != null) {
            widget.changeHandler.onChange(widget, new ResultEvent(clickX, clickY, 0, ScrollMode.MODE_EIGHT));
        }
    }

    /**
     * Opens an interface as a dialog over the game area, leaving the other interfaces as they are:
     * the palette over the notes tab or the cape it colours.
     */
    public void openDialog(int id) {
        InterfaceData data = InterfaceData.getWidget(id);
        if (data != null) {
            closeInterface(dialogInterfaceId);
            dialogInterfaceId = id;
            if (panelListener(data) != null) {
                panelListener(data).onShow();
            }
        }
    }

    /**
     * Closes the dialog, or when there is none the interface closeInterface() would.
     */
    public void closeDialog() {
        if (dialogInterfaceId != -1) {
            closeInterface(dialogInterfaceId);
            dialogInterfaceId = -1;
        } else {
            closeInterface();
        }
    }

    /**
     * Each cycle: a held button repeats its change, a held interactive widget (a model view)
     * hears of each drag, a shown one with auto rotation on turns 8 of its 2048 steps; the last
     * toggle's listener hears of its new state; the palette's preview (1818) shows the picked
     * colour; once logged in, the player's notes are the ones shown.
     */
    private void panelCycle() {
        Widget pressed = pressedWidget;
        mouse.dragX = mouse.lastX == -1 ? 0 : mouseX - mouse.lastX;
        mouse.dragY = mouse.lastY == -1 ? 0 : mouseY - mouse.lastY;
        mouse.lastX = mouseX;
        mouse.lastY = mouseY;
        if (mouseButton == 0 || pressed == null) {
            pressedWidget = null;
        } else if (pressed.changeHandler != null) {
            pressed.changeHandler.onChange(pressed, new ResultEvent(mouseX, mouseY, 0, ScrollMode.MODE_EIGHT));
        } else if (pressed.interactive && pressed.type == 6 && pressed.actionListener != null && (mouse.dragX != 0 || mouse.dragY != 0)) {
            pressed.actionListener.onPress(pressed, 0);
        }
        for (Object[] drawn : drawnWidgets) {
            if (drawn[0] instanceof Widget model && model.autoRotate) {
                model.rotate(8, 0);
            }
        }
        Widget toggle = lastToggle;
        if (toggle != null && toggle.isSelected() != lastToggleOn) {
            // clicked, or set back by a panel (a drop-down closed by picking an entry)
            lastToggleOn = toggle.isSelected();
            if (toggle.eventListener != null) {
                toggle.eventListener.onAction(toggle, 0, new ToggleEvent(lastToggleOn));
            }
        }
        Widget palette = Widget.getInterface(40);
        Widget preview = palette == null ? null : childWithHash(palette, 1818);
        if (preview != null) {
            preview.primaryColor = preview.secondaryColor = ViewportState.getTileValue();
        }
        int key = Math.max(1, loginName.toLowerCase().hashCode() & 0x7fffffff);
        if (gameState == 2 && key != notesKey && Widget.getInterface(64) instanceof NotesPanel) {
            notesKey = key;
            PlayerNote.setCurrentKey(key);
            ((NotesPanel) Widget.getInterface(64)).populateNotes();
        }
    }

    public void sendItemOption(int hash, int slot, int itemId, int option) {
        PacketBuffer out = PacketBuffer.outgoing;
        synchronized (out) {
            out.writeOpcode(ITEM_OPTION_OPCODE);
            out.writeInt(hash);
            out.writeShort(slot);
            out.writeShort(itemId);
            out.writeByte(option);
        }
    }

    /**
     * The widget under parent whose hash field was set to hash (without setHash, so not in the
     * root's hash table).
     */
    private static Widget childWithHash(Widget parent, int hash) {
        for (Child child : (Collection<Child>) parent.childMap.values()) {
            Widget found = child.child.hash == hash ? child.child : childWithHash(child.child, hash);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Packet 241: one of the panels' methods the server feeds them by.
     */
    private void panelCall(PacketBuffer in) {
        InterfaceData panel = InterfaceData.getWidget(in.readUnsignedShort());
        String method = in.readString();
        String[] a = new String[in.readUnsignedByte()];
        for (int arg = 0; arg < a.length; arg++) {
            a[arg] = in.readString();
        }
        try {
            switch (method) {
            case "addKill":
                ((NpcKillTrackerPanel) panel).addKill(Integer.parseInt(a[0]), a[1], Integer.parseInt(a[2]));
                break;
            case "repack":
                ((NpcKillTrackerPanel) panel).repack();
                break;
            case "addEntry":
                ((ScoresPanel) panel).addEntry(a[0]);
                break;
            case "addRankedEntry":
                ((ScoresPanel) panel).addRankedEntry(a[0], Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                break;
            case "clearEntries":
                ((ScoresPanel) panel).clearEntries();
                break;
            case "addItemEntry":
                ((ReaperCollectionInterface) panel).addItemEntry(Integer.parseInt(a[0]), a[1], a[2], Integer.parseInt(a[3]));
                break;
            case "reset":
                ((ReaperCollectionInterface) panel).reset();
                break;
            case "setName":
                ((StaffInterface) panel).setName(a[0]);
                break;
            default:
                System.out.println("No panel method " + method);
            }
        } catch (RuntimeException e) {
            System.out.println("Panel call " + method + " " + Arrays.toString(a) + " failed: " + e);
        }
    }

    // ---- start-up, loading and the client loop ----
    /** Utils.scale multiplies by this; 1 leaves sizes as they are. */
    public static int scaleFactor = 1;

    /** The folder of the client's data files, ending with a separator. */
    public static String getCacheDirectory() {
        return src.client.AppPaths.getCacheDirectory();
    }

    public Client() {
        instance = this;
        varps = this;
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

    /**
     * Stops the client loop, then ends what the client started: the game connection, the music
     * and the sound effects.
     */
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
        logout("");
        MusicPlayer.close();
        ClipPlayer.stopAll();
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
            cycle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One turn of the client's loop; it also runs while the client waits for its load tasks.
     */
    private void cycle() {
        followResize();
        processCycle();
        drawCycle();
        captureFrames();
        paintScreen();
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
        LoadTask animations = new AnimationLoadTask(this, textureFinish);
        if (!runTasks(unpack, textureFinish, animations)
                || !runTasks(task("Loading interfaces", () -> interfaceArchive = loadArchive(3, "interfaces", "interface", archiveChecksums[3], 75)))
                || !runTasks(new ModelLoadTask(this)) || !runTasks(new MusicStartTask(this, animations))) {
            return;
        }
        PlayerNote.loadNotes();
        loadingTracker.setProgress(100, "Loaded");
        cycle();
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
            while (task.isAlive() && running) {
                cycle();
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
                    if (wait == 5) {
                        loadingTracker.setProgress(percent, "Requesting " + name);
                    }
                    data = requestUpdate(1, index);
                    if (crc != 0 && crc32(data) != crc) {
                        throw new IOException("CRC mismatch");
                    }
                    saveToCache(cached, data);
                }
                return new Archive(data);
            } catch (IOException e) {
                data = null;
                loadingTracker.setProgress(percent, "Unable to load " + name + " - retrying");
                for (int second = wait; second > 0 && running; second--) {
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
        smallFont = new NameValidator(new Font("Dialog", Font.PLAIN, 11));
        regularFont = new NameValidator(new Font("Dialog", Font.PLAIN, 13));
        boldFont = new NameValidator(new Font("Dialog", Font.BOLD, 13));
        largeFont = new NameValidator(new Font("Dialog", Font.BOLD, 16));
    }

    private void processCycle() {
        processGameCycle();
        if (audioStarted) {
            MusicPlayer.process();
        }
        processInterfaces();
    }

    private void drawCycle() {
        if (gameState == 0) {
            drawLoadingScreen();
        } else {
            synchronized (gameScreen) {
                Graphics2.setRaster(gameScreen.height, gameScreen.width, gameScreen.pixels, null);
                if (gameState == 1) {
                    drawTitleScreen();
                } else {
                    drawGameScreen();
                    drawInterfaces(mouseX, mouseY);
                    drawOptionsAndTimers();
                }
            }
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
        if (handleAudioCommand(command)) {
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
