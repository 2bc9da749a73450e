/*
 * Stand-in for the enterprise ICE shared-cache client, which no registry serves (see README).
 */
package com.zendanix.ice.client.cache.shared;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Hands out one SharedCache per service name, the same one to every caller in the JVM, so two
 * local caches in one process act as two nodes of the shared cache.
 */
public class SharedCacheFactory {

    private static final SharedCacheFactory INSTANCE = new SharedCacheFactory();

    private final ConcurrentMap<String, SharedCache> caches = new ConcurrentHashMap<String, SharedCache>();

    public static SharedCacheFactory getInstance() {
        return INSTANCE;
    }

    public SharedCache getSharedCache(String serviceName) throws SharedCacheException {
        return caches.computeIfAbsent(serviceName, name -> new SharedCache());
    }
}
