package src.graphics;

import java.util.HashMap;
import java.util.Map;

import src.Client;
import src.io.archive.Archive;

/**
 * The sprites of the media archive by group name and index (its entries "group/index.png").
 * Missing art is a blank placeholder of no size.
 */
public final class SpriteStore {

    private final Map<String, Sprite> sprites = new HashMap<>();

    public SpriteStore(Archive media, Client client) {
        for (String name : media.getNames()) {
            if (name.endsWith(".png")) {
                sprites.put(name.substring(0, name.length() - 4), new Sprite(media.getFile(name), client));
            }
        }
    }

    public Sprite get(String group, int index) {
        Sprite sprite = sprites.get(group + "/" + index);
        return sprite != null ? sprite : new Sprite(0, 0);
    }

    public Sprite getSprite(String group, int index) {
        return get(group, index);
    }
}
