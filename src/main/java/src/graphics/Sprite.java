package src.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import src.Client;
import src.netutil.Cacheable;

/**
 * An image of ARGB pixels (alpha 0 is transparent) that draws itself into Graphics2's raster.
 */
public class Sprite extends Cacheable {
    public int[] pixels;
    public int width;
    public int height;
    /** The size of the frame the sprite belongs in; ItemDef keeps an item's stack count here. */
    public int maxWidth;
    public int maxHeight;

    /**
     * A blank (transparent) sprite, the placeholder for missing art.
     */
    public Sprite(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    /**
     * Decodes PNG or JPEG bytes; bytes that are no image give a blank 1x1 sprite.
     */
    public Sprite(byte[] data, Client client) {
        this(1, 1);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
                pixels = image.getRGB(0, 0, width, height, null, 0, width);
            }
        } catch (Exception e) {
        }
    }

    public void draw(int x, int y) {
        drawPart(x, y, width, 256, false);
    }

    public void drawAlpha(int x, int y, int alpha) {
        drawPart(x, y, width, alpha, false);
    }

    /**
     * Draws the sprite upside down.
     */
    public void drawFlipped(int x, int y) {
        drawPart(x, y, width, 256, true);
    }

    /**
     * Draws only the first w columns.
     */
    public void drawCropped(int x, int y, int w) {
        drawPart(x, y, Math.min(w, width), 256, false);
    }

    private void drawPart(int x, int y, int w, int alpha, boolean flipped) {
        for (int row = 0; row < height; row++) {
            int destY = y + row;
            if (destY < Graphics2.clipTop || destY >= Graphics2.clipBottom) {
                continue;
            }
            int source = (flipped ? height - 1 - row : row) * width;
            for (int col = 0; col < w; col++) {
                int destX = x + col;
                int argb = pixels[source + col];
                if (destX >= Graphics2.clipLeft && destX < Graphics2.clipRight && (argb >>> 24) != 0) {
                    int index = destY * Graphics2.width + destX;
                    Graphics2.pixels[index] = Graphics2.blend(Graphics2.pixels[index], argb, alpha * ((argb >>> 24) + 1) >> 8);
                }
            }
        }
    }
}
