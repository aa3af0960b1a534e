package src.client;

import src.crypto.CryptoHelper;

public final class AppPaths extends CryptoHelper {
    public static String SETTING_ONE = decrypt("");
    public static String SETTING_TWO = decrypt("");
    public static String SETTING_THREE = decrypt("");
    public static String SETTING_FOUR = decrypt("");
    public static final byte[] EMPTY_BYTES = new byte[]{};

    static {
        decrypt("");
    }

    public static String getCacheDirectory() {
        if (!System.getProperty("os.name").toLowerCase().contains("mac"))
            return System.getenv(decrypt("")) + "/.ExampleCache" + "/";
        else
            return System.getProperty("user.home") + "/Library/Caches/" + "/.ExampleCache" + "/";
    }

    public static String getDataDirectory() {
        return getCacheDirectory();
    }

    public static String getOsName() {
        return System.getProperty("os.name");
    }

    public static String resolve(String x) {
        return encrypt(x);
    }

    public static String emptyString() {
        return new String(new byte[]{});
    }

    public static String emptyText() {
        byte[] emptyArray = {};
        return new String(emptyArray);
    }

    public static String emptyBytesText() {
        byte[] emptyBytes = {};
        return new String(emptyBytes);
    }

    public static int getIntValue() {
        return Integer.parseInt(decrypt(""));
    }

    public static String readString() {
        return decrypt("");
    }
}
