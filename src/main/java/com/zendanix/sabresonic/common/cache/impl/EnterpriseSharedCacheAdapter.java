/*
 * Adapts the enterprise SharedCache client to ISabreSonicSharedCache by prefixing each key with
 * the application name and a dot, which keeps entries from different applications apart. Writes
 * use a per-instance default time-to-live unless set is called with an explicit one. The quiet and
 * default-returning methods turn failures into a log line or the default value instead of
 * throwing.
 */
package com.zendanix.sabresonic.common.cache.impl;

import com.zendanix.ice.client.cache.shared.SharedCache;
import com.zendanix.ice.client.cache.shared.SharedCacheException;
import com.zendanix.ice.client.cache.shared.SharedCacheFactory;
import com.zendanix.sabresonic.common.cache.api.ISabreSonicSharedCache;

import org.apache.log4j.Logger;

public class EnterpriseSharedCacheAdapter implements ISabreSonicSharedCache {
    private static Logger _LOGGER = Logger.getLogger(EnterpriseSharedCacheAdapter.class);
    
    public static final String MOM_SERVICE_NAME = "SHAREDCACHE";
	public static final String DEFAULT_APP_NAME = "NO_APP";
	private SharedCache sharedCache;
	/**
	 * set(key, val) uses this value; setDefaultTTL changes it for later writes only.
	 */
	private long defaultTTL = 100;
	private String appName;

	public EnterpriseSharedCacheAdapter() throws SharedCacheException {
		this(DEFAULT_APP_NAME);
	}

	public EnterpriseSharedCacheAdapter(String appName)
			throws SharedCacheException {
		this.appName = appName;
		this.sharedCache = SharedCacheFactory.getInstance().getSharedCache(
				EnterpriseSharedCacheAdapter.MOM_SERVICE_NAME);
	}

	public EnterpriseSharedCacheAdapter(String appName, SharedCache sharedCache) {
		this.sharedCache = sharedCache;
		this.appName = appName;
	}

	@Override
	public void set(String key, Object val) throws SharedCacheException {
		set(key, val, defaultTTL);
	}

	public void set(String key, Object val, long ttl)
			throws SharedCacheException {
		// With appName "NO_APP" and key "user", the stored name is "NO_APP.user".
		sharedCache.createApplicationData(appName + "." + key, val, ttl);
	}

	@Override
	public Object get(String key) throws SharedCacheException {
		return sharedCache.retrieveApplicationData(appName + "." + key);
	}

	@Override
	public Object get(String key, Object defaultResult) {
	    Object result = null;
	    try
	    {
        	result = sharedCache.retrieveApplicationData(appName + "." + key);
        	// A missing entry and any exception both produce defaultResult.
        	if (result == null)
        	{
        	    result = defaultResult;
        	}
	    }catch(Exception e)
	    {
	        result = defaultResult;
	       
	    }
        	return result;
	}

	@Override
	public void setDefaultTTL(long defaultTTL) {
		this.defaultTTL = defaultTTL;
	}

	@Override
	public void remove(String key) throws SharedCacheException {
		sharedCache.removeApplicationData(appName + "." + key);
	}

	@Override
	public void removeQuietly(String key) {
	    try {
            remove(key);
        } catch (SharedCacheException e) {
            _LOGGER.warn(e);
        }
	}

	@Override
	public void put(String key, Object value) {
	    
        try {
            // The old entry is removed before the new one is written; if the removal throws, set
            // is skipped and only a warning is logged.
            remove (key);
            set(key, value);
        } catch (SharedCacheException e) {
            _LOGGER.warn(e);
        }
	}
}
