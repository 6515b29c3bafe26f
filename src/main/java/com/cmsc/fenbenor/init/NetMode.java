/*
 * Classifies the active connection through ConnectivityManager, checking in order: whether it is
 * connected at all, whether it is Wi-Fi, and then the APN name in the network's extra info.
 */
package com.cmsc.fenbenor.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the requests go over: "WIFI", "CMWAP" on a cmwap APN (the requests then
 * go through the WAP gateway), "CMNET" on any other mobile APN, "" with no network. Never null.
 */
public class NetMode {

	public static String WIFIorMOBILE(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "WIFI";
		String apn = info.getExtraInfo();
		// The APN is matched case-insensitively as a substring, so "CMWAP" and "cmwap" both count;
		// a null extra info falls through to CMNET.
		if (apn != null && apn.toLowerCase().contains("cmwap"))
			return "CMWAP";
		return "CMNET";
	}
}
