/*
 * Holds the two integer category codes that TimerType entries carry.
 */
package src.timer;

public final class TimerCategory {

	private final static int[] VALUES = new int[] { TimerCategory.BUFF, TimerCategory.POOL };
	public final static int BUFF = 1;
	public static final int POOL = 2;

}
