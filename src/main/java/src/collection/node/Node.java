package src.collection.node;

/**
 * An item that can be linked into a NodeQueue.
 */
public class Node {
    public Node next;
    public Node previous;

    /**
     * Takes this node out of the queue that holds it.
     */
    public void unlink() {
        if (previous != null) {
            previous.next = next;
            next.previous = previous;
            next = null;
            previous = null;
        }
    }
}
