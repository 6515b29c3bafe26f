/*
 * Payment callback that shows a toast naming the outcome and ignores button clicks. It always
 * closes the shared progress dialog.
 */
package com.soldebex.ui;

import android.widget.Toast;

class ToastSmsCallBack implements MultiModePay.SMSCallBack {

	private final MainActivity activity;
	
	ToastSmsCallBack(MainActivity activity)
	{
		this.activity = activity;
	}
	public void ButtonCLick(int code) {
	}
	public void SmsResult(int result, String msg) {
        if(result == MultiModePay.SUCCESS)
        	Toast.makeText(activity, "支付成功", 1000).show();
        else if(result == MultiModePay.FAILD)
			Toast.makeText(activity, "支付失败", 1000).show();
		else if(result == MultiModePay.TIMEOUT)
			Toast.makeText(activity, "支付超时", 1000).show();
		else if(result == MultiModePay.CANCEL)
			Toast.makeText(activity, "取消支付", 1000).show();
		// Runs for every result, including codes that show no toast.
		MultiModePay.getInstance().DismissProgressDialog();
		
	}
}
