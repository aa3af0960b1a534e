package src.netutil;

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
}
