package src.client;

/**
 * states
 *
 */
public final class ModeFlags {

	/**
	 * The first field.
	 */
	public static final int STATE_ONE = 1;
	
	/**
	 * The second field.
	 */
	public static final int STATE_TWO = 2;
	
	/**
	 * The third field.
	 */
	public static final int STATE_THREE = 3;
	
	/**
	 * The fourth field.
	 */
	public static final int STATE_FOUR = 4;
	
	private static final int[] STATES = new int[] {
			STATE_ONE,
			STATE_TWO,
			STATE_THREE,
			STATE_FOUR
	};
}
