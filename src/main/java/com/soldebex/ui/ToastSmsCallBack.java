package com.soldebex.ui;

import android.widget.Toast;

class ToastSmsCallBack implements MultiModePay$SMSCallBack {

	private final MainActivity activity;
	
	ToastSmsCallBack(MainActivity activity)
	{
		this.activity = activity;
	}
	public void ButtonCLick(int code) {
	}
	public void SmsResult(int result, String msg) {
        if(result == 1)
        	Toast.makeText(activity, "支付成功", 1000).show();
        else if(result == 2)
			Toast.makeText(activity, "支付失败", 1000).show();
		else if(result == 3)
			Toast.makeText(activity, "支付超时", 1000).show();
		else if(result == 4)
			Toast.makeText(activity, "取消支付", 1000).show();
		MultiModePay.getInstance().DismissProgressDialog();
		
	}
}
