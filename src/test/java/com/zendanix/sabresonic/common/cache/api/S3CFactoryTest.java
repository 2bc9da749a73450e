/*
 * Checks that the shared cache from the S3CFactory singleton stores into the JVM-wide ICE cache of
 * service SHAREDCACHE under keys prefixed NO_APP., and that get, put, remove, quiet remove and the
 * default TTL all act on that same entry.
 */
package com.zendanix.sabresonic.common.cache.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zendanix.ice.client.cache.shared.SharedCache;
import com.zendanix.ice.client.cache.shared.SharedCacheFactory;

import org.junit.Test;

public class S3CFactoryTest {

	@Test
	public void sharedCacheFromSpringS3cReachesIceUnderNoAppPrefix() throws Exception {
		ISabreSonicSharedCache cache = S3CFactory.getInstance().getSharedCache();
		SharedCache ice = SharedCacheFactory.getInstance().getSharedCache("SHAREDCACHE");
		assertSame(S3CFactory.getInstance(), S3CFactory.getInstance());

		cache.set("factory-key", "v1");
		assertEquals("v1", ice.retrieveApplicationData("NO_APP.factory-key"));
		assertEquals("v1", cache.get("factory-key"));
		cache.put("factory-key", "v2");
		assertEquals("v2", cache.get("factory-key", "none"));
		cache.remove("factory-key");
		assertEquals("none", cache.get("factory-key", "none"));
		// A TTL of 0 makes the expiry equal the write time, and SharedCache treats an expiry at or
		// before now as gone, so the next get gives null.
		cache.setDefaultTTL(0);
		cache.set("factory-key", "expired at once");
		cache.setDefaultTTL(100);
		assertNull(cache.get("factory-key"));
		cache.put("factory-key", "v3");
		cache.removeQuietly("factory-key");
		assertNull(ice.retrieveApplicationData("NO_APP.factory-key"));
	}
}
