/*
 * Builds the task window: a frame with a close button and four titled sections, Task, Progress,
 * Requirements and Reward. Each of the first three holds a one-line box with an empty label, and
 * the last holds an inventory grid.
 */
package src.ui.panel;

import src.g.render.Widget;

public final class TaskInterface extends Widget {

	public TaskInterface(int index) {
		super(7, 487, 303);
		// The center offset is set here and again in build after clearChildren.
		updateCenterOffset();
	}
	
	@Override
	public final Widget build() {
		clearChildren();
		
		updateCenterOffset();
		addSprite(0, 0, "Task", 0, 256);
		addLabel(243, 5, "Show Respect", 2, 0xFF9B00, true, true, false);
		addRectangle(13, 35, 462, 255, 0, 0, 60, true);
		Widget closeButton = addHoverButton(463, 5, 16, 16, "close", "CloseButton", new int[]{ 0, 1 });
		closeButton.actionType = 3;
		addLabel(236, 37, "Task Details", 0, 0xC000, true, true, false);
		addLabel(15, 45, "Task", 2, 0xFF9B00, false, true, false);
		// Each box is two rectangles over the same bounds, drawn in this order. The empty label
		// sits 3 right and 5 down from the box corner.
		addRectangle(15, 64, 457, 25, 0, 0, 200, false);
		addRectangle(15, 64, 457, 25, 0x2D2720, 0x3D3732, 150, true);
		addLabel(18, 69, "", 1, 0xFF9B00, false, true, false);
		addLabel(15, 95, "Progress", 2, 0xFF9B00, false, true, false);
		addRectangle(15, 116, 457, 25, 0, 0, 200, false);
		addRectangle(15, 116, 457, 25, 0x2D2720, 0x3D3732, 150, true);
		addLabel(18, 121, "", 1, 0xFF9B00, false, true, false);
		addLabel(15, 145, "Requirements", 2, 0xFF9B00, false, true, false);
		addRectangle(15, 166, 457, 25, 0, 0, 200, false);
		addRectangle(15, 166, 457, 25, 0x2D2720, 0x3D3732, 150, true);
		addLabel(18, 171, "", 1, 0xFF9B00, false, true, false);
		addLabel(15, 195, "Reward", 2, 0xFF9B00, false, true, false);
		addRectangle(15, 216, 457, 70, 0, 0, 200, false);
		addRectangle(15, 216, 457, 70, 0x2D2720, 0x3D3732, 150, true);
		// The item grid is placed inside the 70-high reward box.
		addInventory(20, 218, 0x0a, 0x02, 14, 0);
		return this;
	}

}
