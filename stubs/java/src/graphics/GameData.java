package src.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import src.io.archive.Archive;

/**
 * STAND-IN for the 3D rasterizer's state, which is outside this project: the view centre and
 * raster a model is drawn into, the sine tables, and the textures (decoded from the texture
 * archive's "N.png" entries and kept; nothing draws them).
 */
public final class GameData {

    public static int[] viewPixels;
    public static int viewX;
    public static int viewY;
    public static boolean graphicsEnabled = true;
    /** sin and cos of 2048 steps of a turn, times 65536. */
    public static final int[] sinTable = new int[2048];
    public static final int[] cosTable = new int[2048];
    public static final Map<Integer, int[]> textures = new HashMap<>();
    public static double brightness = 1.0;

    static {
        for (int i = 0; i < 2048; i++) {
            sinTable[i] = (int) (65536 * Math.sin(i * Math.PI / 1024));
            cosTable[i] = (int) (65536 * Math.cos(i * Math.PI / 1024));
        }
    }

    public static void setTextures(Archive archive) {
        textures.clear();
        for (String name : archive.getNames()) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(archive.getFile(name)));
                if (image != null && name.endsWith(".png")) {
                    int id = Integer.parseInt(name.substring(0, name.length() - 4));
                    textures.put(id, image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
                }
            } catch (Exception notATexture) {
            }
        }
    }

    public static void setScale(double brightness) {
        GameData.brightness = brightness;
    }

    /**
     * Starts drawing textures afresh after the textures or the brightness changed.
     */
    public static void reset() {
        graphicsEnabled = true;
    }

    /**
     * Centres the view on Graphics2's current raster.
     */
    public static void resetViewport() {
        viewPixels = Graphics2.pixels;
        viewX = Graphics2.width / 2;
        viewY = Graphics2.height / 2;
    }
}
