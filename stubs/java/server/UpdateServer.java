package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sound.midi.InvalidMidiDataException;

import src.emoticon.Emoticon;
import src.g.d.charm.spell.AncientSpell;
import src.g.d.charm.spell.LunarSpell;
import src.g.d.charm.spell.Spell;
import src.g.d.charm.spell.SpellData;

/**
 * STAND-IN for the game's update server, which is not part of this project. At start it builds
 * the client's archives (zips of named files) from a small data set: items, NPCs and objects with
 * names and options, the other definition tables the client unpacks, two sound effects, a title
 * image, textures, the media sprites (placeholder emoticons and chat icons among them) and the
 * cache interfaces (the inventory and equipment item containers). On its loopback port
 * (server.update.port, default 43595)
 * each connection asks one thing: byte 0 for the CRC table (a CRC32 per archive index, 0 for
 * none), byte 1 and an archive index, or byte 2 and a music track id (the MIDI files of
 * MidiTracks); the answer is a 4-byte length (-1: no such archive) and the bytes. It prints each
 * thing it sends.
 */
public final class UpdateServer implements Runnable {

    /** The archives by index, with their names. */
    private final Map<Integer, byte[]> archives = new LinkedHashMap<>();
    private final Map<Integer, String> names = new LinkedHashMap<>();
    private final ServerSocket socket;
    /** How many archives it has sent. */
    public final AtomicInteger archivesSent = new AtomicInteger();

