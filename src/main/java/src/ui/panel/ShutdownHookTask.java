package src.ui.panel;

/**
 * Task run by the shutdown hook; it does nothing.
 */
final class ShutdownHookTask implements Runnable {

    ShutdownHookTask(ShutdownHookPanel owner) {
    }

    /**
     * Runs on a JVM shutdown thread and returns at once.
     */
    @Override
    public final void run() {
    }
}
