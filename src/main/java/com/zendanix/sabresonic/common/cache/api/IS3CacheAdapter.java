package com.zendanix.sabresonic.common.cache.api;

import java.io.Serializable;

import net.sf.ehcache.Element;

/**
 * Bridge between a local Ehcache and the shared cache. The "Quiet" operations declare no checked
 * exceptions, so callers never have to handle shared-cache failures.
 */
public interface IS3CacheAdapter
{
    /**
     * Put element into underlying cache (S3C)
     * 
     * @param element Eh cache element that is externalized
     */
    void putQuiet (Element element);

    /**
     * Put object into underlying cache (S3C)
     * 
     * @param key of the element
     * @param value that will be externalized
     */
    void putQuiet(Object key, Object value);
    
    /**
     * Get Ehcache element based on ID
     * @param key
     * @return element or null if element NOT found
     */
    Element getElement(Object key);
    
    /**
     * Get raw value from underlying cache
     * @param key
     * @return value or null if NOT found
     */
    Object get(Object key);

    /**
     * Remove element from underlying cache
     * 
     * @param key of the element that will be removed
     */
    void removeQuiet(Serializable key);
}
