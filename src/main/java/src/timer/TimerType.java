/*
 * Lists the timer kinds, each with an id, a sprite id, a TimerCategory code, a display name and
 * optional extra integers from the varargs constructor. findById scans the constants in
 * declaration order and returns the first whose id matches, or null when none does; ids here run 0
 * to 8, one per constant.
 */
package src.timer;

public enum TimerType {

	ANTI_FIRE(0, 2452, TimerCategory.BUFF, "Antifire", 1), SUPER_ANTI_FIRE(1, 15304, TimerCategory.BUFF, "Super antifire", 0), OVERLOAD(2,
			15332, TimerCategory.BUFF, "Overload"), VENGEANCE(3, 0, TimerCategory.POOL, "Vengeance"), DRAGONFIRE_SHILD(4, 11283, TimerCategory.BUFF,
			"Dragonfire"), PRECISION_POOL(5, 3, TimerCategory.POOL, "Precision Pool"), SECURITY_POOL(6, 4, TimerCategory.POOL, "Security Pool"), KNOWLEDGE_POOL(
			7, 5, TimerCategory.POOL, "Knowledge Pool"), DEATH_TIMER(8, 6, TimerCategory.POOL, "Death Timer");

	private final int id;
	private final int spriteId;
	private final int category;
	private final String description;
	private final int[] extras;

	/**
	 * An entry given no trailing values gets an empty extras array, not null.
	 */
	private TimerType(int id, int spriteId, int category, String description, int... extras) {
		this.id = id;
		this.spriteId = spriteId;
		this.category = category;
		this.description = description;
		this.extras = extras;
	}

	public final int getId() {
		return id;
	}

	public final int getSpriteId() {
		return spriteId;
	}

	public final int getCategory() {
		return category;
	}

	public final String getDescription() {
		return description;
	}

	public final int[] getExtras() {
		return extras;
	}

	public final static TimerType findById(int id) {
		for (TimerType type : values())
			if (type.id == id)
				return type;
		return null;
	}

}
