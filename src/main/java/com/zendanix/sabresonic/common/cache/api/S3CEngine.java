/*
 * Forwards every cache call to an injected IS3CacheAdapter, adding only a null check on element
 * puts and a cast for object-keyed removes.
 */
package com.zendanix.sabresonic.common.cache.api;

import java.io.Serializable;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class S3CEngine
{
	private static Logger _LOGGER = Logger.getLogger(S3CEngine.class.getName());

	@Autowired
	public IS3CacheAdapter adapter;

	/**
	 * A null element is logged at debug level and never reaches the adapter.
	 */
	public void putQuiet(Element element) 
	{
		if (element != null) {
			adapter.putQuiet(element);
		} else {
			_LOGGER.debug("Element was NULL");
		}
		
	}

	public void removeQuiet(Serializable key) 
	{
		adapter.removeQuiet(key);
	}
	
	public Element getElement(Object key)
	{
	    return adapter.getElement(key);
	}
	
	public Object get(Object key)
	{
	    return adapter.get(key);
	}
	
	public void putQuiet(Object key, Object value)
	{   
	    adapter.putQuiet(key, value);
	}
	
	/**
	 * The key is cast to Serializable first, so a key that is not Serializable fails with
	 * ClassCastException before the adapter is called.
	 */
	public void removeQuietObject(Object key)
	{
	    adapter.removeQuiet((Serializable)key);
	}

	public IS3CacheAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(IS3CacheAdapter adapter) {
		this.adapter = adapter;
	}
}
