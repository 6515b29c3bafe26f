/*
 * Reads screen metrics from a Context's resources to size ads and choose image sizes.
 */
package com.adsmogo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size, density and orientation for sizing ads.
 */
public class AdsMogoScreenCalc {
	public static double getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static double convertToScreenPixels(int dp, double density) {
		// Example: 50 dp at density 1.5 gives 75.0 pixels.
		return dp * density;
	}

	/** [width, height] in pixels. */
	public static int[] getWidthAndHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Reflects the current orientation, so width and height swap when the device rotates.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** The size class of the ad images the screen takes: 1 low, 2 medium, 3 high density. */
	public static int getPngSize(Context context) {
		double density = getDensity(context);
		// Examples: 0.75 gives 1, 1.0 gives 2, 1.5 and 2.0 give 3.
		return density < 1 ? 1 : density < 1.5 ? 2 : 3;
	}

	public static boolean getScreenIsHorizontal(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
