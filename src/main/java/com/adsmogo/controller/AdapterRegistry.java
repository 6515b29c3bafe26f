/*
 * A process-wide map from a click's key to the adapter waiting on its landing page. The SDK's
 * adapters add entries, and the browser activity looks one up by the key it got as
 * "sendClickSingleton" and removes it.
 */
package com.adsmogo.controller;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapters whose click waits for its landing page, by the key the browser gets as
 * "sendClickSingleton". The browser takes the adapter out when the page has loaded and calls
 * its onPageComplete().
 */
public class AdapterRegistry {
	private static final AdapterRegistry instance = new AdapterRegistry();
	/**
	 * Static and synchronized, so single get, put and remove calls from the UI thread and
	 * background threads do not corrupt the map; iterating it still needs a lock on the map.
	 */
	private static final Map<String, Object> adapters = Collections.synchronizedMap(new HashMap<String, Object>());

	public static AdapterRegistry getInstance() {
		return instance;
	}

	public static void init() {
	}

	public static Map<String, Object> getAdapters() {
		return adapters;
	}
}
