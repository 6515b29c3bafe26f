/*
 * Reads images from the class path instead of Android resources.
 */
package cn.domob.android.ads.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads the images the SDK carries inside its own classes (cn/domob/android/res/).
 */
public class ResourceLoader {

	/**
	 * Returns null when the image is missing or cannot be decoded.
	 */
	public static Drawable loadDrawable(String name) {
		// The leading slash makes the path absolute in the class path rather than relative to this
		// class's package.
		InputStream in = ResourceLoader.class.getResourceAsStream("/cn/domob/android/res/" + name);
		if (in == null) {
			return null;
		}
		try {
			// The stream is closed in finally, whether decoding succeeds or throws.
			return Drawable.createFromStream(in, name);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// ignored
			}
		}
	}
}
