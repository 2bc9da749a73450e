/*
 * Implements IS3CacheAdapter on top of an ISabreSonicSharedCache, turning each object key into a
 * string with a pluggable converter before calling the shared cache. Writes skip null values, and
 * shared-cache failures are logged rather than thrown, so callers never see a
 * SharedCacheException. Reads return the raw value or wrap it in a fresh Ehcache Element whose
 * lifetimes come from the configurable TTL fields. The converter can be replaced by class name
 * through setConverter; until then, or if loading fails, the current converter (String.valueOf by
 * default) stays in use.
 */
package com.zendanix.sabresonic.common.cache.impl;

import com.zendanix.ice.client.cache.shared.SharedCacheException;
import com.zendanix.sabresonic.common.cache.api.IS3CacheAdapter;
import com.zendanix.sabresonic.common.cache.api.ISabreSonicSharedCache;
import com.zendanix.sabresonic.common.cache.api.conv.DefaultObject2StringConverter;
import com.zendanix.sabresonic.common.cache.api.conv.IObject2StringConverter;

import java.io.Serializable;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class S3CSynchronizedAdapter implements IS3CacheAdapter {
	private static Logger _LOGGER = Logger.getLogger(S3CSynchronizedAdapter.class.getName());
	/**
	 * This is the starting value for both the time-to-live and the time-to-idle given to Elements
	 * built in getElement.
	 */
	private static final int _DEFAULT_TTL = 10000;
	@Autowired
	private ISabreSonicSharedCache sharedCache;

	private int newElementTTL = _DEFAULT_TTL;
	private int newElementTTLIdle = _DEFAULT_TTL;
	private String converter;
	/**
	 * The field is volatile so that a converter swapped in by setConverter is seen by threads
	 * already reading and writing.
	 */
	private volatile IObject2StringConverter convImpl = new DefaultObject2StringConverter();
	
	@Override
	public void putQuiet(Element element) {
        try 
        {
        	Object value = element.getObjectValue();
			// A null value is silently not written, and the key is converted only when there is
			// something to store.
			if(value != null){
				String key = convImpl.obj2String(element.getObjectKey());
				long startT = System.currentTimeMillis();
				sharedCache.set(key, value);
				long stopT = System.currentTimeMillis();
				_LOGGER.debug("sharedCache.PUT - duration: " + (stopT - startT));
			}
		} catch (SharedCacheException e) 
		{
			if(_LOGGER.isDebugEnabled())
			    _LOGGER.debug("Unable to set specified element: " + element ,e);
		}
	}

	@Override
	public void removeQuiet(Serializable key) {
		try {
			// The key must convert to the same string used on put, or the shared entry is not
			// found.
			sharedCache.remove(convImpl.obj2String(key));
		} catch (SharedCacheException e) {
			_LOGGER.error(e);
		}
	}

	@Override
	public Element getElement(Object key) {
		try {
			long startT = System.currentTimeMillis();
			Object value = sharedCache.get(convImpl.obj2String(key));
			long stopT = System.currentTimeMillis();
			_LOGGER.debug("sharedCache.GET - duration: " + (stopT - startT));
			if (value == null) {
				return null;
			}

			long nowT = System.currentTimeMillis();
			_LOGGER.debug("creating new Element based on data from S3Cache");
			// The arguments in order are version 1, creation and last-access time now, hit count
			// 0, default-lifespan flag true, time-to-live and time-to-idle from the fields, and
			// last-update time now.
			Element element = new Element(key, value, 1L, nowT, nowT, 0L, true,
					getNewElementTTL(), getNewElementTTLIdle(), nowT);

			if(_LOGGER.isDebugEnabled())
				_LOGGER.debug("Element: " + element);

			return element;
		} catch (SharedCacheException e) {
			// A failed read is logged and treated like a miss by returning null.
			_LOGGER.error(e);
		}
		return null;
	}

	@Override
	public Object get(Object key) {
		// A null key returns null without contacting the shared cache, unlike getElement, which
		// passes it to the converter.
		if (key != null) {
			try {
			    long startT = System.currentTimeMillis();
				Object value = sharedCache.get(convImpl.obj2String(key));
				long stopT = System.currentTimeMillis();
				_LOGGER.debug("sharedCache.GET - duration: " + (stopT - startT));
				if (value == null) {
					return null;
				}
				
				if(_LOGGER.isDebugEnabled())
					_LOGGER.debug("value: " + value);
				
				return value;
			} catch (SharedCacheException e) {
				// The failure is logged only when debug is enabled, though at error level.
				if(_LOGGER.isDebugEnabled())
				    _LOGGER.error(e);
			}
		}
		return null;
	}
	
	@Override
	public void putQuiet(Object key, Object value) {
		try {
			// As in putQuiet(Element), null values are skipped.
			if(value != null){
				long startT = System.currentTimeMillis();
				sharedCache.set(convImpl.obj2String(key), value);
				long stopT = System.currentTimeMillis();
				_LOGGER.debug("sharedCache.PUT - duration: " + (stopT - startT));
			}
		} catch (SharedCacheException e) {
		    if(_LOGGER.isDebugEnabled())
		        _LOGGER.debug("Unable to set specified key: " + convImpl.obj2String(key) + " value: " + value, e);
		}
	}

	public int getNewElementTTL() {
		return newElementTTL;
	}

	public void setNewElementTTL(int newElementTTL) {
		this.newElementTTL = newElementTTL;
	}

	public int getNewElementTTLIdle() {
		return newElementTTLIdle;
	}

	public void setNewElementTTLIdle(int newElementTTLIdle) {
		this.newElementTTLIdle = newElementTTLIdle;
	}

	public ISabreSonicSharedCache getSharedCache() {
		return sharedCache;
	}

	public void setSharedCache(ISabreSonicSharedCache sharedCache) {
		this.sharedCache = sharedCache;
	}

    public String getConverter()
    {
        return converter;
    }

    public void setConverter (String converter)
    {
        this.converter = converter;
        initConvImpl ();
    }
    private void initConvImpl ()
    {
        try
        {
            // A null class name leaves the current converter in place.
            if  (getConverter () != null)
            {
                final Class convClass = Class.forName (getConverter ());
                // convImpl is replaced only after newInstance succeeds, so a missing class or a
                // failed construction keeps the previous converter; a class that does not
                // implement IObject2StringConverter throws ClassCastException out of setConverter.
                convImpl = (IObject2StringConverter)convClass.newInstance ();
            }
            
        }
        catch (ClassNotFoundException e)
        {
            _LOGGER.error (e);
        }
        catch (InstantiationException e)
        {
            _LOGGER.error (e);
        }
        catch (IllegalAccessException e)
        {
            _LOGGER.error (e);
        }
        finally{
            if(convImpl == null){
                _LOGGER.error ("Unable to create " + getConverter () + " instead of it using " + DefaultObject2StringConverter.class.getCanonicalName ());
                convImpl = new DefaultObject2StringConverter ();
            }
        }
    }
}
