/*
 * Lazily builds one S3CFactory by loading a Spring context from spring-s3c.xml and taking its
 * s3cFactory bean, whose shared cache Spring injects.
 */
package com.zendanix.sabresonic.common.cache.api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class S3CFactory {

	private volatile static S3CFactory instance;

	@Autowired
	private ISabreSonicSharedCache sharedCache;

	public static S3CFactory getInstance() {
		// Double-checked locking; the volatile field makes the fully built instance visible to
		// threads that skip the lock.
		if (instance == null) {
			synchronized (S3CFactory.class) {
				if (instance == null)
					instance = (S3CFactory) new ClassPathXmlApplicationContext(
							"spring-s3c.xml").getBean("s3cFactory");
			}
		}
		return instance;
	}

	public ISabreSonicSharedCache getSharedCache() {
		return sharedCache;
	}

	private S3CFactory() {
	}

}
