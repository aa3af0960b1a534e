package src.netutil;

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

    /**
     * The time to open a TCP connection to host:port in milliseconds, -1 when it fails.
     */
    public static long measureLatency(String host, int port, int timeout) {
        return LatencyProbe.connectLatency(new LatencyProbe(0, port, host, host, true, false, 0), timeout);
    }
}
