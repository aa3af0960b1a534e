package src.loading;

import src.Client;

/**
 * The stages of the client's loading, in the order they complete, and what the loading screen
 * shows: the percent done and the text of the current stage.
 */
public final class LoadingTracker {

    public static final int TITLE_SCREEN = 0;
    public static final int HD_GRAPHICS = 1;
    public static final int LD_GRAPHICS = 2;
    public static final int CONFIG_STAGE = 3;
    public static final int SOUNDS = 4;
    public static final int TEXTURE_ARCHIVE = 5;
    public static final int MEDIA = 6;
    public static final int SPRITES = 7;
    public static final int ARCHIVES = 8;
    public static final int TEXTURES = 9;
    public static final int INTERFACES = 10;
    public static final int MUSIC = 11;

    private static final String[] NAMES = {"title screen", "HD graphics", "LD graphics", "config",
            "sound effects", "textures", "media", "sprites", "archives", "textures", "interfaces", "music"};
    private static final String[] DONE = {"Loaded", "Loaded", "Loaded", "Loaded", "Loaded", "Loaded",
            "Unpacked", "Loaded", "Unpacked", "Prepared", "Loaded", "Started"};
    private static final int[] PERCENTS = {20, 25, 30, 40, 55, 60, 61, 62, 63, 64, 80, 90};

    /** The tracker of the client that is loading: complete() reports to it. */
    private static LoadingTracker current;

    private final Client client;

    public LoadingTracker(Client client) {
        this.client = client;
        current = this;
    }

    public void begin(int stage) {
        setProgress(PERCENTS[stage], "Loading " + NAMES[stage]);
    }

    public void setProgress(int percent, String text) {
        client.loadingText = text;
        client.loadingPercent = percent;
    }

    public static void complete(int stage) {
        if (current != null) {
            current.setProgress(PERCENTS[stage], DONE[stage] + " " + NAMES[stage]);
        }
    }
}
