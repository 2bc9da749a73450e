/*
 * Stand-in for the enterprise ICE shared-cache client, which no registry serves (see README).
 */
package com.zendanix.ice.client.cache.shared;

/**
 * A failed call to the shared-cache server.
 */
public class SharedCacheException extends Exception {

    public SharedCacheException(String message) {
        super(message);
    }
}
