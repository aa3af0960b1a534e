/*
 * Runnable whose run does nothing, for places needing a task.
 */
package src.util.ui;

public final class EmptyTask implements Runnable {

	@Override
	public final void run() {
	}

}
