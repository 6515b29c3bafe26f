/*
 * Process-wide static store for billing settings and result codes. Setters and getters share
 * private static fields with no synchronization. initMessage fills a code-to-message table that
 * getErrorMsgByCode reads. The network threads post this class's INTERNET_FAIL and SOCKET_TIME_OUT
 * codes to the handler.
 */
package com.ixrivik.multimode_billing5.net;

import java.util.HashMap;

public class MultimodeConfig {
	/**
	 * Stays empty until initMessage runs, so lookups made before that return null.
	 */
	public static HashMap<Integer, String> map = new HashMap<Integer, String>();
	public static final String authKeyStr = "YOUR_AUTH_KEY";
	private static String cpId = "";
	private static String appId = "";
	private static String consumeCode = "";
	private static String fid = "";
	private static String imsi = "";
	private static boolean needSave = false;
	private static String passwd = "";
	private static String fidsms = "";
	private static String authentime = "";
	private static String hmac = "";
	private static String key = "";
	/**
	 * Public and mutable, so any caller can reassign the service address at run time.
	 */
	public static String URL = "http://203.0.113.10:9008/servicedata.do?";
	
	/**
	 * Codes are grouped by hundreds: 0 is success, 1xx is missing configuration or data, 2xx is a
	 * missing app id or permission, 3xx is network, 4xx is result checks, 5xx is connection or
	 * SMS, and 999 is a generic failure.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR_SOFT_APPIDMISS = 201;
	public static final int ERROR_SOFT_PERMISSION_PHONESTATE = 202;
	public static final int ERROR_SOFT_PERMISSION_INTENT = 203;
	public static final int ERROR_SOFT_PERMISSION_NETWORK_STATE = 204;
	public static final int ERROR_NET_TIMEOUT = 301;
	public static final int ERROR_NET_COPYRIGHT_DENIED = 302;
	/**
	 * Posted by AsyncHttpRequestThread for any failure other than a NullPointerException.
	 */
	public static final int INTERNET_FAIL = 303;
	public static final int NULLPOINT_FAIL = 304;
	/**
	 * Posted by AsyncHttpRequestThread whenever the response stream was null, which covers non-200
	 * replies as well as timeouts.
	 */
	public static final int SOCKET_TIME_OUT=305;
	public static final int ERROR_RESULT_FAILD = 401;
	public static final int ERROR_CHECK_RESULT = 402;
	public static final int ERROR_CONNECT_CANCEL = 501;
	public static final int ERROR_SMS_TOO_LONG = 502;
	public static final int FAIL = 999;
	public static final int NO_CPID = 101;
	public static final int NO_APPID = 102;
	public static final int NO_FID = 103;
	public static final int NO_CONSUMECODE = 104;
	public static final int NO_IMSI = 105;
	public static final int NO_DATA = 106;

	public static String getAppId() {
		return appId;
	}

	public static String getAuthKeyStr() {
		return authKeyStr;
	}

	public static String getAuthentime() {
		return authentime;
	}

	public static String getConsumeCode() {
		return consumeCode;
	}

	public static String getCpId() {
		return cpId;
	}

	/**
	 * Returns null for a code with no registered message; the fixed fallback string is returned
	 * only if map has been set to null.
	 */
	public static String getErrorMsgByCode(Integer paramInteger) {
		if (map != null)
			return map.get(paramInteger);
		return "未知错误";
	}

	public static String getFid() {
		return fid;
	}

	public static String getFidsms() {
		return fidsms;
	}

	public static String getHmac() {
		return hmac;
	}

	public static String getImsi() {
		return imsi;
	}

	public static String getKey() {
		return key;
	}

	public static String getPasswd() {
		return passwd;
	}

	/**
	 * Must run before error lookups; calling it again just overwrites the same entries with the
	 * same text.
	 */
	public static void initMessage() {
		map.put(SUCCESS, "版权校验成功");
		map.put(NO_CPID, "请配置cpId");
		map.put(NO_APPID, "请配置AppId");
		map.put(NO_FID, "请配置fid");
		map.put(NO_CONSUMECODE, "计费点ID为空");
		map.put(NO_IMSI, "未获取到IMSI");
		map.put(NO_DATA, "参数异常");
		map.put(ERROR_SOFT_APPIDMISS, "需要配置应用ID");
		map.put(ERROR_SOFT_PERMISSION_PHONESTATE, "需要配置android.permission.READ_PHONE_STATE权限");
		map.put(ERROR_SOFT_PERMISSION_INTENT, "需要配置android.permission.INTERNET权限");
		map.put(ERROR_SOFT_PERMISSION_NETWORK_STATE,
				"需要配置android.permission.ACCESS_NETWORK_STATE权限");
		map.put(ERROR_NET_TIMEOUT, "网络超时");
		map.put(ERROR_NET_COPYRIGHT_DENIED, "联网成功，但版权校验非法");
		map.put(FAIL, "服务端校验失败");
		map.put(INTERNET_FAIL, "网络异常,请检查网络");
		map.put(NULLPOINT_FAIL, "空异常");
		map.put(SOCKET_TIME_OUT, "网络连接超时");
		map.put(ERROR_RESULT_FAILD, "沃帐号登录失败");
		map.put(ERROR_CHECK_RESULT, "支付宝验签失败");
		// This user message says the connection will end within 20 seconds, which matches the GET
		// timeouts in HttpNet.
		map.put(ERROR_CONNECT_CANCEL, "正在连接服务器，将在20秒内结束，请耐心等候...");
		map.put(ERROR_SMS_TOO_LONG, "发送指令过长");
	}

	public static boolean isNeedSave() {
		return needSave;
	}

	public static void setAppId(String paramString) {
		appId = paramString;
	}

	public static void setAuthentime(String paramString) {
		authentime = paramString;
	}

	public static void setConsumeCode(String paramString) {
		consumeCode = paramString;
	}

	public static void setCpId(String paramString) {
		cpId = paramString;
	}

	public static void setFid(String paramString) {
		fid = paramString;
	}

	public static void setFidsms(String paramString) {
		fidsms = paramString;
	}

	public static void setHmac(String paramString) {
		hmac = paramString;
	}

	public static void setImsi(String paramString) {
		imsi = paramString;
	}

	public static void setKey(String paramString) {
		key = paramString;
	}

	public static void setNeedSave(boolean paramBoolean) {
		needSave = paramBoolean;
	}

	public static void setPasswd(String paramString) {
		passwd = paramString;
	}
}
