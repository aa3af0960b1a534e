package src.text;

public final class TextUtil {

    /**
     * The text with [start, end) replaced by replacement.
     */
    public static String replaceRange(String text, String replacement, int start, int end) {
        return text.substring(0, start) + replacement + text.substring(end);
    }
}
