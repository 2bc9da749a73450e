/*
 * Runs two Ehcache managers built from ehcache-s3c.xml in one JVM as two nodes, each with an s3c
 * cache decorated as S3CEhacache over the one in-process shared cache. A plain get sees only the
 * node's local store, while getWithLoader reads through to the shared cache and keeps what it
 * finds locally. remove clears the shared entry, but removeQuiet leaves it.
 */
package com.zendanix.sabresonic.common.cache.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.ConfigurationFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class S3CDecorationFactoryTest
{
    @Test
    public void secondNodeReadsThroughTheSharedCacheWhatTheFirstPut()
    {
        URL config = getClass().getResource("/ehcache-s3c.xml");
        CacheManager node1 = new CacheManager(config);
        // The configuration is parsed again and renamed node2 so that a second, separately named
        // manager can run beside node1.
        CacheManager node2 = new CacheManager(ConfigurationFactory.parseConfiguration(config).name("node2"));
        try
        {
            Ehcache cache1 = node1.getEhcache("s3c");
            Ehcache cache2 = node2.getEhcache("s3c");
            assertTrue(cache1 instanceof S3CEhacache);

            cache1.put(new Element("node-key", "v"));
            assertNull(cache2.get("node-key"));
            // No loader is given, yet the value still arrives from the shared cache, where node1's
            // put placed it.
            assertEquals("v", cache2.getWithLoader("node-key", null, null).getObjectValue());
            assertEquals("v", cache2.get("node-key").getObjectValue());

            cache1.remove("node-key");
            assertNull(cache1.getWithLoader("node-key", null, null));
        }
        finally
        {
            node1.shutdown();
            node2.shutdown();
        }
    }

    @Test
    public void valuesThatAreNotSerializableAreCachedWithDebugLoggingOn()
    {
        Logger.getLogger(S3CEhacache.class).setLevel(Level.DEBUG);
        CacheManager node1 = new CacheManager(getClass().getResource("/ehcache-s3c.xml"));
        try
        {
            Ehcache cache = node1.getEhcache("s3c");
            Object value = new Object();
            cache.put(new Element("plain-object", value));
            assertSame(value, cache.getWithLoader("plain-object", null, null).getObjectValue());
            cache.removeQuiet("plain-object");
            // The same instance comes back after removeQuiet because the shared store still holds
            // the reference itself.
            assertSame(value, cache.getWithLoader("plain-object", null, null).getObjectValue());
        }
        finally
        {
            node1.shutdown();
        }
    }
}
