/*
 * Checked exception for client errors that carries only a message.
 */
package src.error;

public final class ClientException extends Exception {
    public ClientException(String message){
        super(message);
    }
}
