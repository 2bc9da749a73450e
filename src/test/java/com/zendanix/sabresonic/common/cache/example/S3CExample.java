/*
 * Walks through three ways of reaching the shared cache and prints each result. The S3CFactory
 * cache writes, reads and removes one key. Two Ehcache managers show a put on one node read
 * through on the other, and a remove clearing it. Two Spring caches from one context show a write
 * on one read back through the other.
 */
package com.zendanix.sabresonic.common.cache.example;

import com.zendanix.sabresonic.common.cache.api.ISabreSonicSharedCache;
import com.zendanix.sabresonic.common.cache.api.S3CFactory;

import java.net.URL;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.ConfigurationFactory;

import org.springframework.cache.Cache;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The library as its callers use it: the shared cache from S3CFactory, an Ehcache decorated through
 * ehcache-s3c.xml on two nodes, and the Spring caches of s3c-example.xml.
 */
public class S3CExample
{
    public static void main(String[] args) throws Exception
    {
        ISabreSonicSharedCache shared = S3CFactory.getInstance().getSharedCache();
        shared.set("greeting", "hello");
        System.out.println("S3CFactory get: " + shared.get("greeting"));
        shared.remove("greeting");
        System.out.println("S3CFactory get after remove: " + shared.get("greeting"));

        URL config = S3CExample.class.getResource("/ehcache-s3c.xml");
        CacheManager node1 = new CacheManager(config);
        CacheManager node2 = new CacheManager(ConfigurationFactory.parseConfiguration(config).name("node2"));
        Ehcache cache1 = node1.getEhcache("s3c");
        Ehcache cache2 = node2.getEhcache("s3c");
        cache1.put(new Element("city", "Krakow"));
        // node2's local store is empty, so getWithLoader fetches node1's value through the shared
        // cache.
        System.out.println("Ehcache node2 getWithLoader: " + value(cache2.getWithLoader("city", null, null)));
        cache2.remove("city");
        // The remove reaches the shared cache too, so nothing is loaded back and null is printed.
        System.out.println("Ehcache node2 after remove: " + value(cache2.getWithLoader("city", null, null)));
        System.out.println("shared cache after remove: " + shared.get("city"));
        node1.shutdown();
        node2.shutdown();

        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("s3c-example.xml");
        Cache books = context.getBean("cacheManager", org.springframework.cache.CacheManager.class).getCache("books");
        Cache mapCache = context.getBean("mapCache", Cache.class);
        books.put("isbn-1", "Solaris");
        // mapCache never saw this put; its get reads through the engine that books wrote to, so
        // the returned wrapper is not null.
        System.out.println("Spring mapCache get after books put: " + mapCache.get("isbn-1").get());
        mapCache.evict("isbn-1");
        System.out.println("Spring mapCache get after evict: " + mapCache.get("isbn-1"));
        context.close();
    }

    /**
     * getWithLoader gives null when nothing is found, so this returns null instead of
     * dereferencing it.
     */
    private static Object value(Element element)
    {
        return element == null ? null : element.getObjectValue();
    }
}
