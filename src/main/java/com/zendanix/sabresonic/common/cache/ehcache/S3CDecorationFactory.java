/*
 * Ehcache decorator factory that wraps each cache it is given in an S3CEhacache sharing one
 * S3CEngine, which it takes from a Spring context it builds itself.
 */
package com.zendanix.sabresonic.common.cache.ehcache;

import com.zendanix.sabresonic.common.cache.api.S3CEngine;

import java.util.Properties;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.constructs.CacheDecoratorFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class S3CDecorationFactory extends CacheDecoratorFactory
{
    private S3CEngine engine;

    public S3CDecorationFactory()
    {
        // The system property s3config picks the context file, and s3cache.xml is used without it;
        // each factory instance builds its own context.
        String configFile = System.getProperty("s3config", "s3cache.xml");

        ApplicationContext context = new ClassPathXmlApplicationContext(
                new String[] { configFile });

        // Lookup by type needs exactly one S3CEngine bean in that context.
        this.engine = context.getBean(S3CEngine.class);
    }

    public Ehcache createDecoratedEhcache(Ehcache cache, Properties p)
    {
        return new S3CEhacache(cache, engine);
    }

    public Ehcache createDefaultDecoratedEhcache(Ehcache cache, Properties p)
    {
        return new S3CEhacache(cache, engine);
    }
}
