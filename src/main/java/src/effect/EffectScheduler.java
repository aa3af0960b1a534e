/*
 * Keeps the running TimedEffects in one static list guarded by the class lock. schedule starts an
 * effect and keeps it unless start stopped it, and process drops stopped effects before ticking
 * the rest.
 */
package src.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the scheduled effects; the client calls process once per cycle.
 */
public final class EffectScheduler {
    private static final List<TimedEffect> effects = new ArrayList<>();

    public static synchronized void schedule(TimedEffect effect) {
        effect.start();
        if (!effect.isStopped()) {
            effects.add(effect);
        }
    }

    public static synchronized void process() {
        effects.removeIf(TimedEffect::isStopped);
        // The copy lets a tick schedule new effects without breaking the loop, and the re-check
        // skips effects an earlier tick stopped.
        for (TimedEffect effect : new ArrayList<>(effects)) {
            if (!effect.isStopped()) {
                effect.tick();
            }
        }
    }
}
