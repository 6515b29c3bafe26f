/*
 * Integer codes used as Message.what values between the helpers and the caller's handlers. Each
 * area has its own range (30000s for saved data, 40000s for record links, 90000s for payment), so
 * one handler can switch over all results without clashes. The YEEPAYSUPPORT values are a separate
 * kind: startYeePay passes them to NetworkManager as the payment type, not as message codes.
 */
package com.cyledor.usercenter;

public final class ResultFlag {

	/********************** 内部使用标示 ****************************/

	// 控制（少用）
	public static final int GENERAL_SWITCH_OFF = 20000;
	public static final int HEARTBEAT_SWITCH_OFF = 20001;
	public static final int STORAGE_SWITCH_OFF = 20002;

	// 易宝支付方式 接口
	public static final int YEEPAYSUPPORT_ALL = 1;
	/**
	 * Passed through as supportYeePayType to getOrderId; startAliPay passes 5 in that position,
	 * outside this set.
	 */
	public static final int YEEPAYSUPPORT_BANK = 2;
	public static final int YEEPAYSUPPORT_GAME = 3;
	public static final int YEEPAYSUPPORT_MOBILE = 4;
	// 请求结果标示（少用）

	// 无网状态
	public static final int NO_NET = 80000;

	// 客户端初始化
	public static final int INIT_SUCCESS = 80001;
	public static final int INIT_FAILED = 80002;

	// 登陆
	public static final int LOGIN_SUCCEED = 70000;
	public static final int LOGIN_FAILED = 70001;

	// 注册
	public static final int REGISTER_SUCCESS = 60001;
	public static final int REGISTER_FAILED = 60002;

	// 注销
	public static final int LOGOUT_SUCCESS = 50001;
	public static final int LOGOUT_FAILED = 50002;

	// 获取链接
	public static final int GET_RECORDURL_SUCCESS = 40000;
	public static final int GET_RECORDURL_FAILED = 40001;

	// 存档
	public static final int GET_DATALIST_SUCCESS = 30000;
	public static final int GET_DATALIST_FAILED = 30001;

	/**
	 * GET_DATA and SAVE_DATA codes are what PunchboxDataUtil's download and upload tasks send.
	 */
	public static final int GET_DATA_SUCESS = 30002;
	public static final int GET_DATA_FAILED = 30003;

	public static final int SAVE_DATA_SUCESS = 30004;
	public static final int SAVE_DATA_FAILED = 30005;

	public static final int DELETE_DATA_SUCESS = 30006;
	public static final int DELETE_DATA_FAILED = 30007;

	public static final int GET_LASTESTDATA_SUCESS = 30008;
	public static final int GET_LASTESTDATA_FAILED = 30009;

	public static final int ARCHIVE_SUCESS = 30010;
	public static final int ARCHIVE_FAILED = 30011;

	// 支付宝
	public static final int RQF_PAY_SUCCEED = 90000;
	/**
	 * Sent by PayHelper's checkSignHandler and forwarded unchanged by YeePayResultHandler.
	 */
	public static final int RQF_PAY_FAILED = 90001;
	public static final int RQF_PAY_CANCLE = 90002;
	public static final int RQF_PAY_KEEP = 90003;
	// 未安装支付宝
	public static final int NOTINSTALL_ALIPAY = 90004;
}
