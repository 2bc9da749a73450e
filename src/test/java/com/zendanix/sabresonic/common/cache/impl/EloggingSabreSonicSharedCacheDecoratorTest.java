/*
 * Checks the e-logging decorator wrapped around an EnterpriseSharedCacheAdapter for application
 * APP. Each logged cache call yields a start event S and an end event E through ELogger. The
 * sub-type is s3c. plus the operation, and the key is the request. A failing call adds an error
 * event between the two and rethrows the same exception.
 */
package com.zendanix.sabresonic.common.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zendanix.ice.client.cache.shared.SharedCache;
import com.zendanix.ice.client.cache.shared.SharedCacheException;
import com.zendanix.ssweb2.elogging.ELogger;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EloggingSabreSonicSharedCacheDecoratorTest {

    private final StringWriter log = new StringWriter();
    /**
     * Lines come out as level and message, so a whole event sequence can be compared as one
     * string.
     */
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), log);

    @Before
    public void captureEvents() {
        Logger.getLogger(ELogger.class).addAppender(appender);
    }

    /**
     * The ELogger log4j logger is global, so without this each test's appender would stay attached
     * and keep collecting later tests' events.
     */
    @After
    public void releaseEvents() {
        Logger.getLogger(ELogger.class).removeAppender(appender);
    }

    private static EloggingSabreSonicSharedCacheDecorator decorate(SharedCache ice) {
        EloggingSabreSonicSharedCacheDecorator cache = new EloggingSabreSonicSharedCacheDecorator();
        cache.setDelegate(new EnterpriseSharedCacheAdapter("APP", ice));
        return cache;
    }

    private static String event(String subType, String phase) {
        // The response part is empty text; for example, event("s3c.get", "S") gives INFO s3c.get
        // CUSTOM S request=k response= followed by a newline.
        return "INFO " + subType + " CUSTOM " + phase + " request=k response=\n";
    }

    @Test
    public void logsStartAndEndAroundEachCacheCall() throws Exception {
        SharedCache ice = new SharedCache();
        EloggingSabreSonicSharedCacheDecorator cache = decorate(ice);

        cache.set("k", "v");
        assertEquals("v", cache.get("k"));
        assertEquals("v", cache.get("k", "default"));
        cache.remove("k");
        cache.removeQuietly("k");
        cache.setDefaultTTL(5);
        cache.put("p", "not logged");

        StringBuilder expected = new StringBuilder();
        // removeQuietly logs under s3c.remove just as remove does, while setDefaultTTL and put log
        // nothing, which leaves five S/E pairs.
        for (String subType : new String[] { "s3c.set", "s3c.get", "s3c.get", "s3c.remove", "s3c.remove" }) {
            expected.append(event(subType, "S")).append(event(subType, "E"));
        }
        assertEquals(expected.toString(), log.toString());
        assertEquals("not logged", ice.retrieveApplicationData("APP.p"));
    }

    @Test
    public void logsAnErrorEventAndRethrowsTheSameException() {
        try {
            decorate(new DownSharedCache()).set("k", "v");
            fail("the failure must reach the caller");
        } catch (SharedCacheException e) {
            assertSame(DownSharedCache.DOWN, e);
        }
        assertEquals(event("s3c.set", "S")
                + "ERROR s3c.set CUSTOM error request=k exception=" + DownSharedCache.DOWN + "\n"
                + event("s3c.set", "E"), log.toString());
    }
}
