/*
 * Wraps a packed ARGB int, splitting it into alpha, red, green and blue bytes on construction.
 * Equality is by the whole packed value, alpha included, and blend() mixes two colours into a new
 * opaque packed int.
 */
package src.color;

public final class GSColor {

    private int alpha;

    public GSColor(int rgb) {
        this.rgb = rgb;
        this.alpha = rgb >>> 24;
        this.red = (rgb >> 16) & 0xFF;
        this.green = (rgb >> 8) & 0xFF;
        this.blue = rgb & 0xFF;
    }

    @Override
    public final boolean equals(Object color) {
        if (color instanceof GSColor) {
            if (((GSColor)color).rgb == rgb)
                return true;

            return false;
        }

        // Reached only for non-GSColor arguments, which Object identity never matches, so this
        // returns false.
        return super.equals(color);
    }

    public final int getRgb() {
        return rgb;
    }

    @Override
    public final String toString() {
        return new StringBuilder("GSColor [rgb=")
                .append(rgb).append(", red=")
                .append(red).append(", green=")
                .append(green).append(", blue=")
                .append(blue).append(", alpha=")
                .append(alpha).append("]").toString();
    }

    /**
     * level weights color2 and 1 - level weights color1, and each channel is truncated and masked
     * to a byte. Level is capped at 1 but not floored. Example: reds 200 (color1) and 100 (color2)
     * at level 0.25 give 25 + 150 = 175.
     */
    public static int blend(GSColor color1, GSColor color2, float level) {
        if (level > 1.0f)
            level = 1.0f;

        return 255 << 24 |
                (((int) (color2.red * level + color1.red * (1.0f - level)) & 255) << 16) |
                (((int) (color2.green * level + color1.green * (1.0f - level)) & 255) << 8) |
                ((int) (color2.blue * level + color1.blue * (1.0f - level)) & 255);
    }

    private int rgb;

    private int red;
    private int green;
    private int blue;

}
