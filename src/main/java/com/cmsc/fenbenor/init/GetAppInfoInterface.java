/*
 * Exposes app and device details (app id, IMSI, package name, SDK version, signature) through
 * static methods that each pass straight through to GetAppInfo, except network mode, which comes
 * from NetMode.
 */
package com.cmsc.fenbenor.init;

import android.content.Context;

import com.fenbenor.utils.GetAppInfo;

public class GetAppInfoInterface {
public static String getAppid(Context mContext){
	 return GetAppInfo.getAppid(mContext);
}
public static String getIMSI(Context mContext){
	 return GetAppInfo.getIMSI(mContext);
}
/**
 * The MD5 of the device's IMSI, as getIMSI gives it; appid is not used.
 */
public static String getIMSI2(String appid,Context mContext){
	 return GetAppInfo.getIMSI(mContext);
}
public static String getNetMode(Context mContext){
	// Unlike the other getters, this one asks NetMode in this package rather than GetAppInfo.
	return NetMode.WIFIorMOBILE(mContext);
}
public static String getPackageName(Context context){
	 return GetAppInfo.getPackageName(context);
}

public static String getSDKVersion(){
	return GetAppInfo.getSDKVersion();
}
public static String getSign(Context context){
	 return GetAppInfo.getSign(context);
	}
}
