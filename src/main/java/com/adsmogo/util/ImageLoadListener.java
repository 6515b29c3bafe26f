package com.adsmogo.util;

import android.graphics.Bitmap;

/**
 * Callback of ImageDownloader, called on the main thread with the image or null.
 */
public interface ImageLoadListener {
	/** The image, or null when it could not be loaded. */
	public void onImageLoaded(Bitmap bitmap);
}
