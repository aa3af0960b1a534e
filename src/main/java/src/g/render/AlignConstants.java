/*
 * Alignment codes for centering; ALIGN_BOTH is 3, the bitwise OR of vertical 1 and horizontal 2.
 */
package src.g.render;

final class AlignConstants {

	public static final int ALIGN_VERTICAL = 1;

	public static final int ALIGN_HORIZONTAL = 2;

	public static final int ALIGN_BOTH = 3;
	
	private static final int[] ALIGN_VALUES = { 
		ALIGN_VERTICAL, 
		ALIGN_HORIZONTAL, 
		ALIGN_BOTH 
	};

}
