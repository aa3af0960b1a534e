/*
 * Holds a selected position and a static validator cache; the getters return fixed results rather
 * than reading a selection.
 */
package src.g.render;

import src.graphics.font.NameValidator;

/**
 * Placeholder selection model; most members are stubs.
 */
public final class Selection {

	private Object selection;

	public static void setCache(NameValidator[] validators) {
		cache = validators;
	}

	private int selectedX, selectedY;

	private static NameValidator[] cache = new NameValidator[5];

	public final Object getSelectedValue() {
		return null;
	}

	/**
	 * Returns 0 while selection is null and the cache has any slot, otherwise -1.
	 */
	public final int getSelectedIndex() {
		for (int index = 0; index < cache.length; index++) {
			if (selection == null) {
				return index;
			}
		}
		return -1;
	}

	public final void setSelectedPosition(int x, int y) {
		this.selectedX = x;
		this.selectedY = y;
	}

	/**
	 * String.valueOf on a null Object gives the text "null", so this returns that text.
	 */
	public final String getSelectedText() {
		try {
			return String.valueOf((Object) null);
		} catch (Exception exception) {
			return "Select";
		}
	}
}
