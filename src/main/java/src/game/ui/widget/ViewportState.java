/*
 * Static state for one selected cell of GameData.tileValues, held as a plane, an x offset and a y
 * offset that map to one array index. setOffset (and setPlane through it) and reset compute the
 * index, read the tile value and pass ViewMode.MODE_FIRST to the single IntListener. select goes
 * the other way, from an index back to plane and offsets, and notifies no one. start resets only
 * on its first call, and only if select has not already set started.
 */
package src.game.ui.widget;

import src.graphics.GameData;
import src.game.ui.widget.listener.IntListener;
import src.game.ui.widget.listener.event.ViewMode;

public final class ViewportState {
	private static int plane;
	private static int tileValue;
	private static int selectedIndex;
	private static boolean started;
	private static IntListener listener;
	private static int offsetX = 64;
	private static int offsetY = 8;

	public static int getOffsetX() {
		return offsetX;
	}

	public static int getOffsetY() {
		return offsetY;
	}

	public static int getPlane() {
		return plane;
	}

	public static void setPlane(int value) {
		plane = value;
		setOffset(offsetX, offsetY);
	}

	public static void setOffset(int xOffset, int yOffset) {
		offsetX = xOffset;
		offsetY = yOffset;
		// 1024 entries per pair of planes, 128 per row, rows counted downwards in steps of 16
		selectedIndex = (plane / 2 << 10) + xOffset + 128 * (7 - yOffset / 16);
		tileValue = GameData.tileValues[selectedIndex];
		notifyListener(ViewMode.MODE_FIRST);
	}

	public static IntListener getListener() {
		return listener;
	}

	public static void setListener(IntListener listener) {
		ViewportState.listener = listener;
	}

	public static void notifyListener(int value) {
		if (listener != null)
			listener.onValue(value);
	}

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	public static int getTileValue() {
		return tileValue;
	}

	public static void start() {
		if (!started) {
			started = true;
			reset();
		}
	}

	public static void reset() {
		// This is the setOffset formula with x 64 and y 8: 64 + 128*7 = 960 inside the plane
		// pair's block.
		selectedIndex = (plane / 2 << 10) + 64 + 896;
		tileValue = GameData.tileValues[selectedIndex];
		offsetX = 64;
		offsetY = 8;
		ViewportState.notifyListener(ViewMode.MODE_FIRST);
	}

	public static void clearListener() {
		listener = null;
	}

	public static void select(int index) {
		if (index < 0 || index >= GameData.tileValues.length) {
			index = 0;
		}
		started = true;
		// Planes 2k and 2k+1 share one block, so only the even plane is recovered. For index 960
		// the loop matches at i = 7, giving plane 0, x 64 and y 128 - 112 - 8 = 8, the reset
		// defaults.
		int planeVal = index / 1024 << 1;
		int xVal = index % 128;
		for (int i = 7; i >= 0; i--) {
			if ((planeVal / 2 << 10) + xVal + i * 128 == index) {
				plane = planeVal;
				offsetX = xVal;
				offsetY = 128 - (i << 4) - 8;
				selectedIndex = index;
				tileValue = GameData.tileValues[index];
				break;
			}
		}
	}
}
