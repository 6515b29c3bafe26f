/*
 * Fetches an image on a new thread, caches it in CacheManager by URL and hands it to a listener on
 * the main thread.
 */
package com.adsmogo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.controller.AdsMogoNetWorkHelper;

/**
 * Loads an ad image: a cached one is returned at once; otherwise null, and the listener gets
 * the image (or null) on the UI thread once it is downloaded.
 */
public class ImageDownloader {
	public Bitmap loadImage(final String url, final ImageLoadListener listener) {
		// A null URL skips the cache and yields null through the listener.
		Bitmap cached = url == null ? null : CacheManager.images.get(url);
		if (cached != null) {
			return cached;
		}
		// Created on the calling thread but bound to the main looper, so the callback always lands
		// on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				byte[] data = url == null ? null : new AdsMogoNetWorkHelper().getBytesByGetType(url);
				final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					// Only images that decoded are cached, so a failed URL is fetched again next
					// time.
					CacheManager.images.put(url, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						// Called even when bitmap is null, so the listener must not be null.
						listener.onImageLoaded(bitmap);
					}
				});
			}
		}.start();
		return null;
	}
}
