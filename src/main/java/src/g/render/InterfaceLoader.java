/*
 * Thread that decodes one interface from the shared buffer into InterfaceData.interfaces at its
 * index.
 */
package src.g.render;

final class InterfaceLoader extends Thread {
	
	private int interfaceIndex;

	InterfaceLoader(int index) {
		interfaceIndex = index;
	}

	public final void run() {
		// Locking the buffer keeps loaders from moving its shared offset under each other.
		synchronized (InterfaceData.buffer) {
			InterfaceData component;
			InterfaceData.interfaces[interfaceIndex] = component = new InterfaceData();
			if(interfaceIndex >= InterfaceData.offsets.length) {
				System.out.println("Invalid Interface ID: " + interfaceIndex);
				return;
			}
			// Seeks to this interface's start before load reads from the buffer.
			InterfaceData.buffer.offset = InterfaceData.offsets[interfaceIndex];
			component.load(InterfaceData.buffer);
		}
	}
}
