/*
 * Records a described capture with its dimensions, frame bytes and creation time; the owner
 * argument is not stored.
 */
package src.util.ui;

import java.util.Date;

public final class Snapshot {
	
	public Snapshot(SnapshotViewer owner, String location, int[] dimensions, byte[][] frames) {
		this.description = location;
		this.dimensions = dimensions;
		this.frames = frames;
		this.time = System.currentTimeMillis();
	}
	
	public final int[] getDimensions() {
		return dimensions;
	}
	
	@Override
	public final String toString() {
		return description + ":" + new Date(time);
	}
	
	private final long time;
	private final String description;
	private final int[] dimensions;
	/**
	 * Package-visible so ListSelectionHandler can pick frame bytes by the frame list's selected
	 * index.
	 */
	final byte[][] frames;
}
