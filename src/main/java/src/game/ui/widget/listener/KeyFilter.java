/*
 * Boolean check called with an InterfaceData plus a width and a height.
 */
package src.game.ui.widget.listener;

import src.g.render.InterfaceData;

public interface KeyFilter {
	boolean onDrop(InterfaceData data, int width, int height);
}
