/*
 * Holds the Application singleton, a fixed SDK version string and the shared constants the billing
 * code uses as SharedPreferences names, broadcast actions and extra keys. The instance is set only
 * in onCreate, so getInstance is usable once the framework has created the application. MyHandler
 * reads REQUEST_CHECK_ERROR and REQUEST_ERRORMSG to build its error broadcast.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.app.Application;

public class MyApplication extends Application{
	/**
	 * Null until onCreate runs; nothing else in this class assigns it.
	 */
	private static MyApplication instance;
	/**
	 * Static but not final, yet nothing in this class reassigns it, so getVersion returns this
	 * literal rather than the package's versionName.
	 */
	private static String version = "1.0.2";
	
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Publishes the instance after the superclass setup; anything that calls getInstance
		// before this point gets null.
		instance = this;

	}
    
    public static String getVersion(){
    	return version;
    }

    /** 测试模式 */
	public static final boolean debug = true;
	/** SharedPreferences的标识 */
	public static final String SHARED_NAME = "MultiMode";
	/** SharedPreferences保存已购买产品的Key值 */
	public static final String SHARED_KEY = "isBuyed";
	/** 向客户端弹出界面，发送短信的广播Action */
	public static final String SMS_ACTION = "com.ixrivik.multimodebilling.sms";
	/** 接收短信广播的Action */
	public static final String SMS_RECEIVE_ACTION = "com.ixrivik.multimodebilling.smsreceive";
	/** 短信结果回调（异步），在收到短信的时候需要发送此广播 */
	public static final String RESULT_SUCCESS = "success";
	/** 短信结果回调（异步），在收到短信的时候需要发送此广播 */
	public static final String RESULT_FAILED = "failed";
	/** 应用接收到短信并给SDK反馈的广播Action */
	public static final String RESULT_UPBRANCES = "com.ixrivik.multimodebilling.upbrances";
	/** 应用接收到短信并给SDK反馈的CANCELACTION */
	public static final String PAY_CANCEL_ACTION = "com.ixrivik.multimodebilling.paycancel";
	/** 用户关闭支付界面的标识 */
    public static final String CANCEL_PAY =  "isCancel";
    
	/** 校验过程出错时需要给客户端发送的广播的Action */
	public static final String REQUEST_CHECK_ERROR = "com.ixrivik.multimodebilling.checkerror";
	/** 校验出错给客户端发送的广播中携带的参数，表示错误详情 */
	public static final String REQUEST_ERRORMSG = "errorMsg";
	/** SDK用于发送短信的手机号，根据情况修改 */
	public static final String SMS_PHONE = "10655198000";
	/** 短信发送成功处理的Key */
	public static final String UPBRACES_MSG = "upbrances";
	/** 用于初始化界面是Title上的文字 */
	public static final String PAY_TITLE = "请选择支付方式";
	/** 初始化界面中手机支付布局上显示的文字 */
	public static final String WO_PAY = "沃支付支付";
	/** 初始化界面中支付宝布局上显示的文字 */
	public static final String ALI_PAY = "支付宝支付";
	/** 初始化界面中VAC布局上显示的文字 */
	public static final String VAC_PAY = "VAC支付";
	/** 初始化界面中积分布局上显示的文字 */
	public static final String INTEGRATION_PAY = "积分支付";
}
