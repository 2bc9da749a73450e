/*
 * Wraps a local Ehcache so that writes and removals are mirrored into the shared cache through
 * S3CEngine and local misses are filled from it. Puts write locally first and then to the shared
 * store, while removes go the other way, shared first. A lookup that misses locally asks the
 * engine and, on a hit, copies the element into the local cache without sending it back out.
 */
package com.zendanix.sabresonic.common.cache.ehcache;

import com.zendanix.sabresonic.common.cache.api.S3CEngine;

import java.io.Serializable;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.constructs.EhcacheDecoratorAdapter;
import net.sf.ehcache.loader.CacheLoader;

import org.apache.log4j.Logger;

public class S3CEhacache extends EhcacheDecoratorAdapter {
    private S3CEngine engine;
    private static final Logger _LOGGER = Logger.getLogger(S3CEhacache.class);

    public S3CEhacache(Ehcache underlyingCache, S3CEngine engine) {
        super(underlyingCache);
        this.engine = engine;
    }

    @Override
    public void put(Element element) throws IllegalArgumentException, IllegalStateException,
            CacheException {
        if(_LOGGER.isDebugEnabled())
        {
            _LOGGER.debug("PUT[" + element + "]");
            if(element.getObjectValue() == null)
            {
                _LOGGER.debug("new value[" + element.getObjectKey() + "] is NULL!");
            }else
                _LOGGER.debug("new value[" + element.getObjectKey() + "] is OK");
        }
        
        super.put(element);
        // This runs after the local put, so the element is already stored locally whatever the
        // engine does with it.
        engine.putQuiet(element);
    }

    @Override
    public boolean remove(Serializable key) throws IllegalStateException {
        
        // The shared copy is removed before the local one; the returned flag comes only from the
        // local cache.
        engine.removeQuiet(key);
        return super.remove(key);
    }

    @Override
    public Element getWithLoader(Object key, CacheLoader loader, Object loaderArgument) throws CacheException {
        if(_LOGGER.isDebugEnabled()){
            _LOGGER.debug("GET[" + key + "]");
        }
        Element result = super.getWithLoader(key, loader, loaderArgument);
        if (result == null) {
            // fall back to the shared cache and keep the hit locally
            result = engine.getElement(key);
            if (result != null) {
                // putQuiet is inherited and not overridden here, so it bypasses this class's put
                // and the element is not written back to the shared cache it came from.
                putQuiet(result);
            } else {
                _LOGGER.debug("NOT found in cache ---");
            }
        } else if(_LOGGER.isDebugEnabled()){
            _LOGGER.debug("found in cache");
            if(result.getObjectValue() == null)
            {
                _LOGGER.debug("value[" + key + "] is NULL!");
                _LOGGER.debug("object value[" + key + "] is NULL!");
            }else
                _LOGGER.debug("value[" + key + "] is OK");
        }
        return result;
    }
}
