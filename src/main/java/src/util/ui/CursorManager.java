/*
 * Picks the component's mouse cursor from menu action text by matching it against each
 * CursorType's action labels. The current type is tracked so the same cursor is not reapplied, and
 * cursor images are built from "Cursor" sprites and cached by image id.
 */
package src.util.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import src.Client;
import src.client.CursorType;
import src.graphics.Sprite;

public final class CursorManager {
	
	public CursorManager(Component component) {
		this.component = component;
		// There is one slot per image id, so ids must be below 300.
		cache = new CursorImage[300];
	}
	
	public final void selectByText(String text) {
		
		if (text.equals("Cancel") || text.equals("Walk here")) {
			
			if (currentType != CursorType.ARROW) {
				setCursorType(CursorType.ARROW);
			}
			
			return;
		}
		
		// For spell text, objectName is everything after the last '@'; with "->", npcName starts
		// five characters past the first '@' and ends one before the next '@'.
		if (text.startsWith("Cast")) {
			
			String spellName = text;
			String npcName = "";
			String objectName = "";
			
			if (spellName.contains("@")) {
			
				if (spellName.contains("->")) {
					String item = spellName.substring(spellName.indexOf("@") + 5);
					npcName = item.substring(0, item.indexOf("@") - 1);
				}
				
				objectName = spellName.substring(spellName.lastIndexOf("@") + 1);
			}
			
			for (CursorType type: CursorType.values()) {
				for (String label: type.getActions()) {
					// Only labels containing '&' take part here, compared by the text after the
					// '&' against either name.
					if (label.contains("&")) {
						String name = label.substring(label.indexOf("&") + 1);
						if (name.equalsIgnoreCase(objectName) || name.equalsIgnoreCase(npcName)) {
							if (type != currentType) {
								applyCursor(type.getImageId());
								currentType = type;
							}
							
							return;
						}
					}
				}
			}
			
			setCursorType(CursorType.ARROW);
			return;
			
		} else { 
			
			// Drops the text from " @", or from "@" when no space precedes it, onward, so only the
			// leading action is compared.
			if (text.contains("@")) {
				if (text.contains(" @")) {
					text = text.substring(0, text.indexOf(" @"));
				} else {
					text = text.substring(0, text.indexOf("@"));
				}
			}
			
			for (CursorType type: CursorType.values()) {
				for (String label: type.getActions()) {
					boolean exact = true;
					
					// A label containing '§' loses its first character and matches anywhere in the
					// text; other labels must equal it ignoring case. The first match in
					// CursorType order wins.
					if (label.contains("§")) {
						exact = false;
						label = label.substring(1);
					}
					
					if (exact ? label.equalsIgnoreCase(text) : text.contains(label)) {
						if (type == currentType) {
							return;
						}
						applyCursor(type.getImageId());
						currentType = type;
						return;
					}					
				}
			}	
		}
		
		if (currentType != CursorType.ARROW) {
			setCursorType(CursorType.ARROW);
		}
	}
	
	public final void setCursorType(CursorType cursorType) {
		applyCursor(cursorType.getImageId());
		currentType = cursorType;
	}
	
	private void applyCursor(int imageId) {
		// Id -1, or an image that could not be built, gives the default cursor.
		if (imageId == -1) {
			component.setCursor(Cursor.getDefaultCursor());
			return;
		}
		currentImage = loadCursorImage(imageId);
		Cursor cursor = null;
		if (currentImage != null) {
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(loadCursorImage(imageId), new Point(imageId == 289 ? 0 : 4, 0), "CustomCursor");
		}
		component.setCursor(cursor == null ? Cursor.getDefaultCursor() : cursor);
	}
	
	private BufferedImage loadCursorImage(int imageId) {
		// Failed loads are cached too, as a CursorImage holding null, so the sprite is not fetched
		// again.
		if (cache[imageId] != null) {
			return cache[imageId].getImage();
		}
		Sprite sprite;
		BufferedImage result;
		if ((sprite = Client.sprites.getSprite("Cursor", imageId)).width > 0 && sprite.height > 0) {	
			(result = new BufferedImage(sprite.width, sprite.height, BufferedImage.TYPE_INT_ARGB)).setRGB(0, 0, sprite.width, sprite.height, sprite.pixels, 0, sprite.width);
		} else {
			result = null;
		}
		cache[imageId] = new CursorImage(result);
		return cache[imageId].getImage();
	}
	
	private CursorImage cache[];
	public BufferedImage currentImage;
	private Component component;
	private CursorType currentType;
}
