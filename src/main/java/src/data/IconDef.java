/*
 * Reads iconsdef.dat as a run of unsigned shorts, two bytes per entry, and stores each value in a
 * reused or new slot of the static icons array.
 */
package src.data;

import src.io.BufferReader;
import src.io.archive.Archive;

public final class IconDef {
	public static IconDef[] icons;
	public int index = -1;
	private IconDef() {}
	public static void load(Archive archive) {
		BufferReader data = new BufferReader(archive.getFile("iconsdef.dat"));
		int count = (data.getBufferSize() / 2);
		if(icons == null)
			icons = new IconDef[count];
		for (int i = 0; i < count; i++) {
			if(icons[i] == null)
				icons[i] = new IconDef();
			IconDef icon = icons[i];
			icon.index = data.readUnsignedShort();
		}
	}
}
