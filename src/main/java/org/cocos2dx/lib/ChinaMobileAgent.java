/*
 * Static calls that forward to the MobileAgent library. init passes the context, the stored key
 * and a fixed label. onPause and onResume pass the helper's current activity.
 */
package org.cocos2dx.lib;

import android.content.Context;

import com.chinaMobile.MobileAgent;

public final class ChinaMobileAgent {
    private static String appKey = "";

    public static void init(Context context) {
        MobileAgent.init(context, appKey, "FishingJoy1");
    }

    public static void onPause() {
    	MobileAgent.onPause(CocosAppHelper.getActivity());
    }

    public static void onResume() {
    	MobileAgent.onResume(CocosAppHelper.getActivity());
    }
}
