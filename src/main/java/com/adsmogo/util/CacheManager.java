/*
 * Holds decoded images in a process-wide map shared by all downloads.
 */
package com.adsmogo.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The images the SDK has downloaded, by URL.
 */
public class CacheManager {
	/**
	 * Synchronized because ImageDownloader adds to it from background threads.
	 */
	static final Map<String, Bitmap> images = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public static void clearAll() {
		images.clear();
	}
}
