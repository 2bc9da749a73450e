/*
 * Implements Spring's Cache by delegating to any other Cache and keeping an S3CEngine in step with
 * it. A get tries the delegate first and falls back to the engine, copying any engine hit into the
 * delegate. Put and evict go to both stores, while clear only empties the delegate. S3CacheManager
 * creates one per cache name.
 */
package com.zendanix.sabresonic.common.cache.springframework;

import com.zendanix.sabresonic.common.cache.api.S3CEngine;

import org.apache.log4j.Logger;
import org.springframework.cache.Cache;
import org.springframework.cache.support.SimpleValueWrapper;

public class S3Cache
        implements Cache
{
    private static final Logger _LOGGER = Logger.getLogger(S3Cache.class);

    private String name;
    private Cache cache;

    private S3CEngine engine;

    public S3Cache(String name, Cache cache, S3CEngine engine)
    {
        this.name = name;
        this.cache = cache;
        this.engine = engine;
    }

    @Override
    public String getName()
    {
        // Returns the name given at construction rather than the delegate's name, though
        // S3CacheManager passes the same name to both.
        return name;
    }

    @Override
    public Object getNativeCache()
    {
        return cache.getNativeCache();
    }

    @Override
    public ValueWrapper get(Object key)
    {
        if (_LOGGER.isDebugEnabled())
        {
            _LOGGER.debug("GET[" + key + "]");
        }
        // A null from the delegate means a miss, and only then is the engine asked.
        ValueWrapper o = cache.get(key);
        if (o == null)
        {
            _LOGGER.debug("NOT found in local cache");
            // see if it is in S3C
            Object v = engine.get(key);
            if (v != null)
            {
                _LOGGER.debug("found in shared cache");
                _LOGGER.debug("adding to local cache");
                // add it locally:
                o = new SimpleValueWrapper(v);
                // Copying the engine value into the delegate lets the next get for this key hit
                // locally without going to the engine.
                cache.put(key, v);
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
        cache.put(key, value);
        // PUT into S3C engine:
        engine.putQuiet(key, value);
    }

    @Override
    public void evict(Object key)
    {
        // The engine entry goes first, so a get that follows the local eviction cannot reload the
        // old value from the engine.
        engine.removeQuietObject(key);
        cache.evict(key);
    }

    @Override
    public void clear()
    {
        // The engine is left untouched, so a get after clear still finds engine entries and
        // reloads them into the delegate.
        cache.clear();
    }
}
