package com.ixrivik.multimode_billing5.net;

import java.util.HashMap;

public class MultimodeConfig {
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
	public static String URL = "http://203.0.113.10:9008/servicedata.do?";
	
	public static final int SUCCESS = 0;
	public static final int ERROR_SOFT_APPIDMISS = 201;
	public static final int ERROR_SOFT_PERMISSION_PHONESTATE = 202;
	public static final int ERROR_SOFT_PERMISSION_INTENT = 203;
	public static final int ERROR_SOFT_PERMISSION_NETWORK_STATE = 204;
	public static final int ERROR_NET_TIMEOUT = 301;
	public static final int ERROR_NET_COPYRIGHT_DENIED = 302;
	public static final int INTERNET_FAIL = 303;
	public static final int NULLPOINT_FAIL = 304;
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

	public static String getErrorMsgByCode(Integer paramInteger) {
		if (map != null)
			return (String) map.get(paramInteger);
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

	public static void initMessage() {
		map.put(new Integer(0), "版权校验成功");
		map.put(new Integer(101), "请配置cpId");
		map.put(new Integer(102), "请配置AppId");
		map.put(new Integer(103), "请配置fid");
		map.put(new Integer(104), "计费点ID为空");
		map.put(new Integer(105), "未获取到IMSI");
		map.put(new Integer(106), "参数异常");
		map.put(new Integer(201), "需要配置应用ID");
		map.put(new Integer(202), "需要配置android.permission.READ_PHONE_STATE权限");
		map.put(new Integer(203), "需要配置android.permission.INTERNET权限");
		map.put(new Integer(204),
				"需要配置android.permission.ACCESS_NETWORK_STATE权限");
		map.put(new Integer(301), "网络超时");
		map.put(new Integer(302), "联网成功，但版权校验非法");
		map.put(new Integer(999), "服务端校验失败");
		map.put(new Integer(303), "网络异常,请检查网络");
		map.put(new Integer(304), "空异常");
		map.put(new Integer(305), "网络连接超时");
		map.put(new Integer(401), "沃帐号登录失败");
		map.put(new Integer(402), "支付宝验签失败");
		map.put(new Integer(501), "正在连接服务器，将在20秒内结束，请耐心等候...");
		map.put(new Integer(502), "发送指令过长");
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
