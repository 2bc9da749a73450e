/*
 * Checks how EnterpriseSharedCacheAdapter maps calls onto an ICE SharedCache. Keys get the
 * application prefix, set uses the current default TTL, put is a remove followed by a create, and
 * a missing key yields the given default. When every ICE call fails, no call throws; the failures
 * show up as the default and as WARN lines.
 */
package com.zendanix.sabresonic.common.cache.impl;

import static org.junit.Assert.assertEquals;

import com.zendanix.ice.client.cache.shared.SharedCache;
import com.zendanix.ice.client.cache.shared.SharedCacheException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class EnterpriseSharedCacheAdapterTest {

	@Test
	public void prefixesKeysUsesDefaultTtlAndPutRemovesThenSets() throws Exception {
		final List<String> calls = new ArrayList<String>();
		// Records each create and remove, with its key and ttl, before storing, so the order of
		// ICE calls can be asserted.
		SharedCache ice = new SharedCache() {
			@Override
			public void createApplicationData(String key, Object value, long ttl) throws SharedCacheException {
				calls.add("create " + key + " " + ttl);
				super.createApplicationData(key, value, ttl);
			}

			@Override
			public void removeApplicationData(String key) throws SharedCacheException {
				calls.add("remove " + key);
				super.removeApplicationData(key);
			}
		};
		EnterpriseSharedCacheAdapter cache = new EnterpriseSharedCacheAdapter("APP", ice);

		cache.set("k", "v");
		cache.setDefaultTTL(5);
		cache.put("k", "w");

		// set used the starting TTL of 100; after setDefaultTTL(5), put shows up as a remove and
		// then a create with 5.
		assertEquals(Arrays.asList("create APP.k 100", "remove APP.k", "create APP.k 5"), calls);
		assertEquals("w", ice.retrieveApplicationData("APP.k"));
		assertEquals("w", cache.get("k"));
		assertEquals("default", cache.get("missing", "default"));
	}

	@Test
	public void failuresGiveTheDefaultOrAWarning() {
		StringWriter log = new StringWriter();
		Logger.getLogger(EnterpriseSharedCacheAdapter.class).addAppender(
				new WriterAppender(new PatternLayout("%p %m%n"), log));
		EnterpriseSharedCacheAdapter cache = new EnterpriseSharedCacheAdapter("APP", new DownSharedCache());

		assertEquals("default", cache.get("k", "default"));
		cache.removeQuietly("k");
		cache.put("k", "v");

		String warning = "WARN " + DownSharedCache.DOWN + "\n";
		assertEquals(warning + warning, log.toString());
	}
}
