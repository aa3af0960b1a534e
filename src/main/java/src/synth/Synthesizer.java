package src.synth;

import src.netutil.ItemTweaks;

/**
 * Software synthesizer.
 */
public final class Synthesizer {

	/**
	 * Frequency envelope.
	 */
	public Envelope frequencyEnvelope;

	/**
	 * Volume envelope.
	 */
	public Envelope volumeEnvelope;

	/**
	 * Pitch envelope.
	 */
	public Envelope pitchEnvelope;

	/**
	 * Pitch low frequency oscillator.
	 */
	public Envelope pitchLfo;

	/**
	 * Vibrato envelope.
	 */
	public Envelope vibratoEnvelope;

	/**
	 * Vibrato low frequency oscillator.
	 */
	public Envelope vibratoLfo;

	/**
	 * Tremolo envelope.
	 */
	public Envelope tremoloEnvelope;

	/**
	 * Tremolo low frequency oscillator.
	 */
	public Envelope tremoloLfo;

	/**
	 * The amplitude of voices.
	 */
	public int[] voiceAmplitude = new int[5];

	/**
	 * The pitch shift of voices.
	 */
	public int[] voicePitch = new int[5];

	/**
	 * The delay before voices start to play.
	 */
	public int[] voiceDelay = new int[5];

	/**
	 * The delay before the reverb is applied.
	 */
	public int reverbDelay;

	/**
	 * The reverb effect's intensity.
	 */
	public int reverbDecay = 100;

	/**
	 * The filter.
	 */
	public Filter filter;

	/**
	 * The filter envelope.
	 */
	public Envelope filterEnvelope;

	/**
	 * The duration, in ms.
	 */
	public int duration = 500;

	/**
	 * When the instrument starts, in ms from the start of the sound.
	 */
	public int start;

	/**
	 * Volume steps.
	 */
	private static final float[] volumeSteps = { 0.0f, 0.15f, 0.5f, 0.75f, 1.0f };

	/**
	 * Global volume, between 0 and 1.
	 */
	private static float volume = 0.75f;

	/**
	 * Table of random noise values, each 1 or -1.
	 */
	private static int[] noiseTable;

	/**
	 * Table of sine wave values.
	 */
	private static int[] sineTable;

	/**
	 * Audio mix buffer.
	 */
	private static int[] mixBuffer;

	/**
	 * Progresses of all voices in the track.
	 */
	private static int[] voicePhase = new int[5];

	/**
	 * Delay offsets for all voices in the track.
	 */
	private static int[] voiceOffset = new int[5];

	/**
	 * Levels of all voices in the track.
	 */
	private static int[] voiceLevel = new int[5];

	/**
	 * Step values for all voices in the track.
	 */
	private static int[] voiceStep = new int[5];

	/**
	 * Step position offsets for all voices in the track.
	 */
	private static int[] voiceStepOffset = new int[5];

	/**
	 * Pre-calculate sine and noise tables used for synthesizer oscillators.
	 */
	public static void initialize() {
		// Each of the 32768 entries is 1 or -1. oscillate masks the phase with 0x7fff, so any
		// phase lands in range. Each call to initialize draws a new random table.
		noiseTable = new int[32768];
		for (int index = 0; index < 32768; index++) {
			if (Math.random() > 0.5) {
				noiseTable[index] = 1;
			} else {
				noiseTable[index] = -1;
			}
		}

		sineTable = new int[32768];
		for (int index = 0; index < 32768; index++) {
			// 32768 / 5215.1903 is about 6.2832, so the table holds one full sine period scaled to
			// ±16384. oscillate shifts right by 14 to undo that scale.
			sineTable[index] = (int) (Math.sin(index / 5215.1903) * 16384.0);
		}

		// Every instance shares this buffer, so a render length must not exceed 220500. The array
		// returned by render is overwritten by the next render call.
		mixBuffer = new int[220500];
	}

