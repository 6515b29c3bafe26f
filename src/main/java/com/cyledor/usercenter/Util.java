/*
 * Static helpers for the user-center tasks. check_General_Switch and checkResult read server JSON
 * replies, and check_General_Switch and CheckNetworkEnable also post a Handler message when they
 * stop a request early. The remaining getters each read one device or environment value as a
 * string, most returning an empty string instead of throwing.
 */
package com.cyledor.usercenter;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Util {

	// 服务器总开关关闭时返回 general 为 "0"
	public static boolean check_General_Switch(String result, Message msg, Handler handler) {
		// Returns true only when the reply parses and its general field is "0". The message has
		// then already been sent, so callers must not send it again. A null, unparsable or other
		// reply returns false and sends nothing.
		try {
			if (result != null && "0".equals(new JSONObject(result).optString("general"))) {
				msg.what = ResultFlag.GENERAL_SWITCH_OFF;
				msg.obj = result;
				handler.sendMessage(msg);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean checkResult(JSONObject json) {
		// optString gives an empty string for a missing status, so only an exact "ok" counts as
		// success.
		return "ok".equals(json.optString("status"));
	}

	public static boolean isNumeric(String str) {
		// Accepts digits with an optional fraction: "12" and "3.5" pass, while "-1", ".5" and "1."
		// fail.
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}

	public static String getMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
				// digits. Byte 0x0a becomes "0a", so a digest always gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// 网络不可用时回调 NO_NET
	public static boolean CheckNetworkEnable(Context context, JSONObject callBackJson, Handler handler) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Online means an active network that reports isConnected. Otherwise NO_NET is posted with
		// callBackJson as obj, which the two-argument form passes as null.
		if (ni != null && ni.isConnected()) {
			return true;
		}
		Message msg = new Message();
		msg.what = ResultFlag.NO_NET;
		msg.obj = callBackJson;
		handler.sendMessage(msg);
		return false;
	}

	public static boolean CheckNetworkEnable(Context context, Handler handler) {
		return CheckNetworkEnable(context, null, handler);
	}

	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Matches only this app's own process, by package name, and only at
				// IMPORTANCE_FOREGROUND.
				if (process.processName.equals(context.getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	// 锁屏界面未显示
	public static boolean isHide(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True when the keyguard is not restricting input, that is, when no lock screen is in the
		// way.
		return !km.inKeyguardRestrictedInputMode();
	}

	public static String getIMEI(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// getDeviceId can return null or throw a SecurityException without phone permission,
			// and both cases give an empty string.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOst(Context context) {
		return "android";
	}

	public static String getGPS(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Uses only the last GPS fix already cached, formatted as latitude,longitude. No fix
			// gives an empty string.
			return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDt() {
		return Build.MODEL;
	}

	public static String getOsv() {
		return Build.VERSION.RELEASE;
	}

	public static String getJb() {
		// "1" if an su binary exists at either path, else "0".
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists() ? "1" : "0";
	}

	public static String getSr(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel width and height joined by '*', for example 720*1280.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getOri(Context context) {
		return String.valueOf(context.getResources().getConfiguration().orientation);
	}

	public static String getNet(Context context) {
		NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The active network's type name, or an empty string when no network is active.
		return ni == null ? "" : ni.getTypeName();
	}

	public static String getAppv(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	public static String getCc() {
		return Locale.getDefault().getCountry();
	}

	public static String getLang() {
		return Locale.getDefault().getLanguage();
	}

	public static String getSDK() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getCkid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMACAddress(Context context) {
		try {
			String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIsp(Context context) {
		// Unlike getIMEI, nothing here is caught, and the SIM operator string is returned
		// unchanged.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}
}
