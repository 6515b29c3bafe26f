/*
 * Reads the display density that the views use to turn dp slot sizes into pixels.
 */
package cn.domob.android.common;

import android.content.Context;

public class DeviceUtils {

	/**
	 * The screen's density scale (1.0 at 160 dpi).
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
