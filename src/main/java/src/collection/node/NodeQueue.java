package src.collection.node;

/**
 * A queue of linked nodes around a sentinel head.
 */
public final class NodeQueue {
    private final Node head = new Node();

    public NodeQueue() {
        head.next = head;
        head.previous = head;
    }

    /**
     * Removes and returns the first node, or null when the queue is empty.
     */
    public Node pop() {
        Node node = head.next;
        if (node == head) {
            return null;
        }
        node.unlink();
        return node;
    }
}