	/**
	 * Renders voice data to a buffer.
	 *
	 * @param length
	 *            The number of samples to render.
	 * @param duration
	 *            The duration; below 10 nothing is rendered.
	 * @param volumeScale
	 *            The volume multiplier.
	 * @return A buffer of rendered voice data.
	 */
	public int[] render(int length, int duration, float volumeScale) {
		// Only the first length entries are cleared and written. Entries past length keep data
		// from earlier calls.
		for (int index = 0; index < length; index++) {
			mixBuffer[index] = 0;
		}

		// Below 10 the cleared buffer is returned as silence.
		if (duration < 10) {
			return mixBuffer;
		}

		// steps is samples per duration unit, e.g. length 22050 and duration 1000 give 22.05.
		// Voice delays, reverb delay and the phase rates below are all scaled by it.
		double steps = length / (duration + 0.0);
		// frequencyEnvelope, volumeEnvelope and filter must be set. Pitch, vibrato and tremolo are
		// skipped when their envelope is null.
		frequencyEnvelope.reset();
		volumeEnvelope.reset();

		int pitchEnvelopeStep = 0;
		int pitchEnvelopeStepOffset = 0;
		int currentPitchEnvelopeStep = 0;

		if (pitchEnvelope != null) {
			pitchEnvelope.reset();
			// pitchLfo must be set whenever pitchEnvelope is.
			pitchLfo.reset();

			pitchEnvelopeStep = (int) ((pitchEnvelope.end - pitchEnvelope.start) * 32.768 / steps);
			pitchEnvelopeStepOffset = (int) (pitchEnvelope.start * 32.768 / steps);
		}

		int vibratoEnvelopeStep = 0;
		int vibratoEnvelopeOffset = 0;
		int currentVibratoEnvelopeStep = 0;

		if (vibratoEnvelope != null) {
			vibratoEnvelope.reset();
			vibratoLfo.reset();

			vibratoEnvelopeStep =
				(int) ((vibratoEnvelope.end - vibratoEnvelope.start) * 32.768 / steps);
			vibratoEnvelopeOffset = (int) (vibratoEnvelope.start * 32.768 / steps);
		}

		// Voices with zero amplitude are skipped here and in the mixing loop, so their stale
		// static slots are never read.
		for (int index = 0; index < 5; index++) {
			if (voiceAmplitude[index] != 0) {
				voicePhase[index] = 0;
				voiceOffset[index] = (int) (voiceDelay[index] * steps);
				// 100 percent amplitude becomes 16384 before volumeScale and the global volume are
				// applied.
				voiceLevel[index] =
					(int) ((voiceAmplitude[index] << 14) / 100 * volumeScale * volume);
				// Pitch scales the phase rate exponentially. A pitch of 0 leaves it unchanged.
				voiceStep[index] =
					(int) ((frequencyEnvelope.end - frequencyEnvelope.start) * 32.768 *
						Math.pow(1.0057929410678534, voicePitch[index]) / steps);
				voiceStepOffset[index] = (int) (frequencyEnvelope.start * 32.768 / steps);
			}
		}

		for (int index = 0; index < length; index++) {
			int frequency = frequencyEnvelope.step(length);
			int level = volumeEnvelope.step(length);

			if (pitchEnvelope != null) {
				int pitchEnvelopeStepValue = pitchEnvelope.step(length);
				int lfoStep = pitchLfo.step(length);
				frequency += oscillate(pitchEnvelope.waveform, currentPitchEnvelopeStep, lfoStep) >> 1;
				currentPitchEnvelopeStep +=
					(pitchEnvelopeStepValue * pitchEnvelopeStep >> 16) + pitchEnvelopeStepOffset;
			}

			if (vibratoEnvelope != null) {
				int vibratoEnvelopeStepValue = vibratoEnvelope.step(length);
				int lfoStep = vibratoLfo.step(length);
				// Level is scaled by (oscillator/2 + 32768) / 32768. An output of 0 keeps it
				// unchanged, and an output of 16384 multiplies it by 1.25.
				level =
					level *
						((oscillate(vibratoEnvelope.waveform, currentVibratoEnvelopeStep, lfoStep) >> 1) +
							32768) >> 15;
				currentVibratoEnvelopeStep +=
					(vibratoEnvelopeStepValue * vibratoEnvelopeStep >> 16) + vibratoEnvelopeOffset;
			}

			for (int voice = 0; voice < 5; voice++) {
				if (voiceAmplitude[voice] != 0) {
					// A delayed voice writes later in the buffer. Samples pushed past length are
					// dropped, and the voice's phase does not advance for them.
					int phaseIndex = index + voiceOffset[voice];

					if (phaseIndex < length) {
						mixBuffer[phaseIndex] +=
							oscillate(frequencyEnvelope.waveform, voicePhase[voice], level *
								voiceLevel[voice] >> 15);

						voicePhase[voice] +=
							(frequency * voiceStep[voice] >> 16) + voiceStepOffset[voice];
					}
				}
			}
		}

		// The tremolo acts as a gate that alternately silences and passes stretches of the output.
		if (tremoloEnvelope != null) {
			tremoloEnvelope.reset();
			tremoloLfo.reset();

			int position = 0;
			int muted = 1;

			for (int index = 0; index < length; index++) {
				int tremoloEnvelopeStepValue = tremoloEnvelope.step(length);
				int lfoStep = tremoloLfo.step(length);

				int step;

				// While muted the envelope sets the stretch length; while audible the LFO sets it.
				// Both give start plus (end - start) * value / 256.
				if (muted != 0) {
					step =
						tremoloEnvelope.start +
							((tremoloEnvelope.end - tremoloEnvelope.start) * tremoloEnvelopeStepValue >> 8);
				} else {
					step =
						tremoloEnvelope.start +
							((tremoloEnvelope.end - tremoloEnvelope.start) * lfoStep >> 8);
				}

				// position grows by 256 per sample, so step is in 1/256 sample units. For
				// example, a step of 2560 toggles every 10 samples.
				position += 256;

				if (position >= step) {
					position = 0;
					// muted starts at 1, so the first stretch is silent.
					muted = muted == 0 ? 1 : 0;
				}

				if (muted != 0) {
					mixBuffer[index] = 0;
				}
			}
		}

		if (reverbDelay > 0 && reverbDecay > 0) {
			// Indices are processed in increasing order, so echoed samples are echoed again, each
			// time scaled by reverbDecay percent.
			int offset = (int) (reverbDelay * steps);

			for (int index = offset; index < length; index++) {
				mixBuffer[index] += mixBuffer[index - offset] * reverbDecay / 100;
			}
		}

		if (filter.pairs[0] > 0 || filter.pairs[1] > 0) {
			filterEnvelope.reset();

			// filterEnvelope is stepped once per output sample to stay in step with the buffer. i
			// keeps the latest value for recomputing the orders.
			int i = filterEnvelope.step(length + 1);

			int forwardTaps = filter.computeOrder(i / 65536.0F, 0);
			int reverseTaps = filter.computeOrder(i / 65536.0F, 1);

			// Buffers shorter than both tap counts combined are left unfiltered.
			if (length >= forwardTaps + reverseTaps) {
				int index = 0;

				int taps = reverseTaps;

				if (taps > length - forwardTaps) {
					taps = length - forwardTaps;
				}

				// During warm-up the feedback sum uses only the index outputs that already exist.
				while (index < taps) {
					// Filtering in place works because feed-forward terms read unwritten input at
					// index and above, while feedback terms read outputs below index. Products are
					// taken in long before the 16-bit shift so they cannot overflow int.
					int sample = (int) ((long) mixBuffer[index + forwardTaps] * Filter.gain >> 16);

					for (int tap = 0; tap < forwardTaps; tap++) {
						sample += (int) ((long) mixBuffer[index + forwardTaps - 1 - tap] *
							Filter.coefficients[0][tap] >> 16);
					}

					for (int tap = 0; tap < index; tap++) {
						sample -= (int) ((long) mixBuffer[index - 1 - tap] *
							Filter.coefficients[1][tap] >> 16);
					}

					mixBuffer[index] = sample;
					i = filterEnvelope.step(length + 1);
					index++;
				}

				// filter orders are recomputed every 128 samples
				int blockEnd = 128;

				while (true) {
					// A block ends forwardTaps before the end of the buffer, where the look-ahead
					// would read past length.
					if (blockEnd > length - forwardTaps) {
						blockEnd = length - forwardTaps;
					}

					while (index < blockEnd) {
						int sample = (int) ((long) mixBuffer[index + forwardTaps] * Filter.gain >> 16);

						for (int tap = 0; tap < forwardTaps; tap++) {
							sample += (int) ((long) mixBuffer[index + forwardTaps - 1 - tap] *
								Filter.coefficients[0][tap] >> 16);
						}

						for (int tap = 0; tap < reverseTaps; tap++) {
							sample -= (int) ((long) mixBuffer[index - 1 - tap] *
								Filter.coefficients[1][tap] >> 16);
						}

						mixBuffer[index] = sample;
						i = filterEnvelope.step(length + 1);
						index++;
					}

					if (index >= length - forwardTaps) {
						break;
					}

					forwardTaps = filter.computeOrder(i / 65536.0F, 0);
					reverseTaps = filter.computeOrder(i / 65536.0F, 1);

					blockEnd += 128;
				}

				// Input at or past length does not exist, so the tail starts at tap index +
				// forwardTaps - length and drops the gain term.
				while (index < length) {
					int sample = 0;

					for (int tap = index + forwardTaps - length; tap < forwardTaps; tap++) {
						sample += (int) ((long) mixBuffer[index + forwardTaps - 1 - tap] *
							Filter.coefficients[0][tap] >> 16);
					}

					for (int tap = 0; tap < reverseTaps; tap++) {
						sample -= (int) ((long) mixBuffer[index - 1 - tap] *
							Filter.coefficients[1][tap] >> 16);
					}

					mixBuffer[index] = sample;
					filterEnvelope.step(length + 1);
					index++;
				}
			}
		}

		// Clamp to the signed 16-bit sample range.
		for (int index = 0; index < length; index++) {
			if (mixBuffer[index] < -32768) {
				mixBuffer[index] = -32768;
			}

			if (mixBuffer[index] > 32767) {
				mixBuffer[index] = 32767;
			}
		}

		return mixBuffer;
	}

