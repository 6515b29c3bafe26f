/*
 * Stand-in for the operator's music-platform sign-in (China Mobile music SDK environment
 * set-up). It signs in when the device has a SIM (IMSI) and a network: code "0"; otherwise a
 * non-zero code with its desc. No network call.
 */
package com.cmsc.fenbenor.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Hashtable;

public class InitCmmInterface {

	public static Hashtable initCmmEnv(Context context) {
		Hashtable result = new Hashtable();
		String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (imsi == null || imsi.length() == 0) {
			result.put("code", "1");
			result.put("desc", "no SIM card");
		} else if (info == null || !info.isConnected()) {
			result.put("code", "2");
			result.put("desc", "no network");
		} else {
			result.put("code", "0");
			result.put("desc", "signed in");
		}
		return result;
	}
}
