package src.crypto;

/**
 * Base of AppPaths. Hidden strings stay hidden: both directions hand back what they get.
 */
public class CryptoHelper {

    public static String decrypt(String text) {
        return text;
    }

    public static String encrypt(String text) {
        return text;
    }
}
