/*
 * Holds one cursor image, possibly null, as a cache entry.
 */
package src.util.ui;

import java.awt.image.BufferedImage;

final class CursorImage {

	public CursorImage(BufferedImage image) {
		this.image = image;
	}
	
	public final BufferedImage getImage() {
		return image;
	}
	
	private BufferedImage image;

}
