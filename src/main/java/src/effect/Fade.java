/*
 * Records a fade's origin, size, duration and loop flag at construction. Progress is derived from
 * the wall-clock time elapsed since then.
 */
package src.effect;

public final class Fade {
    private final int originX, originY, size, duration;
    private final boolean looping;
    public float alpha;
    private final long startTime;

    public Fade(int originX, int originY, int size, int duration, boolean loop) {
        this.originX = originX;
        this.originY = originY;
        this.size = size;
        this.duration = duration;
        looping = loop;
        startTime = System.currentTimeMillis();
    }

    /**
     * Works out to elapsed divided by duration, as 1 minus the remaining share. With a duration of
     * 500 and 250 ms elapsed it returns 0.5. It is not clamped, so it keeps rising past 1 once the
     * duration has passed, and a duration of 0 yields a non-finite float.
     */
    public final float getProgress() {
        final long curr = System.currentTimeMillis();
        final long time = duration - (curr - startTime);
        float fade = (float) time / duration;
        return 1.0f - fade;
    }

    public final int getOriginX() {
        return originX;
    }

    public final int getOriginY() {
        return originY;
    }

    public final int getSize() {
        return size;
    }

    public final boolean isLooping() {
        return looping;
    }

    public final int getDuration() {
        return duration;
    }
}
