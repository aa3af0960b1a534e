package src.tasks;

import src.netutil.ItemTweaks;

/**
 * One step of the client's loading: a thread that waits for the tasks it depends on, then runs
 * execute(). A task whose dependency failed does not run and counts as failed too.
 */
public abstract class LoadTask extends Thread {

    private final LoadTask[] dependencies;
    private volatile boolean failed;

    protected LoadTask(String name) {
        super(name);
        this.dependencies = new LoadTask[0];
        setDaemon(true);
    }

    protected LoadTask(LoadTask... dependencies) {
        this.dependencies = dependencies;
        setDaemon(true);
    }

    protected abstract void execute();

    @Override
    public final void run() {
        try {
            for (LoadTask dependency : dependencies) {
                dependency.join();
                if (dependency.failed) {
                    failed = true;
                    return;
                }
            }
            execute();
        } catch (Throwable t) {
            failed = true;
            ItemTweaks.logCompactTrace(t);
        }
    }

    public boolean hasFailed() {
        return failed;
    }
}
