package src.netutil;

import java.util.List;

import src.data.ItemDef;
import src.g.render.Widget;
import src.net2.LatencyProbe;

/**
 * Small helpers for error reporting.
 */
public final class ItemTweaks {

    /**
     * The throwable and its stack frames, one per line.
     */
    public static String compactStackTrace(Throwable t) {
        StringBuilder text = new StringBuilder(String.valueOf(t));
        for (StackTraceElement element : t.getStackTrace()) {
            text.append("\n at ").append(element);
        }
        return text.toString();
    }

    public static void logCompactTrace(Throwable t) {
        System.err.println(compactStackTrace(t));
    }

    /** Set once the textures are prepared (TextureFinishTask). */
    public static int fetchCount;

    /**
     * Adds the items the client defines itself, ahead of the server's item files, to the list
     * ItemDef.getItem looks in first. The client defines none of its own yet.
     */
    public static void addDefaultItems(List items) {
    }

    /**
     * The client's own changes to a decoded item, applied last. It has none yet.
     */
    public static void applyItemOverride(int id, ItemDef item) {
    }

    /**
     * The time to open a TCP connection to host:port in milliseconds, -1 when it fails.
     */
    public static long measureLatency(String host, int port, int timeout) {
        return LatencyProbe.connectLatency(new LatencyProbe(0, port, host, host, true, false, 0), timeout);
    }

    /**
     * The eleven worn-slot frames ("miscgraphics") of an equipment panel, laid out in a 148 by 194
     * container: head, then cape, amulet and ammo, weapon, body and shield, legs, then hands, feet
     * and ring (the layout of the equipment bonuses screen).
     */
    public static void loadMiscGraphics(Widget container) {
        int[][] frames = {{54, 0}, {13, 39}, {54, 39}, {95, 39}, {0, 78}, {54, 78}, {108, 78}, {54, 118}, {0, 158},
            {54, 158}, {108, 158}};
        for (int[] frame : frames) {
            container.addSprite(frame[0], frame[1], "miscgraphics", 0);
        }
    }
}
