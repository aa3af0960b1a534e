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
		open();
	}

	/**
	 * Opens the MIDI receiver and sequencer unless they are open.
	 */
	public static void open() {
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
	 * Plays a track by id, looping.
	 *
	 * @param id
	 *            The track id.
	 */
	public static void playTrack(int id) {
		playTrack(id, true);
	}

	/**
	 * Plays a track by id. Its MIDI file is fetched from the cache or the update server on a
	 * thread of its own, then queued unless the music was turned off or another track was asked
	 * for meanwhile.
	 *
	 * @param id
	 *            The track id.
	 * @param looping
	 *            Whether the track should loop.
	 */
	public static void playTrack(final int id, final boolean looping) {
		Client.musicTrack = id;

		if (!Client.musicEnabled) {
			return;
		}

		Thread fetch = new Thread(() -> {
			byte[] data = Client.loadMusic(id);

			if (data != null && Client.musicEnabled && Client.musicTrack == id) {
				Client.currentSong = id;
				setTrack(new MusicTrack(0, data, looping));
			}
		}, "music fetch");
		fetch.setDaemon(true);
		fetch.start();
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
	 * Stops the track and closes the MIDI receiver and sequencer, which end their threads; open
	 * makes new ones.
	 */
	public static void close() {
		pendingTrack = null;
		if (midiReceiver != null) {
			midiReceiver.stop();
			midiReceiver.close();
			midiReceiver = null;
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
