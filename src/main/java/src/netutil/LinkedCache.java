package src.netutil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most its capacity of entries by key: when it is full, the entry used least
 * recently makes room for the new one.
 */
public final class LinkedCache {

    private final int capacity;
    private final LinkedHashMap<Long, Cacheable> entries = new LinkedHashMap<>(16, 0.75f, true);

    public LinkedCache(int capacity) {
        this.capacity = capacity;
    }

    /**
     * The entry put under the key, or null.
     */
    public synchronized Object get(long key) {
        return entries.get(key);
    }

    public synchronized void put(Cacheable value, long key) {
        if (value.cache != null) {
            value.remove();
        }
        if (entries.size() >= capacity && !entries.containsKey(key)) {
            Iterator<Map.Entry<Long, Cacheable>> eldest = entries.entrySet().iterator();
            eldest.next().getValue().cache = null;
            eldest.remove();
        }
        Cacheable old = entries.put(key, value);
        if (old != null && old != value) {
            old.cache = null;
        }
        value.cache = this;
        value.key = key;
    }

    public synchronized void clear() {
        for (Cacheable value : entries.values()) {
            value.cache = null;
        }
        entries.clear();
    }

    synchronized void remove(Cacheable value) {
        if (entries.get(value.key) == value) {
            entries.remove(value.key);
        }
        value.cache = null;
    }
}
