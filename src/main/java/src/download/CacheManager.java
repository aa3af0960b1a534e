package src.download;

/**
 * Error reports of the client's data code, written to the console log.
 */
public final class CacheManager {
    public static boolean dataSent;

    public static void reportError(String message) {
        System.out.println("Error: " + message);
    }
}
