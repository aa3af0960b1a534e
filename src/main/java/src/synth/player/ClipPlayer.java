package src.synth.player;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

/**
 * Plays one encoded audio clip on its own thread, which the constructor starts.
 */
public final class ClipPlayer implements Runnable {

	/**
	 * The sound's PCM data.
	 */
	private byte[] pcm;

	/**
	 * The clip's playback delay.
	 */
	private int delay;

	/**
	 * The clip.
	 */
	private Clip clip = null;

	/**
	 * Level of sound between the minimum and maximum values.
	 */
	private static float volume = 0.75f;

	/**
	 * The absolute number of active clips.
	 */
	private static final AtomicInteger activeCount = new AtomicInteger();

	/**
	 * The absolute maximum number of active clips.
	 */
	private static int maxActive = 30;

	/**
	 * Volume steps.
	 */
	private static final float[] volumeSteps = { 0.0f, 0.25f, 0.5f, 0.75f, 1.0f };

	/**
	 * The clips open now, which stopAll closes.
	 */
	private static final Set<Clip> openClips = ConcurrentHashMap.newKeySet();

	/**
	 * Stops the clips that play or wait for their delay.
	 */
	public static void stopAll() {
		for (Clip open : openClips) {
			open.close();
		}
	}

	/**
	 * Sets the volume of the clips started from now on.
	 *
	 * @param stage
	 *            The volume stage, 0 (off) to 4 (full).
	 */
	public static void setVolume(int stage) {
		volume = volumeSteps[stage];
	}

	/**
	 * Creates a new clip player.
	 *
	 * @param length
	 *            The length of the clip.
	 * @param data
	 *            The data for the clip.
	 * @param delay_
	 *            The delay.
	 */
	public ClipPlayer(byte[] data, int length, int delay_) {
		// No thread is started for a non-positive length or zero volume.
		if (length <= 0 || volume == 0.0f) {
			return;
		}

		pcm = data;
		delay = delay_;
		Thread thread = new Thread(this);
		thread.setName("E-Player");
		thread.start();
	}

	@Override
	public final void run() {
		// Over the cap the clip is dropped without playing.
		if (activeCount.get() >= maxActive) {
			return;
		}

		AudioInputStream audioInputStream = null;

		try {
			audioInputStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(pcm));
			clip = AudioSystem.getClip();
			clip.open(audioInputStream);
			openClips.add(clip);
			// The volume is a linear level; the clip's gain is in decibels.
			if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
				FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
				gain.setValue(Math.max(gain.getMinimum(), (float) (20.0 * Math.log10(volume))));
			}
			// The count is raised only after open succeeds, so the inner finally lowers it only
			// for opened clips.
			activeCount.incrementAndGet();

			try {
				if (delay > 0) {
					Thread.sleep(delay);
				}

				clip.start();

				Thread.sleep(500L);

				while (clip.isRunning()) {
					Thread.sleep(500L);
				}

				clip.flush();
			} catch (Exception exception) {
			} finally {
				activeCount.decrementAndGet();
			}
		} catch (Exception exception) {
			if (exception.getMessage() != null && exception.getMessage().contains("No Free Voices")) {
				// The cap is lowered below the current count, which refuses further clips.
				maxActive = activeCount.get() - 1;
			}
		} finally {
			try {
				if (clip != null) {
					openClips.remove(clip);
					clip.close();
				}

				if (audioInputStream != null) {
					audioInputStream.close();
				}
			} catch (IOException ioException) {
			} finally {
				clip = null;
			}
		}
	}

}
