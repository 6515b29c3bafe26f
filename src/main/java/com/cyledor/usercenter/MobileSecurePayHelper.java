/*
 * Tells whether the package in MSP_PACKAGE is installed by asking PackageManager for it. A
 * NameNotFoundException means it is absent, so detectMobile_sp returns 3; otherwise it returns 1.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileSecurePayHelper {

	// 支付宝安全支付服务所在的应用
	static final String MSP_PACKAGE = "com.alipay.android.app";

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	// 已安装返回 1，未安装返回 3
	public int detectMobile_sp() {
		try {
			mContext.getPackageManager().getPackageInfo(MSP_PACKAGE, 0);
			return 1;
		} catch (PackageManager.NameNotFoundException e) {
			return 3;
		}
	}
}
