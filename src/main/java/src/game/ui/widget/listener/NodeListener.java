/*
 * Callback that receives one InterfaceData node when it is invoked.
 */
package src.game.ui.widget.listener;

import src.g.render.InterfaceData;

public interface NodeListener {
	void onNode(InterfaceData data);
}
