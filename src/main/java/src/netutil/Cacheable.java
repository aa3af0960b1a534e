package src.netutil;

/**
 * What a LinkedCache holds: remove() takes the object out of the cache that holds it.
 */
public class Cacheable {

    LinkedCache cache;
    long key;

    public void remove() {
        LinkedCache holder = cache;
        if (holder != null) {
            holder.remove(this);
        }
    }
}
