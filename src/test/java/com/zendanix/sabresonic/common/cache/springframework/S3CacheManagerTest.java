/*
 * Loads s3c-example.xml once and checks two Spring Cache wrappers over the same S3CEngine: S3Cache
 * instances from the cache manager and an S3CWrapper from a factory bean. Each wrapper keeps a
 * local Map as its native cache and reads through to the engine on a miss. put writes through,
 * evict removes from both, and clear empties only the local map.
 */
package com.zendanix.sabresonic.common.cache.springframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zendanix.sabresonic.common.cache.api.S3CEngine;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class S3CacheManagerTest
{
    private static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void startContext()
    {
        context = new ClassPathXmlApplicationContext("s3c-example.xml");
    }

    @AfterClass
    public static void closeContext()
    {
        context.close();
    }

    @Test
    public void managerWrapsEachDelegateCacheOnceAndSharesIt()
    {
        CacheManager manager = context.getBean("cacheManager", CacheManager.class);
        Cache books = manager.getCache("books");
        assertTrue(books instanceof S3Cache);
        // A second lookup of books gives back the same wrapper rather than a new one.
        assertSame(books, manager.getCache("books"));
        readsThroughWritesThroughAndEvictsBoth(books);
    }

    @Test
    public void factoryBeanYieldsAWrapperSharingItsMap()
    {
        Cache mapCache = context.getBean("mapCache", Cache.class);
        assertTrue(mapCache instanceof S3CWrapper);
        readsThroughWritesThroughAndEvictsBoth(mapCache);
    }

    private static void readsThroughWritesThroughAndEvictsBoth(Cache cache)
    {
        S3CEngine engine = context.getBean(S3CEngine.class);
        Map<?, ?> local = (Map<?, ?>) cache.getNativeCache();
        // Putting the cache name in the key, as in books.key, keeps the two tests apart in the
        // engine that the shared context holds.
        String key = cache.getName() + ".key";

        // Stands for another node's write: it reaches the engine but not the local map.
        engine.putQuiet(key, "from another node");
        assertEquals("from another node", cache.get(key).get());
        assertEquals("from another node", local.get(key));

        cache.put(key, "mine");
        assertEquals("mine", engine.get(key));
        cache.clear();
        assertTrue(local.isEmpty());
        assertEquals("mine", engine.get(key));

        cache.evict(key);
        assertNull(engine.get(key));
        assertNull(cache.get(key));
    }
}
