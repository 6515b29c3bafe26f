/*
 * Static helpers that read device, SIM, network, screen and package details from Android system
 * services and return them mostly as strings. They keep no state and take what they need from the
 * passed Context. Most replace a null platform answer with a fallback value, while getMetaInfo
 * passes NameNotFoundException on to its caller.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PhoneInfoTools {

	
	
	/**
	 * 获取当前运行的网络名，手机无网络信息时返回提示文字
	 * @param context
	 * @return
	 */
	public static String getAPN(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Both a missing active network and null extra info fall through to the fixed message
		// below.
		if (networkInfo != null) {
			String pString = networkInfo.getExtraInfo();
			if (pString != null) {
				return pString;
			}
		}
		return "手机未取到网络信息";
	}
	
	
	/**
	 * 获取屏幕像素密度
	 * @param paramContext
	 * @return
	 */
	public static final String getDensity(Context paramContext) {
		float f = paramContext.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Appending the float gives its Java string form, e.g. a density of 1.5 gives "1.5" and 2
		// gives "2.0".
		return new StringBuffer().append(f).toString();
	}

	public static final String getDisplayMetrics(Context paramContext) {
		DisplayMetrics localDisplayMetrics = paramContext.getApplicationContext()
				.getResources().getDisplayMetrics();
		int i = localDisplayMetrics.widthPixels;
		int j = localDisplayMetrics.heightPixels;
		// Width comes first, e.g. 720 by 1280 pixels gives "720*1280".
		return new StringBuffer().append(i).append("*").append(j).toString();
	}

	/**
	 * 获取屏幕高像素
	 * @param paramContext
	 * @return
	 */
	public static final String getHeight(Context paramContext) {
		int i = paramContext.getApplicationContext().getResources()
				.getDisplayMetrics().heightPixels;
		return new StringBuffer().append(i).toString();
	}

	/**
	 * 获取手机IMEI号
	 * @param paramContext
	 * @return
	 */
	public static final String getIMEI(Context paramContext) {
		// "phone" is the value of Context.TELEPHONY_SERVICE, the same lookup the IMSI, MSISDN,
		// phone-number and SIM helpers use.
		String str = ((TelephonyManager) paramContext
				.getSystemService("phone")).getDeviceId();
		// A null device id becomes a fixed run of 15 zeros, so callers get a 15-character value
		// even then.
		if (str == null)
			str = "000000000000000";
		return str;
	}

	/**
	 * 获取手机IMSI号
	 * @param paramContext
	 * @return
	 */
	public static final String getIMSI(Context paramContext) {
		String str = ((TelephonyManager) paramContext
				.getSystemService("phone")).getSubscriberId();
		// A missing IMSI comes back empty rather than null, so callers should test for emptiness,
		// not null.
		if (str == null)
			str = "";
		return str;
	}
	/**
	 * 获取手机MSISDN号
	 * @param paramContext
	 * @return
	 */
	public static final String getMSISDN(Context paramContext) {
		String str = ((TelephonyManager) paramContext
				.getSystemService("phone")).getLine1Number();
		if (str == null)
			str = "";
		return str;
	}

	/**
	 * 获取应用的meta-data值
	 * @param paramContext
	 * @return
	 */
	public static final Object getMetaInfo(Context paramContext,
			String paramString) throws NameNotFoundException {
		// Flag 128 is PackageManager.GET_META_DATA; without it metaData is not filled in.
		ApplicationInfo localApplicationInfo = paramContext
				.getPackageManager().getApplicationInfo(
						paramContext.getPackageName(), 128);
		Object localObject = localApplicationInfo.metaData == null ? null
				: localApplicationInfo.metaData.get(paramString);
		// No meta-data or a missing key yields "", and a present value keeps its own type, so
		// callers must not assume a String.
		if (localObject == null)
			localObject = "";
		return localObject;
	}
	/**
	 * 获取本机号码
	 * @param paramContext
	 * @return
	 */
	public static final String getPhoneNum(Context paramContext) {
		// Reads the same line-1 number as getMSISDN and applies the same null-to-empty fallback.
		String str = ((TelephonyManager) paramContext
				.getSystemService("phone")).getLine1Number();
		if (str == null)
			str = "";
		return str;
	}
	/**
	 * 获取系统版本号
	 * @return
	 */
	public static final String getSdkVersion() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 获取UA
	 * @param context 上下文对象
	 * @return 返回arm信息
	 */
	public static final String getUA(Context context) {
		// 第一步：获取UA值
		WebView webview = new WebView(context);
		// A new WebView is built on each call just to read its default user agent, so this belongs
		// on the UI thread and costs more than the other helpers.
		WebSettings webSettings = webview.getSettings();
		String UA = webSettings.getUserAgentString();
		//zh-cn; HTC_Wildfire_A3333 Build/FRF91): what follows the locale, any locale
		String armInfo = UA.replaceFirst("^.*?; [a-z]{2}-[a-z]{2}; ", "");
		// The lazy match strips up to the first "; xx-yy; " with lowercase letters, e.g.
		// "...Android 2.2; zh-cn; HTC_Wildfire_A3333 Build/FRF91)..." becomes "HTC_Wildfire_A3333
		// Build/FRF91)..."; without such a segment the whole user agent comes back unchanged.
		return armInfo;
	}

	/**
	 * 获取当前程序版本码
	 * @param context
	 * @return 1 当发生错误时
	 */
	public static final int getVersionCode(Context context) {
		PackageManager mgr = context.getPackageManager();
		String pkName = context.getPackageName();
		// Stays 1 only when the package lookup fails; a successful lookup replaces it with the
		// manifest value.
		int versionCode = 1;
		try {
			versionCode = mgr.getPackageInfo(pkName, 0).versionCode;
		} catch (NameNotFoundException e) {
			// something went wrong!
		}
		return versionCode;
	}

	/**
	 * 获取当前程序版本名
	 * 
	 * @param context
	 * @return 1.0.0 当发生错误时
	 */
	public static final String getVersionName(Context context) {
		PackageManager mgr = context.getPackageManager();
		String pkName = context.getPackageName();
		// Used only for a failed lookup; a manifest without versionName still yields null from the
		// successful call.
		String versionName = "1.0.0";
		try {
			versionName = mgr.getPackageInfo(pkName, 0).versionName;
		} catch (NameNotFoundException e) {
			// something went wrong!
		}
		return versionName;
	}

	public static final String getWidth(Context paramContext) {
		int i = paramContext.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
		return new StringBuffer().append(i).toString();
	}

	/**
	 * 检查SD卡是否存在
	 * @return
	 */
	public static final boolean isExistSdCard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only mounted or removed storage both give false.
		if (Environment.MEDIA_MOUNTED.equals(state)) { 
		    return true;
		}
		return false;
	}
	
	public static final boolean isNetAvailable(Context paramContext) {
		NetworkInfo networkInfo = ((ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Availability is checked as well as presence, so an active network that cannot be used
		// gives false.
		return networkInfo != null && networkInfo.isAvailable();
	}
	
	/**
	 * 检查手机SIM卡是否有效
	 * 
	 * @param paramContext
	 * @return
	 */
	public static final boolean isSimVaild(Context paramContext) {
		boolean bool = true;
		// 5 is TelephonyManager.SIM_STATE_READY; absent, locked or unknown SIM states all return
		// false.
		if (((TelephonyManager) paramContext.getSystemService("phone"))
				.getSimState() != 5)
			bool = false;
		return bool;
	}

}