	/**
	 * Oscillates.
	 *
	 * @param waveform
	 *            The oscillator to use.
	 * @param phase
	 *            The phase.
	 * @param amplitude
	 *            The amplitude.
	 * @return The oscillator output.
	 */
	private static int oscillate(int waveform, int phase, int amplitude) {
		// Phase wraps every 32768. Waveform 1 is a square, 2 a sine, 3 a saw from -amplitude up to
		// just under +amplitude, 4 noise with each table value held for 2607 phase units. Any
		// other value gives silence.
		if (waveform == 1) {
			if ((phase & 0x7fff) < 16384) {
				return amplitude;
			}
			return -amplitude;
		} else if (waveform == 2) {
			return sineTable[phase & 0x7fff] * amplitude >> 14;
		} else if (waveform == 3) {
			return ((phase & 0x7fff) * amplitude >> 14) - amplitude;
		} else if (waveform == 4) {
			return noiseTable[phase / 2607 & 0x7fff] * amplitude;
		} else {
			return 0;
		}
	}

	/**
	 * Sets the volume.
	 *
	 * @param stage
	 *            The volume stage.
	 */
	public static void setVolume(int stage) {
		// An out-of-range stage logs a stack trace and falls back to 0.75.
		if (stage >= 0 && stage < volumeSteps.length) {
			volume = volumeSteps[stage];
		} else {
			try {
				throw new Exception("V-Stage(" + stage + " out of bounds.");
			} catch (Exception exception) {
				ItemTweaks.logCompactTrace(exception);
			} finally {
				volume = 0.75f;
			}
		}
	}

}
