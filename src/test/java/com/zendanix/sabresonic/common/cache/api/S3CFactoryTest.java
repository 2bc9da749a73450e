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

		cache.set("j1", "v1");
		assertEquals("v1", ice.retrieveApplicationData("NO_APP.j1"));
		assertEquals("v1", cache.get("j1"));
		cache.put("j1", "v2");
		assertEquals("v2", cache.get("j1", "none"));
		cache.remove("j1");
		assertEquals("none", cache.get("j1", "none"));
		cache.setDefaultTTL(0);
		cache.set("j1", "expired at once");
		cache.setDefaultTTL(100);
		assertNull(cache.get("j1"));
		cache.put("j1", "v3");
		cache.removeQuietly("j1");
		assertNull(ice.retrieveApplicationData("NO_APP.j1"));
	}
}
