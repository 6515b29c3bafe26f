/*
 * Hashing and asset helpers; the splash image's file name is derived from the MD5 of the app id.
 */
package com.adsmogo.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class AdsMogoUtilTool {
	/** An asset of the app by name, or null. */
	public static InputStream getAssetStream(Context context, String name) {
		try {
			return context.getAssets().open(name);
		} catch (IOException e) {
			L.w("AdsMOGO SDK", "no asset " + name);
			return null;
		}
	}

	/**
	 * Same as getAssetStream.
	 */
	public static InputStream getResIS(Context context, String name) {
		return getAssetStream(context, name);
	}

	/** The name of the file that caches the splash image of an app id. */
	public static String getFileName(String appId) {
		// The result is "adsmogo_" followed by 32 hex characters.
		return "adsmogo_" + convertToHex(appId);
	}

	/** The MD5 digest of the text, in lower-case hex. */
	public static String convertToHex(String text) {
		return digest("MD5", text);
	}

	public static String digest(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
				// & 0xff keeps a negative byte from sign-extending; byte -1 becomes "ff", not
				// "ffffffff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "digest err", e);
			// On any failure, such as an unknown algorithm, the result is "" and not null.
			return "";
		}
	}
}
