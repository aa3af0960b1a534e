package src.emoticon;

import src.Client;
import src.text.TextUtil;

/**
 * Enumeration of all available emoticons and their internal representations.
 */
public enum Emoticon {

    /**
     * Codes run from 0 to 41 in declaration order. fromCode indexes values() by code, so each code
     * must equal its ordinal when entries are added or reordered.
     */
    HAPPY(0, ":)", "haha"), LOVE(1, "<3", "love"), BLINK_EYES(2, ";)",
    "blink"), BIG_SMILE(3, ":D", "laugh"), SAD(4, ":(", "sad"), ASHAMED(5,
    		":$", "shame"), COOL(6, "B-)",
            "cool"), TONGUE(7, ":P", "tongue"), SURPRISE(8, ":O", "surprise"), WORRY(
            9, ":&", "worry"), CRY(10, ";(", "cry"), SILENCE(11, "-(",
            "silence"), HURR(12, ":hurr:", "hurr"), PIRATE(13, "P-)",
            "pirate"), TROLL(14, ":troll:", "troll"), FACEPALM(15, ":fp:",
            "facepalm"), WHISTLE(16, ":-\"", "whistle"), PEACE(17, ":v:",
            "peace"), NEUTRAL(18, "-.-", "neutral"), ROLL_EYES(19, "8-)",
            "rolleyes"), SLEEPY(20, "zzz", "sleepy"), THUMBS_UP(21, ":thumbs:",
            "thumbs"), PEACE2(22, ":v2:", "peace2"), CLAPS(23, ":claps:",
            "claps"), LMAO(24, ":lmao:", "lmao"), SATISFIED(25, ":sat:",
            "satisfied"), ARROGANT(26, ":arr:", "arrogant"), SCREAM(27,
            ":scream:", "scream"), ANGRY(28, ":angry:", "angry"), OOPS(29,
            ":oops:", "oops"), DEPRESSED(30, ":depress:", "depress"), SWEAT(31,
            ":sweat:", "sweat"), COLD_SWEAT(32, ":csweat:", "cold sweat"), BLUSHING(
            33, ":blush:", "blushing"), TEARS(34, ":tears:", "tears"), ROLL(35,
            ":roll:", "roll"), STRESSED(36, ":stress:", "stressed"), MAD(37,
            ":mad:", "mad"), SICK(38, ":sick:", "sick"), SANTA(39, ":santa:",
            "santa"), MESS(40, ":s:", "mess"), ANNOYED(41, ":annoy:", "annoyed");

    /** The cached length of the values() array. */
    private static int cachedCount = -1;

    /** The unique numeric code for this emoticon. */
    private final int code;

    /** The symbol wrapped in guillemets (e.g., "»:)«"). */
    private final String command;

    /** The bracketed representation (e.g., "[haha]"). */
    private final String bracketed;

    /** The text symbol of this emoticon (e.g., ":)"). */
    private final String text;

    /**
     * Private constructor for emoticon enum values.
     *
     * @param id
     *            unique emoticon ID
     * @param code
     *            text emoticon code (e.g., ":)")
     * @param tag
     *            tag used in the bracketed form (e.g., "haha")
     */
    private Emoticon(int id, String code, String tag) {
        this.code = id;
        // codeOf matches only this guillemet-wrapped form.
        command = "»" + code + "«";
        bracketed = "[" + tag + "]";
        text = code;
    }

    /**
     * Replaces emoticon text in the given input string with their symbolic
     * representations.
     *
     * @param input
     *            the original input string
     * @param player
     *            when true, standalone words are not converted
     * @return the transformed string with emoticons replaced
     */
    public static String replaceEmoticons(String input, boolean player) {
        // For each emoticon exactly one branch runs. The "[symbol]" form is handled only when word
        // mode is off or player is true.
        for (Emoticon emoticon : Emoticon.values()) {
            if (input.contains(emoticon.bracketed)) {
                input = input.replace(emoticon.bracketed, emoticon.command);
            } else if (Client.wordEmoticons && !player) {
                // pos tracks where each word starts in the changing input. For "hi :) x", ":)"
                // starts at 3 and becomes "»:)«", so "x" is found at 3 + 4 + 1 = 8. Double spaces
                // yield empty words that still add 1.
                String[] words = input.split(" ");
                int pos = 0;
                for (int i = 0; i < words.length; i++) {
                    // The match ignores case, so ":d" matches ":D".
                    if (words[i].equalsIgnoreCase(emoticon.text)) {
                        input = TextUtil.replaceRange(input, emoticon.command, pos, pos + words[i].length());
                        pos += emoticon.command.length() + 1;
                    } else {
                        pos += words[i].length() + 1;
                    }
                }
            } else {
                if (input.contains("[" + emoticon.text + "]")) {
                    input = input.replace("[" + emoticon.text + "]", emoticon.command);
                }
            }
        }
        return input;
    }

    /**
     * Returns the command string for this emoticon.
     */
    public final String getCommand() {
        return command;
    }

    /**
     * Returns the bracketed representation for this emoticon.
     */
    public final String getBracketed() {
        return bracketed;
    }

    /**
     * Returns the text-based representation for this emoticon.
     */
    public final String getText() {
        return text;
    }

    /**
     * Finds the numeric emoticon code for the given input string.
     *
     * @param input
     *            the emoticon command string to look up
     * @return the emoticon code, or -1 if not found
     */
    public static int codeOf(String input) {
        for (Emoticon emoticon : values()) {
            // A bare ":)" returns -1; the argument must include the guillemets.
            if (emoticon.command.equalsIgnoreCase(input)) {
                return emoticon.code;
            }
        }
        return -1;
    }

    /**
     * Returns the emoticon associated with the given numeric code.
     *
     * @param code
     *            the emoticon ID
     * @return the matching emoticon, or {@code null} if not found
     */
    public static Emoticon fromCode(int code) {
        // The bounds check keeps values()[code] from throwing.
        if (code >= getLength() || code < 0) {
            return null;
        }
        return values()[code];
    }

    /**
     * Returns the total number of emoticons defined.
     *
     * @return the count of emoticons
     */
    public static int getLength() {
        if (cachedCount != -1) {
            return cachedCount;
        }
        // values() builds a new array on every call. Racing callers store the same count.
        return cachedCount = Emoticon.values().length;
    }
}
