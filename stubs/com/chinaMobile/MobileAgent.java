/*
 * Stand-in for China Mobile's analytics SDK (com.chinaMobile.MobileAgent): it logs init and each
 * pause/resume under the tag "MobileAgent"; nothing is sent.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public final class MobileAgent {

	public static void init(Context context, String appKey, String channel) {
		Log.i("MobileAgent", "init " + appKey + " " + channel);
	}

	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause " + context);
	}

	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume " + context);
	}
}
