/*
 * Wraps another ISabreSonicSharedCache and records each set, get and remove as communication
 * events through ELogger before passing the call on. Each logged method writes a record marked "S"
 * before delegating and one marked "E" in a finally block, so the closing record is written
 * whether the delegate returns or throws. A failure also produces an error record and is rethrown
 * unchanged. setDefaultTTL and put go straight through with no logging. The delegate must be set
 * through setDelegate before any call.
 */
package com.zendanix.sabresonic.common.cache.impl;

import com.zendanix.ice.client.cache.shared.SharedCacheException;
import com.zendanix.sabresonic.common.cache.api.ISabreSonicSharedCache;
import com.zendanix.ssweb2.elogging.ELogger;
import com.zendanix.ssweb2.elogging.RecordType;

public class EloggingSabreSonicSharedCacheDecorator implements ISabreSonicSharedCache {

    /**
     * This is the target of every call. It stays null until setDelegate runs, and each method
     * dereferences it.
     */
    private ISabreSonicSharedCache delegate;

    @Override
    public void set(String key, Object val) throws SharedCacheException {
        String subType = "s3c.set";
        String request = key;
        ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "S");
        try {
            delegate.set(key, val);
        } catch (SharedCacheException e) {
            ELogger.logCommunicationErrorEvent(RecordType.CUSTOM, subType, request, e);
            throw e;
        } finally {
            ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "E");
        }
    }

    @Override
    public Object get(String key) throws SharedCacheException {
        String subType = "s3c.get";
        String request = key;
        ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "S");
        try {
            return delegate.get(key);
        } catch (SharedCacheException e) {
            ELogger.logCommunicationErrorEvent(RecordType.CUSTOM, subType, request, e);
            throw e;
        } finally {
            ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "E");
        }
    }

    /**
     * No checked exception is declared here, so runtime failures are the ones logged and rethrown.
     */
    @Override
    public Object get(String key, Object defaultResult) {
        // This uses the same "s3c.get" subtype as the checked get, so both overloads look alike in
        // the log.
        String subType = "s3c.get";
        String request = key;
        ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "S");
        try {
            return delegate.get(key, defaultResult);
        } catch (RuntimeException e) {
            ELogger.logCommunicationErrorEvent(RecordType.CUSTOM, subType, request, e);
            throw e;
        } finally {
            ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "E");
        }
    }

    @Override
    public void setDefaultTTL(long defaultTTL) {
        delegate.setDefaultTTL(defaultTTL);
    }

    @Override
    public void remove(String key) throws SharedCacheException {
        String subType = "s3c.remove";
        String request = key;
        try {
            // Here the opening record is written inside the try, unlike in set and get, so the
            // finally still runs if that logging call itself throws.
            ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "S");
            delegate.remove(key);
        } catch (SharedCacheException e) {
            ELogger.logCommunicationErrorEvent(RecordType.CUSTOM, subType, request, e);
            throw e;
        } finally {
            ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "E");
        }
    }

    @Override
    public void removeQuietly(String key) {
        // This shares the "s3c.remove" subtype with remove, so quiet and checked removals look
        // alike in the log.
        String subType = "s3c.remove";
        String request = key;
        try {
            ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "S");
            delegate.removeQuietly(key);
        } catch (RuntimeException e) {
            ELogger.logCommunicationErrorEvent(RecordType.CUSTOM, subType, request, e);
            throw e;
        } finally {
            ELogger.logCommunicationEvent(subType, RecordType.CUSTOM, request, "", "E");
        }
    }

    @Override
    public void put(String key, Object value) {
        delegate.put(key, value);
    }

    public void setDelegate(ISabreSonicSharedCache delegate) {
        this.delegate = delegate;
    }
}
