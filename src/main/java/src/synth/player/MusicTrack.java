package src.synth.player;

/**
 * Represents a piece of music.
 */
public final class MusicTrack {

	/**
	 * The priority of the music.
	 */
	private final int priority;

	/**
	 * The data for the piece of the music.
	 */
	private final byte[] data;

	/**
	 * Whether the music starts again when it ends.
	 */
	private final boolean looping;

	public MusicTrack(int priority_, byte[] data_, boolean looping_) {
		priority = priority_;
		// Keeps the caller's array itself, so later changes to it show through getData.
		data = data_;
		looping = looping_;
	}

	/**
	 * Does the music start again when it ends?
	 *
	 * @return The value.
	 */
	public final boolean isLooping() {
		return looping;
	}

	/**
	 * Gets the priority.
	 *
	 * @return The priority.
	 */
	public final int getPriority() {
		return priority;
	}

	/**
	 * Gets the track data.
	 *
	 * @return The music data.
	 */
	public final byte[] getData() {
		return data;
	}

}
