/*
 * Thread that waits 200 ms and then shows the message with its type on the client, unless its
 * thread name was changed to "Cancel" in the meantime, which lets other code call it off.
 */
package src;

final class DelayedActionThread extends Thread {
    DelayedActionThread(Client client, String message, int messageType) {
        this.client = client;
        this.message = message;
        this.messageType = messageType;
    }

    public final void run() {
        try {
            Thread.sleep(200L);
        } catch (InterruptedException ignored) {
            ;
        }

        if (!this.getName().equals("Cancel")) {
            this.client.showMessage(this.message, this.messageType);
        }

    }

    private String message;
    private int messageType;
    private Client client;
}
