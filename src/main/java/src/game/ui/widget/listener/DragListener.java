/*
 * Two drag callbacks: canDrop tests a pair of indexes, and onSwap a pair of InterfaceData.
 */
package src.game.ui.widget.listener;

import src.g.render.InterfaceData;

public interface DragListener {
	boolean canDrop(int index1, int index2);

	boolean onSwap(InterfaceData data1, InterfaceData data2);
}
