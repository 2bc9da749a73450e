/*
 * CacheManager that looks up caches in a delegate CacheManager and wraps each one, on first
 * request, in an S3Cache sharing one S3CEngine. Each wrapper is registered with the parent
 * manager, so later requests for the same name return the same S3Cache. No caches exist at
 * startup, and setCacheManager and setEngine must both run before the first getCache.
 */
package com.zendanix.sabresonic.common.cache.springframework;

import com.zendanix.sabresonic.common.cache.api.S3CEngine;

import java.util.Collection;
import java.util.HashSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.support.AbstractCacheManager;

public class S3CacheManager
        extends AbstractCacheManager
{

    private S3CEngine engine;

    private CacheManager cacheManager;

    public S3CacheManager()
    {

    }

    @SuppressWarnings("Duplicates")
    @Override
    public Cache getCache(String cacheName)
    {
        Cache result = null;
        // A null name returns null without consulting the delegate.
        if (cacheName != null)
        {
            result = super.getCache(cacheName);
            if (result == null)
            {
                result = cacheManager.getCache(cacheName);
                // Names the delegate does not know return null and register nothing, so the next
                // call for that name asks the delegate again.
                if (result != null)
                {
                    // The wrapper keeps the engine set at this moment.
                    result = new S3Cache(cacheName, result, this.engine);
                    super.addCache(result);
                }
            }
        }
        return result;
    }

    @Override
    protected Collection<? extends Cache> loadCaches()
    {
        // Empty, so caches only appear through getCache on demand.
        return new HashSet<>(0);
    }

    public S3CEngine getEngine()
    {
        return this.engine;
    }

    @Autowired
    public void setEngine(S3CEngine engine)
    {
        this.engine = engine;
    }

    public CacheManager getCacheManager()
    {
        return this.cacheManager;
    }

    public void setCacheManager(CacheManager cacheManager)
    {
        this.cacheManager = cacheManager;
    }

}
