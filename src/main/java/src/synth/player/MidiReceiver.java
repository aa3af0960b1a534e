package src.synth.player;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;

/**
 * Sits between the sequencer and the system receiver. It rewrites channel volume messages so the
 * music volume is applied on top of each channel's own level.
 */
public final class MidiReceiver implements Receiver {

	/**
	 * Is music playing?
	 */
	private boolean active;

	/**
	 * Music volume multiplier.
	 */
	private float levelScale;

	/**
	 * Music volume.
	 */
	private int volume = 255;

	/**
	 * Channel levels.
	 */
	private final int[] channelLevels = new int[16];

	/**
	 * MIDI receiver.
	 */
	private final Receiver receiver;

	/**
	 * MIDI sequencer.
	 */
	final Sequencer sequencer;

	/**
	 * The playback thread of the current track.
	 */
	volatile Thread playbackThread;

	public MidiReceiver() throws MidiUnavailableException {
		initChannelLevels();
		receiver = MidiSystem.getReceiver();
		// The sequencer is obtained unconnected, so its messages reach the device only through
		// send here.
		sequencer = MidiSystem.getSequencer(false);
		sequencer.getTransmitter().setReceiver(this);
		sequencer.open();
		resetControllers(-1L);
	}

	/**
	 * Sets the music volume.
	 *
	 * @param volume_
	 *            The volume.
	 */
	public final void setVolume(int volume_) {
		volume = volume_;
		sendVolume(-1L);
	}

	/**
	 * Gets the music volume.
	 *
	 * @return The volume.
	 */
	public final int getVolume() {
		return volume;
	}

	/**
	 * Sends the channel volumes.
	 *
	 * @param timestamp
	 *            The timestamp.
	 */
	private void sendVolume(long timestamp) {
		// Each 14-bit volume goes out as controller 7 (top 7 bits) and controller 39 (low 7 bits).
		for (int index = 0; index != 16; index++) {
			int level = channelVolume(index);
			sendMessage(0xb0 + index, 7, level >>> 7, timestamp);
			sendMessage(0xb0 + index, 39, level & 127, timestamp);
		}
	}

	/**
	 * Updates the level of a channel.
	 *
	 * @param channel
	 *            The channel.
	 * @param level
	 *            The new level.
	 * @param timestamp
	 *            The timestamp.
	 */
	private void updateLevel(int channel, int level, long timestamp) {
		// Math.pow(0.1, 0.0) is 1, so newLevel is level rounded to the nearest int.
		int newLevel = (int) (level * Math.pow(0.1, 0.0) + 0.5);

		// At volume 0 every level reads 0, so the level is set anyway to be right once unmuted.
		if (getLevel() == newLevel && volume != 0) {
			return;
		}

		setLevel(newLevel);
		sendVolume(-1L);
	}

	/**
	 * Gets the volume of the current channel.
	 *
	 * @param channel
	 *            The channel whose volume to get.
	 * @return The volume.
	 */
	private int channelVolume(int channel) {
		int level = channelLevels[channel];
		// The result is level * sqrt(getLevel() / 256). For example, level 12800 with main level
		// 256 stays 12800, and with 64 it becomes 6400.
		int volume = (level * getLevel() >>> 8) * level;
		volume = (int) (Math.sqrt(volume) + 0.5);
		return volume;
	}