    public UpdateServer(int port) throws IOException {
        add(1, "title", zip("title.dat", titleImage()));
        add(2, "config", configArchive());
        add(3, "interface", zip("data", interfaceData()));
        add(4, "media", mediaArchive());
        add(5, "versionlist", zip("model_index", modelIndex()));
        add(6, "textures", zip("0.png", png(pattern(64, 0x6b4f2a, 0x4a3519)), "1.png", png(pattern(64, 0x5a5a5a, 0x3c3c3c))));
        add(8, "sounds", zip("sounds.dat", sounds()));
        add(9, "graphics", zip("logo.png", png(pattern(32, 0xc8a000, 0x806000))));
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        new UpdateServer(Integer.getInteger("server.update.port", 43595)).start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public UpdateServer start() {
        new Thread(this, "update-server").start();
        System.out.println("[update] serving " + archives.size() + " archives on port " + getPort());
        return this;
    }

    public void close() throws IOException {
        socket.close();
    }

    private void add(int index, String name, byte[] archive) {
        archives.put(index, archive);
        names.put(index, name);
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                DataInputStream in = new DataInputStream(client.getInputStream());
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                int type = in.readUnsignedByte();
                int index = in.readUnsignedByte();
                if (type == 0) {
                    out.writeInt(16 * 4);
                    for (int i = 0; i < 16; i++) {
                        out.writeInt(archives.containsKey(i) ? crc(archives.get(i)) : 0);
                    }
                    System.out.println("[update] sent the CRC table");
                } else if (type == 2 && index < MidiTracks.count()) {
                    byte[] track = MidiTracks.build(index);
                    out.writeInt(track.length);
                    out.write(track);
                    System.out.println("[update] sent music track " + index + " (" + track.length + " bytes)");
                } else if (type == 1 && archives.containsKey(index)) {
                    byte[] archive = archives.get(index);
                    out.writeInt(archive.length);
                    out.write(archive);
                    archivesSent.incrementAndGet();
                    System.out.println("[update] sent archive " + index + " \"" + names.get(index) + "\" (" + archive.length + " bytes)");
                } else {
                    out.writeInt(-1);
                    System.out.println("[update] no archive " + index);
                }
                out.flush();
            } catch (IOException | InvalidMidiDataException e) {
                if (!socket.isClosed()) {
                    System.out.println("[update] " + e);
                }
            }
        }
    }

    private static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    // ---- the data set ----

    private static byte[] configArchive() {
        // Items: name, model, inventory options (opcodes 30-34), ground options (35-39), value.
        Object[][] items = {
                {"Dwarf remains", 2000, new String[] {null, null, null, null, "Drop"}, 1},
                {"Bronze sword", 2001, new String[] {null, "Wield", null, null, "Drop"}, 26},
                {"Lobster", 2002, new String[] {"Eat", null, null, null, "Drop"}, 150},
                {"Coins", 2003, new String[] {null, null, null, null, "Drop"}, 1},
        };
        Rec[] obj = new Rec[items.length];
        // the runes the spells take (ids 554-566, the 718 items), the ids between them left empty
        String[] runes = {"Fire", "Water", "Air", "Earth", "Mind", "Body", "Death", "Nature", "Chaos", "Law", "Cosmic", "Blood", "Soul"};
        Rec[] obj718 = new Rec[554 + runes.length];
        for (int id = 0; id < items.length; id++) {
            obj[id] = item(items[id], false);
            obj718[id] = item(items[id], true);
        }
        obj718[items.length] = item(new Object[] {"Armadyl crossbow", 70000, new String[] {null, "Wield", null, null, "Drop"}, 100000}, true);
        for (int id = items.length + 1; id < obj718.length; id++) {
            obj718[id] = id < 554 ? new Rec() : item(new Object[] {runes[id - 554] + " rune", 2003, new String[] {null, null, null, null, "Drop"}, 4}, true);
        }

        Rec[] npcs = {
                npc("Man", new int[] {3000, 3001}, new String[] {"Talk-to", "Attack", null, null, null}, 1, 1),
                npc("Guard", new int[] {3002}, new String[] {null, "Attack", null, "Pickpocket", null}, 1, 1),
                npc("Banker", new int[] {3003}, new String[] {"Talk-to", null, "Bank", null, null}, 1, 0),
                // no form of its own: the Man or the Guard by varbit 0 (bits 0-3 of config 0), else none
                new Rec().b(106).s(0).s(65535).b(1).s(0).s(1).b(0),
        };
        Rec[] locs = {
                loc("Tree", 4000, 2, 2, new String[] {"Chop down", null, null, null, null}),
                loc("Door", 4001, 1, 1, new String[] {"Open", null, null, null, null}),
                loc("Bank booth", 4002, 1, 1, new String[] {null, "Bank", "Collect", null, null}),
        };

        Rec npcAnims = new Rec();
        // stand 808 / walk 819, run 824; then stand 1434 (the client shows 1433) / walk 1660.
        npcAnims.b(1).s(808).s(819).b(5).s(824).b(0);
        npcAnims.b(1).s(1434).s(1660).b(0);

        Rec seq = new Rec().s(2);
        seq.b(1).b(3).s(0).s(1).s(2).s(4).s(4).s(6).b(2).s(1).b(5).b(1).b(0);
        seq.b(1).b(2).s(3).s(4).s(5).s(5).b(3).b(2).b(1).b(2).b(0);
        Rec spotAnims = new Rec().s(1);
        spotAnims.b(1).i(5000).b(2).i(0).b(4).s(128).b(5).s(128).b(0);
        Rec varbits = new Rec().s(2).s(0).b(0).b(3).s(0).b(4).b(7);
        Rec overlays = new Rec().s(2).b(1).i(0x3c7a2c).b(0).b(1).i(0x6b4f2a).b(2).b(0).b(0);
        Rec textures = new Rec().s(2).i(0x5b4121).b(0).i(0x4b4b4b).b(0);
        Rec frameGroups = new Rec().s(1).s(0).s(3);
        Rec skins = new Rec().s(1).s(2).s(0).s(1).s(2).s(1).s(0).s(1).s(2);
        Rec icons = new Rec().s(0).s(1).s(2);

        return zip("obj.idx", index(obj), "obj.dat", join(obj), "obj718.idx", index(obj718), "obj718.dat", join(obj718),
                "npc.idx", index(npcs), "npc.dat", join(npcs), "loc.idx", index(locs), "loc.dat", join(locs),
                "npcanim.idx", new byte[4], "npcanim.dat", npcAnims.bytes(), "seq.dat", seq.bytes(),
                "spotanim.dat", spotAnims.bytes(), "varbit.dat", varbits.bytes(), "flo.dat", overlays.bytes(),
                "textures.dat", textures.bytes(), "framegroups.dat", frameGroups.bytes(), "skins.dat", skins.bytes(),
                "iconsdef.dat", icons.bytes());
    }

    /** An item record; the 718 format has four-byte model ids. Ends open: the caller adds 0. */
    private static Rec item(Object[] item, boolean format718) {
        Rec r = new Rec().b(1);
        if (format718) {
            r.i((Integer) item[1]);
        } else {
            r.s((Integer) item[1]);
        }
        r.b(2).str((String) item[0]).b(4).s(1200).b(12).i((Integer) item[3]);
        String[] options = (String[]) item[2];
        for (int slot = 0; slot < 5; slot++) {
            if (options[slot] != null) {
                r.b(30 + slot).str(options[slot]);
            }
        }
        r.b(37).str("Take");
        if (item[0].equals("Coins")) {
            r.b(11);
        }
        return r.b(0);
    }

    private static Rec npc(String name, int[] models, String[] actions, int size, int animations) {
        Rec r = new Rec().b(1).b(models.length);
        for (int model : models) {
            r.s(model);
        }
        r.b(2).str(name).b(12).b(size);
        for (int slot = 0; slot < 5; slot++) {
            if (actions[slot] != null) {
                r.b(30 + slot).str(actions[slot]);
            }
        }
        return r.b(95).s(animations).b(0);
    }

    private static Rec loc(String name, int model, int width, int height, String[] actions) {
        Rec r = new Rec().b(3).b(1).s(model).b(2).str(name).b(14).b(width).b(15).b(height);
        for (int slot = 0; slot < 5; slot++) {
            if (actions[slot] != null) {
                r.b(30 + slot).str(actions[slot]);
            }
        }
        return r.b(0);
    }

    /** The model ids the definitions name. */
    private static byte[] modelIndex() {
        Rec r = new Rec();
        for (int model : new int[] {2000, 2001, 2002, 2003, 3000, 3001, 3002, 3003, 4000, 4001, 4002, 5000}) {
            r.s(model);
        }
        return r.bytes();
    }

    /**
     * Two sound effects: 0 a beep (square wave, 880 Hz, 200 ms, fading out); 1 a swoosh (noise
     * falling from 2000 Hz to 300 Hz, 400 ms, through a filter with one pole pair).
     */
    private static byte[] sounds() {
        Rec r = new Rec().s(2);
        r.s(0).b(1).s(200).s(0);
        envelope(r, 1, 880, 880, 0, 65535);
        envelope(r, 0, 0, 0, 0, 65535, 65535, 0);
        r.b(0).b(1).b(100).s(0).s(0).s(0).b(0).b(0).b(0);
        r.s(1).b(1).s(400).s(0);
        envelope(r, 4, 2000, 300, 0, 0, 65535, 65535);
        envelope(r, 0, 0, 0, 0, 0, 8000, 65535, 65535, 0);
        r.b(0).b(1).b(80).s(0).s(0).s(40).b(30).b(0).b(1).s(6000).s(6000);
        r.s(8000).s(20000).s(58000).s(60000);
        envelope(r, 0, 0, 0, 0, 0, 65535, 65535);
        return r.bytes();
    }

    /** An envelope: waveform, start, end, then time/level pairs. */
    private static void envelope(Rec r, int waveform, int start, int end, int... points) {
        r.b(waveform).i(start).i(end).b(points.length / 2);
        for (int point : points) {
            r.s(point);
        }
    }

    private static byte[] mediaArchive() {
        Object[] entries = {
                "Cursor/0.png", png(pattern(16, 0xffffff, 0x000000)),
                "Cursor/1.png", png(pattern(16, 0xffd700, 0x000000)),
                "Line/0.png", png(solid(32, 2, 0x5c5042)),
                "Line/1.png", png(solid(2, 32, 0x5c5042)),
                "WindowBackground/0.png", png(solid(32, 32, 0x3e3529)),
                "CheckBox/19.png", png(checkBox(12, false)),
                "CheckBox/20.png", png(checkBox(12, true)),
                "CheckBox/0.png", png(checkBox(14, false)),
                "CheckBox/1.png", png(checkBox(14, true)),
                "CheckBox/4.png", png(glyph(14, 0xd02020, 'x')),
                "CheckBox/5.png", png(glyph(14, 0x20c020, 'v')),
                "Scroll/1.png", png(solid(460, 310, 0xd8c8a0)),
                // the client options' ticks (41) show frame 1 at value 0 and are on at 1 (frame 0)
                "SelectButton/0.png", png(checkBox(18, true)),
                "SelectButton/1.png", png(checkBox(18, false)),
                "Cursor/82.png", png(pointer(0x7fd4ff)),
                "Cursor/289.png", png(pointer(0xff981f)),
                "Dropdown/0.png", png(glyph(18, 0x80786d, 'v')),
                "Dropdown/1.png", png(glyph(18, 0xebe0bc, 'v')),
                "Dropdown/2.png", png(glyph(18, 0x80786d, '^')),
                "Dropdown/3.png", png(glyph(18, 0xebe0bc, '^')),
                "CloseButton/0.png", png(glyph(20, 0x80786d, 'x')),
                "CloseButton/1.png", png(glyph(20, 0xebe0bc, 'x')),
        };
        Object[] all = new Object[entries.length + 2 * 6];
        System.arraycopy(entries, 0, all, 0, entries.length);
        for (int rank = 0; rank < 6; rank++) {
            all[entries.length + rank * 2] = "ClanChat/" + rank + ".png";
            all[entries.length + rank * 2 + 1] = png(pattern(8, 0xffff00 - rank * 0x202000, 0x000000));
        }
        List<Object> withSpells = new ArrayList<>(List.of(all));
        withSpells.addAll(spellArt());
        // Plain placeholders: each emoticon (by code) its number on yellow, chat icons 0-9 theirs on blue.
        for (int code = 0; code < Emoticon.values().length; code++) {
            withSpells.addAll(List.of("Emoticons/" + code + ".png", png(letters(solid(14, 14, 0xffd040), "" + code, 0x000000))));
        }
        for (int icon = 0; icon < 10; icon++) {
            withSpells.addAll(List.of("ChatIcons/" + icon + ".png", png(letters(solid(12, 12, 0x3060d0), "" + icon, 0xffffff))));
        }
        return zip(withSpells.toArray());
    }

    /**
     * The spellbooks' art: for each spell of the three books an enabled icon (its initials on its
     * category's colour) and a grey disabled one, by ordinal under the book's sprite names; the
     * "SpellInterface" bottom bar (0) and the letters over its buttons (4 defensive casting, 5-8
     * the filters, 9-11 the sorts).
     */
    private static List<Object> spellArt() {
        List<Object> art = new ArrayList<>();
        int[] colours = {0x2a4a8c, 0x8c2a1a, 0x2a7a3a, 0x8c7a1a};
        for (SpellData[] book : new SpellData[][] {Spell.values(), AncientSpell.values(), LunarSpell.values()}) {
            for (SpellData spell : book) {
                String initials = "";
                for (String word : spell.getName().split("[ -]+")) {
                    initials += initials.length() < 3 ? word.substring(0, 1) : "";
                }
                art.addAll(List.of(spell.getEnabledKey() + "/" + spell.ordinal() + ".png",
                        png(letters(solid(24, 24, colours[spell.getSpellType().ordinal()]), initials, 0xffffff)),
                        spell.getDisabledKey() + "/" + spell.ordinal() + ".png", png(letters(solid(24, 24, 0x3a3a3a), initials, 0x808080))));
            }
        }
        art.addAll(List.of("SpellInterface/0.png", png(solid(186, 30, 0x2e2b23))));
        for (int icon = 4; icon < 12; icon++) {
            art.addAll(List.of("SpellInterface/" + icon + ".png", png(letters(new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB),
                    "DCTMSLCT".substring(icon - 4, icon - 3), 0xffffff))));
        }
        return art;
    }

    /** The text drawn centred on the image. */
    private static BufferedImage letters(BufferedImage image, String text, int rgb) {
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.setFont(new Font("Dialog", Font.BOLD, 10));
        g.drawString(text, (image.getWidth() - g.getFontMetrics().stringWidth(text)) / 2, image.getHeight() / 2 + 4);
        g.dispose();
        return image;
    }

    /**
     * The cache interfaces: a short count, each interface's short id and int offset in the file,
     * then the interfaces (short id, byte type, byte action type, short width and height; an item
     * container then has its two slot gaps and its menu actions, a count byte then texts ending
     * with byte 10). Inventory 3214 is 4 by 7 slots, equipment 1688 3 by 5.
     */
    private static byte[] interfaceData() {
        Object[][] containers = {{3214, 4, 7, 10, 4, new String[] {"Use", "Drop"}}, {1688, 3, 5, 20, 5, new String[] {"Remove"}}};
        Rec[] records = new Rec[containers.length];
        for (int i = 0; i < containers.length; i++) {
            Object[] c = containers[i];
            String[] actions = (String[]) c[5];
            records[i] = new Rec().s((int) c[0]).b(2).b(0).s((int) c[1]).s((int) c[2]).b((int) c[3]).b((int) c[4]).b(actions.length);
            for (String action : actions) {
                records[i].out.writeBytes(action.getBytes(StandardCharsets.ISO_8859_1));
                records[i].b(10);
            }
        }
        Rec data = new Rec().s(records.length);
        int offset = 2 + 6 * records.length;
        for (int i = 0; i < records.length; i++) {
            data.s((int) containers[i][0]).i(offset);
            offset += records[i].bytes().length;
        }
        Rec[] file = new Rec[records.length + 1];
        file[0] = data;
        System.arraycopy(records, 0, file, 1, records.length);
        return join(file);
    }

    private static byte[] titleImage() {
        BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x1b2a3a), 0, 503, new Color(0x05080c)));
        g.fillRect(0, 0, 765, 503);
        g.setColor(new Color(0xc8a000));
        g.setFont(new Font("Serif", Font.BOLD, 48));
        g.drawString("Welcome", 765 / 2 - g.getFontMetrics().stringWidth("Welcome") / 2, 100);
        g.dispose();
        return png(image);
    }

    private static BufferedImage pattern(int size, int light, int dark) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, 0xff000000 | ((x / 4 + y / 4) % 2 == 0 ? light : dark));
            }
        }
        return image;
    }

    /** A tick box: a dark square with a light border, an orange square inside when ticked. */
    /** A dark square with a glyph in the colour: 'v' or '^' an arrow head, 'x' a cross. */
    private static BufferedImage glyph(int size, int rgb, char shape) {
        BufferedImage image = solid(size, size, 0x2e2b26);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        int m = size / 4;
        if (shape == 'x') {
            g.drawLine(m, m, size - 1 - m, size - 1 - m);
            g.drawLine(m, size - 1 - m, size - 1 - m, m);
        } else {
            int tip = shape == 'v' ? size - 1 - m : m;
            g.fillPolygon(new int[] {m, size - m, size / 2}, new int[] {size - tip, size - tip, tip}, 3);
        }
        g.dispose();
        return image;
    }

    /** A mouse pointer in the colour, its tip at the top left. */
    private static BufferedImage pointer(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillPolygon(new int[] {0, 0, 4, 7, 9, 6, 11}, new int[] {0, 14, 10, 15, 14, 9, 9}, 7);
        g.setColor(Color.BLACK);
        g.drawPolygon(new int[] {0, 0, 4, 7, 9, 6, 11}, new int[] {0, 14, 10, 15, 14, 9, 9}, 7);
        g.dispose();
        return image;
    }

    private static BufferedImage checkBox(int size, boolean ticked) {
        BufferedImage image = solid(size, size, 0x2b2419);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xb8a888));
        g.drawRect(0, 0, size - 1, size - 1);
        if (ticked) {
            g.setColor(new Color(0xff981f));
            g.fillRect(3, 3, size - 6, size - 6);
        }
        g.dispose();
        return image;
    }

    private static BufferedImage solid(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, 0xff000000 | rgb);
            }
        }
        return image;
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A zip of (name, bytes) pairs. */
    private static byte[] zip(Object... entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int i = 0; i < entries.length; i += 2) {
                    ZipEntry entry = new ZipEntry((String) entries[i]);
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write((byte[]) entries[i + 1]);
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The index of records: each record's size as an unsigned short. */
    private static byte[] index(Rec[] records) {
        Rec index = new Rec();
        for (Rec record : records) {
            index.s(record.bytes().length);
        }
        return index.bytes();
    }

    private static byte[] join(Rec[] records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Rec record : records) {
            out.writeBytes(record.bytes());
        }
        return out.toByteArray();
    }

    /** A record written big-endian, strings 0-terminated. */
    private static final class Rec {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Rec b(int value) {
            out.write(value);
            return this;
        }

        Rec s(int value) {
            return b(value >> 8).b(value);
        }

        Rec i(int value) {
            return s(value >> 16).s(value);
        }

        Rec str(String text) {
            out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
            return b(0);
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
