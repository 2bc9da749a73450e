/*
 * Drives the failure path of the code under test: all three SharedCache operations throw the one
 * DOWN instance, so tests can check identity with assertSame and match its text in logs.
 */
package com.zendanix.sabresonic.common.cache.impl;

import com.zendanix.ice.client.cache.shared.SharedCache;
import com.zendanix.ice.client.cache.shared.SharedCacheException;

/**
 * An ICE shared cache whose every call fails with DOWN.
 */
class DownSharedCache extends SharedCache {
	static final SharedCacheException DOWN = new SharedCacheException("shared cache down");

	@Override
	public void createApplicationData(String key, Object value, long ttl) throws SharedCacheException {
		throw DOWN;
	}

	@Override
	public Object retrieveApplicationData(String key) throws SharedCacheException {
		throw DOWN;
	}

	@Override
	public void removeApplicationData(String key) throws SharedCacheException {
		throw DOWN;
	}
}
