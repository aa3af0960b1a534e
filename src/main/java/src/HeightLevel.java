/*
 * Maps four height levels to the numbers 1 through 4.
 */
package src;

enum HeightLevel {
    FIRST_HEIGHT(1),
    SECOND_HEIGHT(2),
    THIRD_HEIGHT(3),
    FOURTH_HEIGHT(4);

    private final int level;

    HeightLevel(int level) {
        this.level = level;
    }

    /**
     * Searches the constants in order; any number outside 1–4, such as 0 or 5, gives null rather
     * than an exception.
     */
    public static HeightLevel fromLevel(int level) {
        for (HeightLevel h : HeightLevel.values()) {
            if (h.level == level) {
                return h;
            }
        }
        return null;
    }

    public final int getLevel() {
        return level;
    }
}
