package src.g.layout;

import java.util.ArrayList;
import java.util.Iterator;

import src.g.render.InterfaceData;

/**
 * Group of interface components that are linked to this group and to each other.
 */
public final class Observers {

	private ArrayList observers = new ArrayList();

	public final void attach(InterfaceData data) {
		if (data.observerList == null)
			data.observerList = new ArrayList();

		// The link goes both ways. Attaching the same data twice adds it twice.
		data.observerList.add(this);
		this.observers.add(data);
	}

	/**
	 * Sets to 0 the slot of every member on another slot, read from that member's indexes[0][1]
	 * (a member from an earlier build of the same panel shares the data's slot and is left).
	 */
	public final void resetOthers(InterfaceData data, int[] indexes) {
		Iterator iterator = this.observers.iterator();
		while (iterator.hasNext()) {
			InterfaceData component = (InterfaceData) iterator.next();
			if (component.valueIndexArray[0][1] != data.valueIndexArray[0][1])
				indexes[component.valueIndexArray[0][1]] = 0;
		}
	}
}
