package src.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * The game screen: an int[] RGB raster with the image that shows it on the canvas.
 */
public final class GameScreen {
    public int width;
    public int height;
    public int[] pixels;
    public BufferedImage image;

    public GameScreen() {
        setDimensions(765, 503);
    }

    /**
     * Makes a new raster of the given size; what was drawn before is dropped.
     */
    public synchronized void setDimensions(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);
        pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    }

    public synchronized void drawTo(Graphics g, int x, int y) {
        g.drawImage(image, x, y, null);
    }
}
