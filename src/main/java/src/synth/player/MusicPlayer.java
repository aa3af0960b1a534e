package src.synth.player;

import src.Client;
import src.download.CacheManager;
import src.netutil.ItemTweaks;

public final class MusicPlayer {

	/**
	 * MIDI receiver.
	 */
	private static MidiReceiver midiReceiver;

	/**
	 * The next track.
	 */
	private static MusicTrack pendingTrack;

	/**
	 * If the first track has started playing.
	 */
	private static boolean trackStarted;

	static {
		// If MIDI is unavailable the receiver stays null. Every method then does nothing, and
		// getVolume returns -1.
		if (midiReceiver == null) {
			try {
				midiReceiver = new MidiReceiver();
			} catch (Exception exception) {
				ItemTweaks.logCompactTrace(exception);
			}
		}
	}

	/**
	 * Sets the track.
	 *
	 * @param musicTrack
	 *            The track.
	 */
	public static void setTrack(MusicTrack musicTrack) {
		pendingTrack = musicTrack;
	}

	/**
	 * Runs the music player.
	 */
	public static void process() {
		if (midiReceiver == null) {
			return;
		}

		// A pending track waits while another plays. Each call fades the current track until it is
		// silent and stops it, and a later call starts the pending one.
		if (pendingTrack != null) {
			if (!midiReceiver.isActive()) {
				midiReceiver.startPlayback(pendingTrack.getData(), pendingTrack.isLooping(), pendingTrack.getPriority());
				pendingTrack = null;
				trackStarted = true;
			} else {
				midiReceiver.fadeOut();

				if (midiReceiver.isSilent()) {
					trackStarted = false;
					midiReceiver.stop();
				}
			}
		} else {
			CacheManager.dataSent = false;
		}
	}

	/**
	 * Sets the volume.
	 *
	 * @param volume
	 *            The volume.
	 */
	public static void setVolume(int volume) {
		if (midiReceiver != null) {
			midiReceiver.setVolume(volume);
		}
	}

	/**
	 * Stops the track.
	 */
	public static void stop() {
		if (midiReceiver != null) {
			midiReceiver.stop();
		}
	}

	/**
	 * Gets the music volume.
	 *
	 * @return The volume.
	 */
	public static int getVolume() {
		if (midiReceiver == null) {
			return -1;
		}

		return midiReceiver.getVolume();
	}

	/**
	 * Called when the track finishes.
	 */
	public static void onTrackFinished() {
		// Reported only when nothing is queued and a track was started through process.
		if (pendingTrack == null && trackStarted) {
			Client.onSongFinished();

			Client.currentSong = -1;
		}
	}

}
