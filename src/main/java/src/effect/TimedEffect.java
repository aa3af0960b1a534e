package src.effect;

/**
 * An effect that runs every delay client cycles, duration times, once EffectScheduler has it.
 * getFrameCount counts the runs left: execute sees duration - 1 first and 0 on the last run, when
 * isFinished is true.
 */
public abstract class TimedEffect {
    private final int delay;
    private int frameCount;
    private int ticks;
    private boolean stopped;

    public TimedEffect(int delay, int duration) {
        this.delay = Math.max(1, delay);
        this.frameCount = duration;
    }

    /**
     * Called once when the effect is scheduled.
     */
    public void start() {
    }

    public abstract void execute();

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isFinished() {
        return frameCount <= 0;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * One client cycle; runs the effect when its delay is up and stops it after the last run.
     */
    final void tick() {
        if (++ticks % delay == 0) {
            frameCount--;
            execute();
            if (frameCount <= 0) {
                stop();
            }
        }
    }
}
