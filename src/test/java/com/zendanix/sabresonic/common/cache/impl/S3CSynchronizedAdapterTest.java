/*
 * Drives an S3CEngine over S3CSynchronizedAdapter and an EnterpriseSharedCacheAdapter for APP,
 * then inspects the ICE store directly. Keys pass through the adapter's converter to strings
 * before the APP. prefix is added, on both writes and reads, and a converter can be swapped in by
 * class name. Null elements and null values store nothing, and shared-cache failures end up in the
 * adapter's log rather than as exceptions.
 */
package com.zendanix.sabresonic.common.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendanix.ice.client.cache.shared.SharedCache;
import com.zendanix.sabresonic.common.cache.api.S3CEngine;
import com.zendanix.sabresonic.common.cache.api.conv.IObject2StringConverter;

import java.io.StringWriter;

import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class S3CSynchronizedAdapterTest {

	/**
	 * Public and static with an implicit public constructor, so the adapter can create it from its
	 * class name.
	 */
	public static class UpperCaseConverter implements IObject2StringConverter {
		@Override
		public String obj2String(Object object) {
			return String.valueOf(object).toUpperCase();
		}
	}

	private final SharedCache ice = new SharedCache();
	/**
	 * JUnit makes a new test instance per method, so each test starts with its own store and
	 * adapter.
	 */
	private final S3CSynchronizedAdapter adapter = new S3CSynchronizedAdapter();

	private S3CEngine engineOver(SharedCache sharedCache) {
		adapter.setSharedCache(new EnterpriseSharedCacheAdapter("APP", sharedCache));
		S3CEngine engine = new S3CEngine();
		engine.setAdapter(adapter);
		return engine;
	}

	@Test
	public void engineWritesReadsAndRemovesElementsInTheSharedCache() throws Exception {
		S3CEngine engine = engineOver(ice);

		engine.putQuiet(new Element(1, "one"));
		engine.putQuiet((Element) null);
		// Neither a null element nor a null value stores anything, as the null lookup of
		// APP.nullValue below shows.
		engine.putQuiet(new Element("nullValue", null));
		engine.putQuiet("two", "zwei");
		engine.putQuiet("nullValue", null);

		assertEquals("one", ice.retrieveApplicationData("APP.1"));
		assertNull(ice.retrieveApplicationData("APP.nullValue"));
		Element element = engine.getElement("1");
		// The element read back carries the string key 1 rather than the Integer that was put,
		// along with version 1 and a TTL and TTI of 10000.
		assertEquals("1", element.getObjectKey());
		assertEquals("one", element.getObjectValue());
		assertEquals(1L, element.getVersion());
		assertEquals(10000, element.getTimeToLive());
		assertEquals(10000, element.getTimeToIdle());
		assertEquals("zwei", engine.get("two"));
		assertNull(engine.get(null));
		assertNull(engine.getElement("missing"));

		engine.removeQuiet(1);
		assertNull(engine.getElement(1));
	}

	@Test
	public void converterNamedByClassReplacesDefaultAndABadNameKeepsIt() throws Exception {
		S3CEngine engine = engineOver(ice);

		adapter.setConverter(UpperCaseConverter.class.getName());
		engine.putQuiet("key", "v");
		// A class that cannot be loaded leaves the previously set converter in place, so keys stay
		// upper-cased: other becomes APP.OTHER, and Other finds w.
		adapter.setConverter("no.such.Converter");
		engine.putQuiet("other", "w");

		assertEquals("v", ice.retrieveApplicationData("APP.KEY"));
		assertEquals("w", ice.retrieveApplicationData("APP.OTHER"));
		assertEquals("w", engine.get("Other"));
	}

	@Test
	public void sharedCacheFailuresAreLoggedNotThrown() {
		StringWriter log = new StringWriter();
		Logger.getLogger(S3CSynchronizedAdapter.class.getName()).addAppender(
				new WriterAppender(new PatternLayout("%p %m%n"), log));
		S3CEngine engine = engineOver(new DownSharedCache());

		engine.putQuiet(new Element("k", "v"));
		engine.putQuiet("k", "v");
		assertNull(engine.getElement("k"));
		assertNull(engine.get("k"));
		engine.removeQuiet("k");

		String error = "ERROR " + DownSharedCache.DOWN + "\n";
		assertTrue(log.toString().startsWith("DEBUG Unable to set specified element: "));
		assertTrue(log.toString().contains("DEBUG Unable to set specified key: k value: v"));
		// Failed puts log at DEBUG, the log then ends with three ERROR lines carrying the
		// exception's text, and none of the five calls throws.
		assertTrue(log.toString().endsWith(error + error + error));
	}
}
