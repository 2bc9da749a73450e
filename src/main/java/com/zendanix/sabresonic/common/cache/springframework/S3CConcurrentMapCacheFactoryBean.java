/*
 * Builds the same ConcurrentMapCache as the Spring parent factory, then wraps it in an S3CWrapper
 * tied to the injected S3CEngine. Callers therefore receive a cache that also reads from, writes
 * to and evicts from the engine.
 */
package com.zendanix.sabresonic.common.cache.springframework;

import com.zendanix.sabresonic.common.cache.api.S3CEngine;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.concurrent.ConcurrentMapCacheFactoryBean;

public class S3CConcurrentMapCacheFactoryBean extends ConcurrentMapCacheFactoryBean
{
    private S3CEngine engine;

    public S3CConcurrentMapCacheFactoryBean()
    {
    }

    @Override
    public ConcurrentMapCache getObject()
    {
        S3CWrapper result = null;

        ConcurrentMapCache object = super.getObject();
        if (object != null)
        {
            // The wrapper keeps the engine set at this moment, so setEngine must run before
            // getObject; a later setEngine does not reach wrappers already built.
            result = new S3CWrapper(object, this.engine);
        }
        return result;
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
}
