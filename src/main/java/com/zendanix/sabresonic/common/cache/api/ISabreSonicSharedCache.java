/*
 * Contract for a string-keyed shared cache: set, get and remove that can throw
 * SharedCacheException, plus quiet variants, a default-value get and a default time-to-live
 * setter.
 */
package com.zendanix.sabresonic.common.cache.api;

import com.zendanix.ice.client.cache.shared.SharedCacheException;

public interface ISabreSonicSharedCache {

	void set(String key, Object val) throws SharedCacheException;

	Object get(String key) throws SharedCacheException;

	Object get(String key, Object defaultResult);
	
	void setDefaultTTL(long defaultTTL);
	
	void remove(String key)  throws SharedCacheException;

	void removeQuietly(String key);
	
	void put(String key, Object value);
}