	/**
	 * Plays a piece of music.
	 *
	 * @param data
	 *            The data for the piece of music.
	 * @param looping
	 *            Whether the track should loop.
	 */
	public final void playMusic(byte[] data, boolean looping) {
		// Parse and read errors below are swallowed, and the track just does not start.
		if (data == null) {
			System.err.println("Invalid music");
			return;
		}

		try {
			Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(data));
			sequencer.setSequence(sequence);
			sequencer.setLoopCount(looping ? -1 : 0);
			// Restores the main level to the full volume after any earlier fade.
			updateLevel(0, volume, -1L);
			sequencer.start();
		} catch (InvalidMidiDataException invalidMidiDataException) {
		} catch (IOException ioException) {
		}
	}

	/**
	 * Resets all controllers.
	 *
	 * @param timestamp
	 *            The timestamp.
	 */
	private void resetControllers(long timestamp) {
		// 176 is control change and 192 is program change. The controllers sent are all notes off
		// (123), all sound off (120), reset controllers (121) and bank select coarse and fine (0,
		// 32); program 0 is sent last.
		for (int index = 0; index != 16; index++) {
			sendMessage(index + 176, 123, 0, -1L);
		}

		for (int index = 0; index != 16; index++) {
			sendMessage(index + 176, 120, 0, -1L);
		}

		for (int index = 0; index != 16; index++) {
			sendMessage(index + 176, 121, 0, -1L);
		}

		for (int index = 0; index != 16; index++) {
			sendMessage(index + 176, 0, 0, -1L);
		}

		for (int index = 0; index != 16; index++) {
			sendMessage(index + 176, 32, 0, -1L);
		}

		for (int index = 0; index != 16; index++) {
			sendMessage(index + 192, 0, 0, -1L);
		}
	}

	/**
	 * Sends a MIDI message.
	 *
	 * @param command
	 *            The MIDI command.
	 * @param data1
	 *            Instruction parameter.
	 * @param data2
	 *            Instruction parameter.
	 * @param timestamp
	 *            The timestamp.
	 */
	private void sendMessage(int command, int data1, int data2, long timestamp) {
		try {
			ShortMessage message = new ShortMessage();
			message.setMessage(command, data1, data2);
			receiver.send(message, timestamp);
		} catch (InvalidMidiDataException exception) {
		}
	}

	/**
	 * Sets the starting channel levels.
	 */
	private void initChannelLevels() {
		for (int index = 0; index != 16; index++) {
			// 12800 is 100 in the coarse 7 bits with the fine bits at 0.
			channelLevels[index] = 12800;
		}
	}

	/**
	 * Intercepts requests to change a MIDI message's volume.
	 *
	 * @param command
	 *            The first message byte.
	 * @param data1
	 *            The second message byte.
	 * @param data2
	 *            The third message byte.
	 * @param timestamp
	 *            The timestamp.
	 * @return If and only if the message has been handled and does not require sending.
	 */
	private boolean interceptMessage(int command, int data1, int data2,
						  long timestamp) {
		if ((command & 240) == 176) {
			// Reset is forwarded, then the channel level returns to its default and the scaled
			// volume is resent.
			if (data1 == 121) {
				sendMessage(command, data1, data2, timestamp);
				int channel = command & 15;
				channelLevels[channel] = 12800;
				int volume = channelVolume(channel);
				sendMessage(command, 7, volume >>> 7, timestamp);
				sendMessage(command, 39, volume & 127, timestamp);
				return true;
			}

			if (data1 == 7 || data1 == 39) {
				int channel = command & 15;

				if (data1 == 7) {
					// Coarse replaces bits 7 to 13 and fine replaces bits 0 to 6. 16256 is 127 <<
					// 7.
					channelLevels[channel] = channelLevels[channel] & 127 | data2 << 7;
				} else {
					channelLevels[channel] = channelLevels[channel] & 16256 | data2;
				}

				int volume = channelVolume(channel);
				sendMessage(command, 7, volume >>> 7, timestamp);
				sendMessage(command, 39, volume & 127, timestamp);
				return true;
			}
		}

		return false;
	}

	@Override
	public final synchronized void send(MidiMessage message, long timestamp) {
		byte[] data = message.getMessage();

		// Messages shorter than 3 bytes pass straight through. Intercepted volume messages are
		// replaced by scaled ones.
		if (data.length < 3 || !interceptMessage(data[0] & 0xff, data[1] & 0xff, data[2] & 0xff, timestamp)) {
			receiver.send(message, timestamp);
		}
	}

	@Override
	public final void close() {
		sequencer.close();
		receiver.close();
	}

	@Override
	protected final void finalize() throws Throwable {
		try {
			sequencer.close();
			receiver.close();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Starts the playback thread.
	 *
	 * @param data
	 *            The music data.
	 * @param looping
	 *            Whether the track should loop.
	 * @param priority
	 *            The track priority.
	 */
	public final void startPlayback(byte[] data, boolean looping, int priority) {
		playbackThread = new PlaybackThread(this, data, looping, priority);
		playbackThread.start();
	}

	/**
	 * Is music playing?
	 *
	 * @return The value.
	 */
	public final boolean isActive() {
		return this.active;
	}

	/**
	 * Sets whether music is playing.
	 *
	 * @param flag
	 *            The state of the music.
	 */
	public final void setActive(boolean flag) {
		active = flag;
	}

	/**
	 * Fades out the volume.
	 */
	public final void fadeOut() {
		// Each call lowers the main level by 5 with a floor of 0, truncates it to an int and
		// resends all channel volumes.
		setLevel(getLevel() - 5.0F);

		if (getLevel() < 0) {
			setLevel(0.0F);
		}

		int level = getLevel();
		setLevel(level);
		sendVolume(-1L);
	}

	/**
	 * Has the track stopped?
	 *
	 * @return If and only if the track has stopped.
	 */
	public final boolean isSilent() {
		if (getLevel() <= 0) {
			return true;
		}

		return false;
	}

	/**
	 * Stops the track.
	 */
	public final void stop() {
		setActive(false);
		sequencer.stop();
		resetControllers(-1L);
	}

	/**
	 * Gets the volume of the main track.
	 *
	 * @return The volume of the main track.
	 */
	private int getLevel() {
		// setLevel stores the level relative to volume, so changing volume scales the main level
		// proportionally.
		return (int) (levelScale * this.volume / 100.0F);
	}

	/**
	 * Sets the level of the main track.
	 *
	 * @param level
	 *            The new volume of the main track.
	 */
	private void setLevel(float level) {
		// At volume 0 the level cannot be kept relative to it; the track is kept at its full level.
		levelScale = this.volume == 0 ? 100.0F : level * 100.0F / this.volume;
	}

}
