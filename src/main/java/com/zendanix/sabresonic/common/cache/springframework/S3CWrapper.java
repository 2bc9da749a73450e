/*
 * Extends ConcurrentMapCache so that every put and evict also goes to an S3CEngine. A local miss
 * is answered from the engine, and an engine hit is copied into the local map.
 * S3CConcurrentMapCacheFactoryBean builds it from an existing ConcurrentMapCache.
 */
package com.zendanix.sabresonic.common.cache.springframework;

import com.zendanix.sabresonic.common.cache.api.S3CEngine;

import org.apache.log4j.Logger;
import org.springframework.cache.Cache;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.support.SimpleValueWrapper;

public class S3CWrapper
        extends ConcurrentMapCache
{
    private static final Logger _LOGGER = Logger.getLogger(S3CWrapper.class);
    private S3CEngine engine;

    public S3CWrapper(ConcurrentMapCache cache, S3CEngine engine)
    {
        // Passes in the given cache's name, native map and null policy, so this wrapper and the
        // original share one underlying map and see each other's entries.
        super(cache.getName(), cache.getNativeCache(), cache.isAllowNullValues());
        this.engine = engine;
    }

    @Override
    public void evict(Object key)
    {
        // Removing from the engine first means a get arriving after the local eviction finds
        // nothing in the engine to copy back.
        engine.removeQuietObject(key);
        super.evict(key);
    }

    @Override
    public Cache.ValueWrapper get(Object key)
    {
        if (_LOGGER.isDebugEnabled())
        {
            _LOGGER.debug("GET[" + key + "]");
        }
        // A miss gives null, but a stored null (when null values are allowed) comes back as a
        // wrapper holding null, so it counts as a hit and the engine is not asked.
        Cache.ValueWrapper o = super.get(key);
        if (o == null)
        {
            _LOGGER.debug("NOT found in local cache");
            // see if it is in S3C
            Object v = engine.get(key);
            // A null from the engine is treated as absent, so nothing is stored locally and null
            // is returned.
            if (v != null)
            {
                _LOGGER.debug("found in shared cache");
                _LOGGER.debug("adding to local cache");
                // add it locally:
                o = new SimpleValueWrapper(v);
                super.put(key, v);
            }
            else
            {
                _LOGGER.debug("NOT found in shared cache");
            }
        }
        return o;
    }

    @Override
    public void put(Object key, Object value)
    {
        super.put(key, value);
        // PUT into S3C engine:
        engine.putQuiet(key, value);
    }


}
