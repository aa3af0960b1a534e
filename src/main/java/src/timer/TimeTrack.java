/*
 * Pairs a timer type with an end time; hasExpired compares it with System.currentTimeMillis and
 * turns true only once that moment has passed.
 */
package src.timer;

public final class TimeTrack {

	public final TimerType timerType;

	public final long finalTime;

	public TimeTrack(TimerType timerType, long finalTime) {
		this.timerType = timerType;
		this.finalTime = finalTime;
	}

	public final boolean hasExpired() {
		return System.currentTimeMillis() > finalTime;
	}

	@Override
	public final String toString() {
		return new StringBuilder().append("TimeTrack [timerType=").append(this.timerType).append(", finalTime=").append(this.finalTime)
				.append("]").toString();
	}

}
