/*
 * Runnable that sleeps half a second, or less if it is interrupted, and then calls the client's
 * runDelayedAction with 1.
 */
package src;

final class DelayedInitThread implements Runnable {
    DelayedInitThread(Client client) {
        this.client = client;
    }

    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ignored) {
            ;
        }

        this.client.runDelayedAction(1);
    }

    private Client client;
}
