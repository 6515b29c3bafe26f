/*
 * Stand-in for Baidu's push service SDK (com.baidu.android.pushservice.PushManager). startWork
 * logs the start under the tag "PushManager"; no push server is reached.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork " + loginType + " " + apiKey);
	}
}
