package src.synth.player;

/**
 * One thread per started track. It polls the sequencer every 100 ms until the sequencer stops.
 */
final class PlaybackThread extends Thread {

	/**
	 * The MIDI receiver.
	 */
	private MidiReceiver receiver;

	/**
	 * The music data.
	 */
	private byte[] data;

	/**
	 * The priority level.
	 */
	private int priority;

	/**
	 * Is the track looping?
	 */
	private boolean loop;

	PlaybackThread(MidiReceiver receiver_, byte[] data_, boolean loop_, int priority_) {
		receiver = receiver_;
		data = data_;
		loop = loop_;
		priority = priority_;
	}

	@Override
	public final void run() {
		receiver.setActive(true);
		receiver.playMusic(data, loop);

		// A thread whose track was replaced stops following the sequencer, which now plays another.
		while (receiver.sequencer.isRunning() && receiver.playbackThread == this) {
			try {
				sleep(100L);
			} catch (InterruptedException exception) {
			}
		}

		// stop clears the active flag first, so a stopped track is not reported as finished.
		if (receiver.playbackThread != this) {
			return;
		}

		if (receiver.isActive()) {
			MusicPlayer.onTrackFinished();
		}

		receiver.setActive(false);
	}

}
