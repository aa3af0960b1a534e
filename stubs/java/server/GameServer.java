package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

import src.Client;
import src.client.ShiftTable;
import src.download.IsaacRandom;
import src.io.PacketBuffer;

/**
 * STAND-IN for the game server, which is not part of this project. It listens on loopback and
 * takes three kinds of connection, told apart by the first byte (see Client, "login, packets and
 * chat"): 13 the world probe (answered with the count of logged-in players), 14 a login (any
 * non-empty name and password, except the names in server.game.refuse), 15 a service report
 * (stored and numbered). It prints every packet a logged-in client sends, and takes tester
 * commands typed as "::" chat: ::msg text (a game message back), ::logout, ::song id [loop] (play a
 * music track, once or looping; the client reports when it ends), ::sound id [delay] (play a sound
 * effect of sounds.dat after delay ms), the world's ::npc, ::move, ::anim, ::hit, ::obj (see
 * world), and for the interfaces ::open id, ::close, ::config id value, ::text id hash text,
 * ::items id hash itemId amount ... (hash -1 for the interface itself), ::state id value, ::page id
 * value, and ::timer id seconds (a timer of that TimerType starts in the client's timers
 * overlay); for the clan chat (Client.CLAN_PACKET) ::clanmember id rank name, ::clanmsg from text
 * and ::clanleave, and a clan join (packet 60) is answered with the clan, owned by the player. At
 * login it gives the sidebar tabs their interfaces (SIDEBAR_TABS) and the player's
 * Magic level (99); ::book id puts spellbook 58, 59 or 60 in the magic tab, ::skill id level sets
 * a skill's level. ::call id method [arg|arg|...] (a panel's own method, see panelCall). A
 * button on the teleport list (35), a teleport or Cancel, closes it. The stat values
 * (Client.STATS_PACKET) go at login and after ::stats combatLevel specialEnergy or a change of the
 * equipment (1688), whose items' bonuses and weight (EQUIPMENT) it adds up; it prints the clan
 * settings submitted.
 */
public final class GameServer {
    /** Sidebar tab and interface id pairs sent at login: inventory, equipment, client options, notes. */
    private static final int[][] SIDEBAR_TABS = {{3, 3214}, {4, 1688}, {11, 41}, {13, 64}};
    /** The magic tab and the spellbook it shows at login (the modern one). */
    private static final int MAGIC_TAB = 6, SPELLBOOK = 58;
    private static final int TELEPORT_INTERFACE = 35;
    /**
     * The equipment bonuses (the 17 of Client.STATS_PACKET) and the weight in kg of the items that
     * have them: the bronze sword (1, its magic and ranged attack below 0) and the Armadyl crossbow (4).
     */
    private static final Map<Integer, int[]> EQUIPMENT = Map.of(1, new int[] {4, 5, 0, -2, -1, 0, 1, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 2},
            4, new int[] {0, 0, 0, 0, 100, 6, 6, 6, 10, 6, 0, 0, 3, 0, 0, 0, 0, 6});
    /** The sizes of the packets the client sends: -1 a length byte follows, -3 a length short, -2 unknown. */
    private static final int[] SIZES = new int[256];
    private final ServerSocket serverSocket;
    private final Set<String> refusedNames = new HashSet<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** The service reports received, each as printed. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** Every line the server printed, for whoever drives it. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    static {
        Arrays.fill(SIZES, -2);
        SIZES[Client.CHAT_OPCODE] = -1;
        SIZES[Client.COMMAND_OPCODE] = -1;
        SIZES[Client.TEXT_INPUT_OPCODE] = -1;
        SIZES[Client.BUTTON_OPCODE] = 4;
        SIZES[Client.MENU_OPTION_OPCODE] = 5;
        SIZES[Client.CONFIG_OPCODE] = 6;
        SIZES[Client.ITEM_OPTION_OPCODE] = 9;
        SIZES[Client.SONG_FINISHED_OPCODE] = 2;
        SIZES[Client.ITEM_MOVE_OPCODE] = 12;
        SIZES[Client.CAST_OPCODE] = 11;
        SIZES[Client.CLAN_SETTINGS_OPCODE] = -3;
        SIZES[60] = -1;
        SIZES[167] = 9;
        SIZES[170] = -1;
        SIZES[190] = 5;
        SIZES[211] = -1;
        SIZES[229] = -1;
        SIZES[244] = -1;
    }

