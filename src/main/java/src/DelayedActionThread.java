package src;

final class DelayedActionThread extends Thread {
    DelayedActionThread(Client client, String message, int delay) {
        this.client = client;
        this.message = message;
        this.delay = delay;
    }

    public final void run() {
        try {
            // An interrupt only ends the 200 ms wait early.
            Thread.sleep(200L);
        } catch (InterruptedException ignored) {
            ;
        }

        // Renaming this thread to "Cancel" before the wait ends suppresses the message.
        if (!this.getName().equals("Cancel")) {
            this.client.showMessage(this.message, this.delay);
        }

    }

    private String message;
    private int delay;
    private Client client;
}
