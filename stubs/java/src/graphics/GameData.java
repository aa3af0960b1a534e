package src.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import src.io.archive.Archive;

/**
 * STAND-IN for the 3D rasterizer's state, which is outside this project: the view centre and
 * raster a model is drawn into, the sine tables, the colour table, and the textures (decoded from
 * the texture archive's "N.png" entries and kept; nothing draws them).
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
    /** The RGB of each 16-bit colour: hue in the top 6 bits, then saturation 3, lightness 7. */
    public static final int[] tileValues = new int[65536];

    static {
        for (int i = 0; i < 2048; i++) {
            sinTable[i] = (int) (65536 * Math.sin(i * Math.PI / 1024));
            cosTable[i] = (int) (65536 * Math.cos(i * Math.PI / 1024));
        }
        for (int hsl = 0; hsl < 65536; hsl++) {
            double hue = (hsl >> 10) / 64.0 + 1 / 128.0;
            double saturation = (hsl >> 7 & 7) / 8.0 + 1 / 16.0;
            double lightness = (hsl & 127) / 128.0;
            double q = lightness < 0.5 ? lightness * (1 + saturation) : lightness + saturation - lightness * saturation;
            double p = 2 * lightness - q;
            tileValues[hsl] = channel(p, q, hue + 1 / 3.0) << 16 | channel(p, q, hue) << 8 | channel(p, q, hue - 1 / 3.0);
        }
    }

    private static int channel(double p, double q, double t) {
        t -= Math.floor(t);
        double value = t < 1 / 6.0 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2 / 3.0 ? p + (q - p) * (2 / 3.0 - t) * 6 : p;
        return (int) (value * 255);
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
