/*
 * setGameContext stores the activity, its GL view and a handler on the activity's main looper. The
 * other methods read app and device facts through that activity. Most lookups catch exceptions and
 * return null, false, 0 or an empty name. A missing activity or system service therefore gives
 * those same answers instead of throwing. release and cleanup reset what the game's start
 * prepared.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The game's Java side: the running game activity, its GL view and UI handler, the app's
 * version and the device's identifiers. Set by Cocos2dxActivity when the game starts.
 */
public final class CocosAppHelper {

	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	/**
	 * This class only clears it, in cleanup().
	 */
	public static boolean initialized = false;

	private static Activity activity = null;
	private static Cocos2dxGLSurfaceView glSurfaceView = null;
	private static Handler handler = null;

	public static void setGameContext(Activity context, Cocos2dxGLSurfaceView view) {
		activity = context;
		glSurfaceView = view;
		// A null activity clears the handler too, so getHandler and getMainHandler return null
		// until the next call.
		handler = context == null ? null : new Handler(context.getMainLooper());
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Cocos2dxGLSurfaceView getGLSurfaceView() {
		return glSurfaceView;
	}

	/** The UI thread's handler. */
	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Returns the same handler as getHandler.
	 */
	public static Handler getMainHandler() {
		return handler;
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	/** The ad SDKs log when the app is a debug build. */
	public static boolean isLoggingEnabled() {
		// FLAG_DEBUGGABLE marks a debuggable build; with no activity the answer is false.
		return activity != null && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Stores a flag where the game reads its settings. */
	public static void putBoolean(String key, boolean value) {
		if (activity != null) {
			// commit() writes synchronously. Without an activity the flag is not stored and
			// nothing reports it.
			activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
		}
	}

	/** Closes what the start opened, so that the next start prepares it again. */
	public static void release() {
		// Closes the blacklist database first, then clears initialized.
		ResourceLoader.closeBlacklistDatabase();
		cleanup();
	}

	public static void cleanup() {
		initialized = false;
	}

	private static PackageInfo getPackageInfo() {
		try {
			// Any failure, including having no activity, yields null, which the getters turn into
			// an empty name and 0.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static boolean isChannelValid(String channel) {
		// Null and empty both count as invalid; a single character is already valid.
		return channel != null && channel.length() > 0;
	}

	public static String getAppId() {
		return activity == null ? null : activity.getPackageName();
	}

	public static boolean isNetworkAvailable() {
		try {
			NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// No active network (null) counts as unavailable, and so does any failure.
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	private static TelephonyManager getTelephony() {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImsi() {
		try {
			return getTelephony().getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPhoneNumber() {
		try {
			return getTelephony().getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getMacAddress() {
		try {
			return ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/** The list check needs something to identify the user by. */
	public static boolean isListCheckEnabled() {
		// Either the IMSI or the phone number is enough; a MAC address alone does not enable the
		// check.
		return getImsi() != null || getPhoneNumber() != null;
	}

	/** True when the entry names this device: its IMSI, phone number or MAC address. */
	public static boolean matchesEntry(String entry) {
		// An empty entry never matches. Each call queries the identifiers again. An entry equal to
		// the IMSI matches even when the phone number is null, because equals(null) is false.
		return entry.length() > 0
				&& (entry.equals(getImsi()) || entry.equals(getPhoneNumber()) || entry.equals(getMacAddress()));
	}

	/** Copies the apk bundled in the assets out and asks to install it. */
	public static void installApk(Activity context, String assetApkName) {
		// The apk is copied into the app's private files directory under the same name, replacing
		// any earlier copy.
		File apk = new File(context.getFilesDir(), assetApkName);
		try {
			InputStream in = context.getAssets().open(assetApkName);
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int read;
			// Copies in chunks of 4096 bytes until read returns no more data.
			while ((read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
			}
			out.close();
			in.close();
			// Installation starts only after both streams are closed, so the installer sees the
			// complete file.
			ApkUpdater.installApk(context, apk.getPath());
		} catch (Exception e) {
			// A failure is only logged, and no install starts.
			log("CocosAppHelper", "installApk " + assetApkName + ": " + e);
		}
	}
}