    public GameServer(int port, String refused) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        for (String name : refused.split(",")) {
            if (!name.isBlank()) {
                refusedNames.add(name.trim().toLowerCase());
            }
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void start() {
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread connection = new Thread(() -> serve(socket), "game connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "game server");
        accept.start();
        print("listening on port " + getPort());
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Session session : sessions) {
            session.socket.close();
        }
    }

    private void print(String line) {
        log.add(line);
        System.out.println("[game] " + line);
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int kind = in.readUnsignedByte();
            if (kind == 13) {
                in.readUnsignedByte();
                int players = sessions.size();
                out.write(new byte[] {2, 2, (byte) (players >> 8), (byte) players});
                print("world probe answered: " + players + " player(s) online");
            } else if (kind == 14) {
                login(socket, in, out);
            } else if (kind == 15) {
                String report = "client " + in.readInt() + ", world " + in.readInt() + ", world latency " + in.readLong() + " ms, network latency "
                        + in.readLong() + " ms, service latency " + in.readLong() + " ms, player count " + in.readInt();
                reports.add(report);
                new DataOutputStream(out).writeInt(reports.size());
                print("service report #" + reports.size() + " stored: " + report);
            } else {
                print("connection with unknown first byte " + kind + " closed");
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void login(Socket socket, DataInputStream in, OutputStream out) throws IOException {
        long serverSeed = new SecureRandom().nextLong();
        PacketBuffer seedOut = new PacketBuffer(new byte[8]);
        seedOut.writeLong(serverSeed);
        out.write(seedOut.buffer);
        byte[] block = new byte[in.readUnsignedByte()];
        in.readFully(block);
        PacketBuffer login = new PacketBuffer(block);
        int[] seed = {login.readInt(), login.readInt(), login.readInt(), login.readInt()};
        int clientId = login.readInt();
        String name = login.readString();
        String password = login.readString();
        if (seed[2] != (int) (serverSeed >> 32) || seed[3] != (int) serverSeed) {
            print("login refused: the block does not hold this server's seed");
            out.write(4);
            return;
        }
        if (name.isBlank() || password.isEmpty() || refusedNames.contains(name.toLowerCase())) {
            print("login refused for \"" + name + "\"");
            out.write(Client.LOGIN_REFUSED);
            return;
        }
        out.write(Client.LOGIN_OK);
        IsaacRandom inCipher = new IsaacRandom(seed);
        for (int i = 0; i < seed.length; i++) {
            seed[i] += 50;
        }
        Session session = new Session(socket, name, new IsaacRandom(seed));
        sessions.add(session);
        print(name + " logged in (client " + clientId + "), " + sessions.size() + " player(s) online");
        session.message("Welcome to the game server stand-in, " + name + ".");
        for (int[] tab : SIDEBAR_TABS) {
            session.send(Client.TAB_INTERFACE_PACKET, new byte[] {(byte) (tab[1] >> 8), (byte) tab[1], (byte) tab[0]});
        }
        session.send(Client.TAB_INTERFACE_PACKET, new byte[] {0, SPELLBOOK, MAGIC_TAB});
        session.send(Client.SKILL_PACKET, new byte[] {Client.MAGIC_SKILL, 99});
        stats(session);
        try {
            while (true) {
                int opcode = (in.readUnsignedByte() - inCipher.nextValue()) & 0xff;
                int size = SIZES[opcode] == -1 ? in.readUnsignedByte() : SIZES[opcode] == -3 ? in.readUnsignedShort() : SIZES[opcode];
                if (size < 0) {
                    print(name + ": unknown opcode " + opcode + ", connection closed");
                    return;
                }
                byte[] payload = new byte[size];
                in.readFully(payload);
                handle(session, opcode, new PacketBuffer(payload));
            }
        } catch (IOException e) {
            print(name + " disconnected");
        } finally {
            sessions.remove(session);
        }
    }

    private void handle(Session session, int opcode, PacketBuffer packet) throws IOException {
        String fields;
        switch (opcode) {
            case Client.CHAT_OPCODE:
                String text = readText(packet);
                fields = "chat \"" + text + "\"";
                for (Session other : sessions) {
                    other.chat(session.name, text);
                }
                break;
            case Client.COMMAND_OPCODE:
                String command = readText(packet);
                fields = "command \"" + command + "\"";
                command(session, command);
                break;
            case Client.TEXT_INPUT_OPCODE:
                fields = "text input type " + packet.readUnsignedByte() + " \"" + readText(packet) + "\"";
                break;
            case Client.BUTTON_OPCODE:
                int hash = packet.readInt();
                // An odd hash names a component: interface id in bits 2-9, its place from bit 10.
                int iface = (hash & 1) == 1 ? hash >>> 2 & 0xff : -1;
                fields = "button " + hash + (iface == -1 ? "" : " (interface " + iface + ", component " + (hash >>> 10) + ")");
                if (iface == TELEPORT_INTERFACE) {
                    session.send(Client.CLOSE_INTERFACES_PACKET, new byte[0]);
                }
                break;
            case Client.MENU_OPTION_OPCODE:
                fields = "menu option: widget " + packet.readInt() + ", option " + packet.readUnsignedByte();
                break;
            case Client.ITEM_OPTION_OPCODE:
                fields = "item option: widget " + packet.readInt() + ", slot " + packet.readUnsignedShort() + ", item "
                        + packet.readUnsignedShort() + ", option " + packet.readUnsignedByte();
                break;
            case Client.CONFIG_OPCODE:
                fields = "config " + packet.readUnsignedShort() + " = " + packet.readInt();
                break;
            case Client.SONG_FINISHED_OPCODE:
                fields = "song " + packet.readUnsignedShort() + " finished";
                break;
            case Client.ITEM_MOVE_OPCODE:
                fields = "item moved: from " + packet.readInt() + " slot " + packet.readUnsignedShort() + " to " + packet.readInt()
                        + " slot " + (short) packet.readUnsignedShort();
                break;
            case Client.CAST_OPCODE:
                int book = packet.readUnsignedShort(), spell = packet.readUnsignedShort(), kind = packet.readUnsignedByte();
                int[] target = {packet.readUnsignedShort(), packet.readUnsignedShort(), packet.readUnsignedShort()};
                fields = "cast: book " + book + ", spell " + spell + " on " + (kind == 16 ? "item " + target[2] + " (container " + target[0]
                        + ", slot " + target[1] + ")" : kind == 2 ? "NPC " + target[0] : "kind " + kind);
                break;
            case Client.CLAN_SETTINGS_OPCODE:
                fields = "clan settings: name \"" + packet.readString() + "\", welcome \"" + packet.readString() + "\", forum \""
                        + packet.readString() + "\"";
                break;
            case 60:
                String clan = readText(packet);
                fields = "clan join \"" + clan + "\"";
                clan(session, 0, clan, session.name, 6, 1, 1, 1);
                break;
            case 167:
                int action = packet.readUnsignedByte();
                long name = packet.readLong();
                fields = "clan action " + action + " on " + name + " (" + longToName(name) + ")";
                break;
            case 170:
                fields = "clan message to " + packet.readUnsignedShort() + ": \"" + readText(packet) + "\"";
                break;
            case 190:
                fields = "bank preset: dialog " + packet.readUnsignedByte() + ", preset " + packet.readInt();
                break;
            case 211:
                List<Integer> colours = new ArrayList<>();
                for (int count = packet.readUnsignedByte(); count > 0; count--) {
                    colours.add(packet.readUnsignedShort());
                }
                fields = "cape colours " + colours;
                break;
            case 229:
                fields = "password change (" + packet.readString().length() + ", " + packet.readString().length() + ", "
                        + packet.readString().length() + " characters)";
                break;
            case 244:
                fields = "staff action on \"" + packet.readString() + "\", reason \"" + packet.readString() + "\", action "
                        + packet.readUnsignedByte() + ", temporary " + packet.readUnsignedByte() + ", host " + packet.readUnsignedByte();
                if (packet.offset < packet.buffer.length) {
                    fields += ", " + packet.readUnsignedShort() + "d " + packet.readUnsignedShort() + "h " + packet.readUnsignedShort() + "m";
                }
                break;
            default:
                fields = "";
        }
        print(session.name + ": opcode " + opcode + ", length " + packet.buffer.length + (fields.isEmpty() ? "" : ", " + fields));
    }

    /**
     * Tester commands, typed in the client as "::name arguments".
     */
    private void command(Session session, String command) throws IOException {
        String[] part = command.split(" ", 2);
        switch (part[0]) {
            case "msg":
                session.message(part.length > 1 ? part[1] : "");
                break;
            case "logout":
                session.send(Client.LOGOUT_PACKET, new byte[0]);
                break;
            case "npc": case "move": case "anim": case "hit": case "obj":
                world(session, part[0], part.length > 1 ? part[1].trim().split(" +") : new String[0]);
                break;
            case "open": case "config": case "text": case "items": case "state": case "page":
                interfaceCommand(session, part[0], part.length > 1 ? part[1].split(" ") : new String[0]);
                break;
            case "close":
                session.send(Client.CLOSE_INTERFACES_PACKET, new byte[0]);
                break;
            case "clanmember":
                // ::clanmember id rank name: a member joins the clan chat (or changes rank)
                String[] member = part.length > 1 ? part[1].split(" ", 3) : new String[0];
                if (member.length < 3 || !member[0].matches("\\d+") || !member[1].matches("\\d+")) {
                    session.message("Usage: ::clanmember id rank name");
                    break;
                }
                clan(session, 1, Integer.parseInt(member[0]), Integer.parseInt(member[1]), 0, 0, member[2]);
                break;
            case "clanmsg":
                // ::clanmsg from text: a message in the clan chat
                String[] message = part.length > 1 ? part[1].split(" ", 2) : new String[0];
                clan(session, 2, message.length > 0 ? message[0] : "", message.length > 1 ? message[1] : "");
                break;
            case "clanleave":
                clan(session, 3);
                break;
            case "book":
            case "skill":
                // ::book id shows a spellbook in the magic tab, ::skill id level sets a level.
                try {
                    String[] a = part[1].trim().split(" +");
                    int id = Integer.parseInt(a[0]);
                    if (part[0].equals("book")) {
                        session.send(Client.TAB_INTERFACE_PACKET, new byte[] {(byte) (id >> 8), (byte) id, MAGIC_TAB});
                    } else {
                        session.send(Client.SKILL_PACKET, new byte[] {(byte) id, (byte) Integer.parseInt(a[1])});
                    }
                } catch (RuntimeException e) {
                    session.message("Usage: ::book id, ::skill id level");
                }
                break;
            case "call":
                panelCall(session, part.length > 1 ? part[1].split(" ", 3) : new String[0]);
                break;
            case "stats":
                try {
                    String[] a = part[1].trim().split(" +");
                    session.combatLevel = Integer.parseInt(a[0]);
                    session.specialEnergy = Integer.parseInt(a[1]);
                    stats(session);
                } catch (RuntimeException e) {
                    session.message("Usage: ::stats combatLevel specialEnergy");
                }
                break;
            case "song":
            case "sound":
                // ::song id [loop] plays a song, ::sound id [delay] a sound effect.
                String[] args = part.length > 1 ? part[1].trim().split(" +") : new String[0];
                if (args.length < 1 || !args[0].matches("\\d+")) {
                    session.message("Usage: ::" + part[0] + (part[0].equals("song") ? " <id> [loop]" : " <id> [delay ms]"));
                    break;
                }
                PacketBuffer packet = new PacketBuffer(new byte[4]);
                packet.writeShort(Integer.parseInt(args[0]));
                if (part[0].equals("song")) {
                    packet.writeByte(args.length > 1 && args[1].equals("loop") ? 1 : 0);
                    session.send(Client.SONG_PACKET, Arrays.copyOf(packet.buffer, 3));
                } else {
                    packet.writeShort(args.length > 1 && args[1].matches("\\d+") ? Integer.parseInt(args[1]) : 0);
                    session.send(Client.SOUND_PACKET, packet.buffer);
                }
                break;
            case "timer":
                try {
                    String[] timer = part[1].split(" ");
                    int seconds = Integer.parseInt(timer[1]);
                    session.send(Client.TIMER_PACKET, new byte[] {(byte) Integer.parseInt(timer[0]), (byte) (seconds >> 8), (byte) seconds});
                } catch (RuntimeException e) {
                    session.message("Usage: ::timer id seconds");
                }
                break;
            default:
                session.message("Unknown command: " + part[0]);
        }
    }

    /**
     * The world around the player (see Client, "world"); places are offsets from the player's tile.
     * ::npc id [dx dy] places an NPC and says its index; ::move index dx dy [run] walks it there in
     * at most 9 steps; ::anim index id; ::hit index value [type]; ::obj id dx dy [type [rotation
     * [seconds]]] places an object (type 10 unless given; id -1 takes away; seconds make it go).
     */
    private void world(Session session, String command, String[] words) throws IOException {
        int[] a;
        try {
            a = Arrays.stream(words).filter(word -> !word.equals("run")).mapToInt(Integer::parseInt).toArray();
        } catch (NumberFormatException e) {
            a = new int[0];
        }
        int minimum = command.equals("npc") ? 1 : command.equals("obj") ? 3 : command.equals("move") ? 3 : 2;
        if (a.length < minimum) {
            session.message("Usage: ::npc id [dx dy], ::move index dx dy [run], ::anim index id, ::hit index value [type], ::obj id dx dy [type [rotation [seconds]]]");
            return;
        }
        PacketBuffer packet = new PacketBuffer(new byte[16]);
        if (command.equals("obj")) {
            packet.writeShort(a[0] & 0xffff);
            packet.writeByte(Client.PLAYER_TILE + a[1]);
            packet.writeByte(Client.PLAYER_TILE + a[2]);
            packet.writeByte(a.length > 3 ? a[3] : 10);
            packet.writeByte(a.length > 4 ? a[4] : 0);
            packet.writeShort(a.length > 5 ? a[5] * 50 : 0);
            session.send(Client.OBJECT_PACKET, Arrays.copyOf(packet.buffer, packet.offset));
            return;
        }
        if (command.equals("npc")) {
            int index = session.npcs.size() + 1;
            int[][] around = {{2, 0}, {0, 2}, {-2, 0}, {0, -2}};
            int[] place = a.length > 2 ? new int[] {a[1], a[2]} : around[index % 4];
            session.npcs.put(index, new int[] {Client.PLAYER_TILE + place[0], Client.PLAYER_TILE + place[1]});
            packet.writeShort(index);
            packet.writeShort(a[0]);
            packet.writeByte(Client.PLAYER_TILE + place[0]);
            packet.writeByte(Client.PLAYER_TILE + place[1]);
            session.send(Client.NPC_PACKET, Arrays.copyOf(packet.buffer, packet.offset));
            session.message("NPC " + index + " placed at " + place[0] + "," + place[1]);
            return;
        }
        int[] npc = session.npcs.get(a[0]);
        if (npc == null) {
            session.message("No NPC " + a[0]);
            return;
        }
        packet.writeShort(a[0]);
        if (command.equals("anim")) {
            packet.writeShort(a[1] & 0xffff);
            session.send(Client.NPC_ANIMATION_PACKET, Arrays.copyOf(packet.buffer, packet.offset));
        } else if (command.equals("hit")) {
            packet.writeByte(a.length > 2 ? a[2] : a[1] > 0 ? 1 : 0);
            packet.writeShort(a[1]);
            packet.writeShort(a[1]);
            session.send(Client.NPC_HIT_PACKET, Arrays.copyOf(packet.buffer, packet.offset));
        } else {
            // one step per tile, diagonal while both coordinates differ; faces as Mob.addStep has them
            int[] faces = {5, 6, 7, 3, -1, 4, 0, 1, 2};
            int x = npc[0], y = npc[1];
            int toX = Client.PLAYER_TILE + a[1], toY = Client.PLAYER_TILE + a[2];
            if (Math.max(Math.abs(toX - x), Math.abs(toY - y)) > 9) {
                session.message("Too far: at most 9 steps at a time");
                return;
            }
            int run = Arrays.asList(words).contains("run") ? 8 : 0;
            while (x != toX || y != toY) {
                int dx = Integer.signum(toX - x), dy = Integer.signum(toY - y);
                packet.writeByte(faces[(dy + 1) * 3 + dx + 1] | run);
                x += dx;
                y += dy;
            }
            npc[0] = x;
            npc[1] = y;
            session.send(Client.NPC_STEPS_PACKET, Arrays.copyOf(packet.buffer, packet.offset));
        }
    }

    /**
     * The interface commands: each packet starts with the interface id as a short.
     */
    private void interfaceCommand(Session session, String name, String[] args) throws IOException {
        try {
            PacketBuffer packet = new PacketBuffer(new byte[5000]);
            packet.writeShort(Integer.parseInt(args[0]));
            int opcode;
            if (name.equals("open")) {
                opcode = Client.OPEN_INTERFACE_PACKET;
            } else if (name.equals("config")) {
                opcode = Client.CONFIG_PACKET;
                packet.writeInt(Integer.parseInt(args[1]));
            } else if (name.equals("text")) {
                opcode = Client.INTERFACE_TEXT_PACKET;
                packet.writeInt(Integer.parseInt(args[1]));
                packet.writeString(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
            } else if (name.equals("items")) {
                opcode = Client.INTERFACE_ITEMS_PACKET;
                packet.writeInt(Integer.parseInt(args[1]));
                packet.writeShort((args.length - 2) / 2);
                for (int arg = 2; arg + 1 < args.length; arg += 2) {
                    packet.writeShort(Integer.parseInt(args[arg]));
                    packet.writeInt(Integer.parseInt(args[arg + 1]));
                }
                if (args[0].equals("1688")) {
                    // the equipment: the stat values follow its items
                    session.equipment = IntStream.range(0, (args.length - 2) / 2).map(slot -> Integer.parseInt(args[2 + slot * 2])).toArray();
                    stats(session);
                }
            } else {
                opcode = name.equals("state") ? Client.INTERFACE_STATE_PACKET : Client.INTERFACE_PAGE_PACKET;
                packet.writeByte(Integer.parseInt(args[1]));
            }
            session.send(opcode, Arrays.copyOf(packet.buffer, packet.offset));
        } catch (RuntimeException e) {
            session.message("Usage: ::open id, ::config id value, ::text id hash text, ::items id hash itemId amount ..., ::state id value, ::page id value");
        }
    }

    /**
     * The stat values (Client.STATS_PACKET): the combat level and special energy as set, the
     * weight and the 17 bonuses added up over the equipment's items.
     */
    private static void stats(Session session) throws IOException {
        int[] values = new int[20];
        values[0] = session.combatLevel;
        values[1] = session.specialEnergy;
        for (int item : session.equipment) {
            int[] bonuses = EQUIPMENT.getOrDefault(item, new int[18]);
            values[2] += bonuses[17];
            for (int bonus = 0; bonus < 17; bonus++) {
                values[3 + bonus] += bonuses[bonus];
            }
        }
        PacketBuffer packet = new PacketBuffer(new byte[values.length * 2]);
        for (int value : values) {
            packet.writeShort(value);
        }
        session.send(Client.STATS_PACKET, packet.buffer);
    }

    /**
     * A clan chat packet (Client.CLAN_PACKET): its kind, then the fields in order, Strings as
     * strings, Integers as shorts where the client reads a short (the ids), else bytes.
     */
    private static void clan(Session session, int kind, Object... fields) throws IOException {
        PacketBuffer packet = new PacketBuffer(new byte[255]);
        packet.writeByte(kind);
        for (int field = 0; field < fields.length; field++) {
            if (fields[field] instanceof String) {
                packet.writeString((String) fields[field]);
            } else if (kind == 0 && field == fields.length - 1 || kind == 1 && field == 0) {
                packet.writeShort((Integer) fields[field]);
            } else {
                packet.writeByte((Integer) fields[field]);
            }
        }
        session.send(Client.CLAN_PACKET, Arrays.copyOf(packet.buffer, packet.offset));
    }

    /**
     * A name the client sent as a number (Client.nameToLong).
     */
    private static String longToName(long value) {
        StringBuilder name = new StringBuilder();
        for (; value > 0; value /= 37) {
            int c = (int) (value % 37);
            name.insert(0, c == 0 ? ' ' : c <= 26 ? (char) ('a' + c - 1) : (char) ('0' + c - 27));
        }
        return name.toString();
    }

    /**
     * ::call id method [arg|arg|...]: a panel's own method with its arguments (packet 241), e.g.
     * ::call 65 addKill 1|Giant rat|12, ::call 57 addRankedEntry Magic|2|3, ::call 27 setName Bob.
     */
    private void panelCall(Session session, String[] words) throws IOException {
        if (words.length < 2 || !words[0].matches("\\d+")) {
            session.message("Usage: ::call id method [arg|arg|...]");
            return;
        }
        String[] args = words.length > 2 ? words[2].split("\\|") : new String[0];
        PacketBuffer packet = new PacketBuffer(new byte[5000]);
        packet.writeShort(Integer.parseInt(words[0]));
        packet.writeString(words[1]);
        packet.writeByte(args.length);
        for (String arg : args) {
            packet.writeString(arg.trim());
        }
        session.send(Client.PANEL_CALL_PACKET, Arrays.copyOf(packet.buffer, packet.offset));
    }

    /**
     * Text written with TextEncoder: UTF-8 up to the byte 0xFF.
     */
    private static String readText(PacketBuffer packet) {
        int start = packet.offset;
        while (packet.buffer[packet.offset] != -1) {
            packet.offset++;
        }
        return new String(packet.buffer, start, packet.offset++ - start, StandardCharsets.UTF_8);
    }

    private static final class Session {
        final Socket socket;
        final String name;
        final IsaacRandom outCipher;
        /** The NPCs placed for this player by index: their tile. */
        final Map<Integer, int[]> npcs = new HashMap<>();
        /** The stat values set with ::stats, and the item ids last put in the equipment (1688). */
        int combatLevel = 3, specialEnergy = 100;
        int[] equipment = new int[0];

        Session(Socket socket, String name, IsaacRandom outCipher) {
            this.socket = socket;
            this.name = name;
            this.outCipher = outCipher;
        }

        void message(String text) throws IOException {
            PacketBuffer packet = new PacketBuffer(new byte[text.length() + 1]);
            packet.writeString(text);
            send(Client.MESSAGE_PACKET, packet.buffer);
        }

        void chat(String from, String text) throws IOException {
            PacketBuffer packet = new PacketBuffer(new byte[from.length() + text.length() + 2]);
            packet.writeString(from);
            packet.writeString(text);
            send(Client.CHAT_PACKET, packet.buffer);
        }

        /**
         * The opcode hidden with the next cipher value, a length byte (or short) when the
         * client's ShiftTable says so, then the payload.
         */
        synchronized void send(int opcode, byte[] payload) throws IOException {
            PacketBuffer packet = new PacketBuffer(new byte[payload.length + 3]);
            packet.cipher = outCipher;
            boolean framed = ShiftTable.SHIFT_TABLE[opcode] == -1;
            if (framed) {
                packet.writeOpcodeFrame(opcode);
            } else {
                packet.writeOpcode(opcode);
            }
            if (ShiftTable.SHIFT_TABLE[opcode] == -2) {
                packet.writeShort(payload.length);
            }
            packet.writeBytesRange(payload, payload.length, 0);
            if (framed) {
                packet.endOpcodeFrame();
            }
            socket.getOutputStream().write(packet.buffer, 0, packet.offset);
        }
    }
}
