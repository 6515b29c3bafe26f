/*
 * Reads device identifiers and network state from system services for ad requests. Each getter
 * returns "" rather than null when its value cannot be read, for example when a permission is
 * missing. getDeviceID falls back from IMEI to the Android id, and getLmMobUID hashes IMEI plus
 * MAC into one id. getOperator has no catch of its own, so the MCC and MNC getters can throw where
 * the telephony service fails.
 */
package com.adsmogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's identifiers and network, as the ad requests send them ("" when unknown).
 */
public class GetUserInfo {
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getImei(Context context) {
		try {
			// getDeviceId can throw without the phone-state permission; the catch turns that into
			// "".
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** The IMEI, or the Android id when there is none. */
	public static String getDeviceID(Context context) {
		String id = getImei(context);
		if (TextUtils.isEmpty(id)) {
			// Tried only when no IMEI could be read.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	private static String getOperator(Context context) {
		// MCC followed by MNC, for example "46000".
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		return operator == null ? "" : operator;
	}

	public static String getMccInfo(Context context) {
		String operator = getOperator(context);
		// From "46000" this yields "460".
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public static String getMncInfo(Context context) {
		String operator = getOperator(context);
		// Strictly more than 3, so "46000" yields "00" and a bare "460" yields "".
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	/** The Wi-Fi MAC address with ':'. */
	public static String getIDByMAC(Context context) {
		try {
			WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLmMobUID(Context context) {
		// Missing parts become "", so the id changes with which identifiers are readable.
		return AdsMogoUtilTool.convertToHex(getImei(context) + getIDByMAC(context));
	}

	/** "2" on Wi-Fi, "1" on a mobile network, "0" offline. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "0";
		}
		// Any connected type that is not Wi-Fi, Ethernet included, reports "1".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "2" : "1";
	}

	/** The first IPv4 address that is not the loopback. */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte address is IPv4; IPv6 addresses are 16 bytes and are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "ip err " + e);
		}
		return "";
	}
}
