/*
 * Stand-in for the enterprise ICE shared-cache client, which no registry serves (see README).
 */
package com.zendanix.ice.client.cache.shared;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * In-process store in place of the shared-cache server. SharedCacheFactory hands out one per
 * service name to every caller in the JVM; an entry is gone once its ttl in seconds has passed.
 */
public class SharedCache {

    private final ConcurrentMap<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    public void createApplicationData(String key, Object value, long ttl) throws SharedCacheException {
        entries.put(key, new Entry(value, System.currentTimeMillis() + ttl * 1000));
    }

    public Object retrieveApplicationData(String key) throws SharedCacheException {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.expiresAt <= System.currentTimeMillis()) {
            entries.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    public void removeApplicationData(String key) throws SharedCacheException {
        entries.remove(key);
    }

    private static final class Entry {
        private final Object value;
        private final long expiresAt;

        private Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
