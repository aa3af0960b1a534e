package src.entity;

/**
 * The declaration order gives the index used by fromIndex. The face argument is not stored.
 */
public enum Direction
{
	/**
	 * The angle steps by 256 per eighth turn, starting from SOUTH at 0. Eight steps make 2048.
	 */
	NORTH(0, 1024),
	NORTH_EAST(1, 1280),
	EAST(2, 1536),
	SOUTH_EAST(3, 1792),
	SOUTH(4, 0),
	SOUTH_WEST(5, 256),
	WEST(6, 512),
	NORTH_WEST(7, 768);

	private final int angle;

	Direction(int face, int angle)
	{
		this.angle = angle;
	}

	/**
	 * Gets the Direction a specific face corresponds to
	 * @param face the face to get the direction for
	 * @return the Direction which corresponds to that face
	 */
	public static Direction fromIndex(int face)
	{
		if (face < 0 || face >= values().length)
		{
			return null;
		}
		else
		{
			return values()[face];
		}
	}


	/**
	 * Gets the angle of this Direction
	 * @return the angle
	 */
	public final int getAngle()
	{
		return angle;
	}
}
