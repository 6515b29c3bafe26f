/*
 * Handles the confirmation dialog's choice by passing the button code to the payment callback,
 * then either sending or reporting a cancel. On send it arms a timeout timer, registers a receiver
 * for the SMS result action, shows a progress dialog and sends the payload. Any exception in that
 * sequence cancels the timer, hides the progress dialog, unregisters the receiver and reports
 * FAILD.
 */
package com.soldebex.ui;

import android.content.IntentFilter;

import com.ixrivik.MultimodeBilling.tools.MyApplication;
import com.ixrivik.MultimodeBilling.tools.Utilities;

class PaySmsResultListener implements SmsEnSureDialog.SmsEnSureResultListener 
{

	private final MultiModePay pay;
	
	PaySmsResultListener(MultiModePay pay)
	{
		this.pay = pay;
	}
	
	public void SmsResult(int resultType) 
	{
		// The callback hears every choice, including ones that match neither branch below.
		MultiModePay.getCallBack(pay).ButtonCLick(resultType);
		
		if (resultType == SmsEnSureDialog.SEND_SMS) // 发送短信
		{
			try 
			{
				//启动10秒超时定时器
				MultiModePay.setTimeoutTimer(pay, new SmsTimeoutTimer(pay, 10000L, 1000L));
				MultiModePay.getTimeoutTimer(pay).start();
				
				Utilities.myLog_i("用户确认选择，准备发送短信", "dev", "smsSdkLog");
				
				//动态注册BroadcastReceiver
				MultiModePay.setSmsResultReceiver(pay, new SmsResultReceiver(pay));
				MultiModePay.setIntentFilter(pay, new IntentFilter(MyApplication.SMS_ACTION));
				// The receiver is registered before the message goes out, so the result broadcast
				// arrives while it is listening.
				MultiModePay.getContext(pay).registerReceiver(MultiModePay.getSmsResultReceiver(pay), MultiModePay.getIntentFilter(pay));
				
				//显示等待界面
				pay.showProgressDialog("正在支付...");
			
				//发送短信
				MultiModePay.sendMessage(pay, MultiModePay.getPayload(pay));
			} 
			catch (Exception e) 
			{
				// The null check covers the case where no timer was ever stored.
				if(null != MultiModePay.getTimeoutTimer(pay))
				{
					MultiModePay.getTimeoutTimer(pay).cancel();
				}				
				e.printStackTrace();
				Utilities.myLog_i("发送短信产生异常:"+e.getMessage(), "dev", "smsSdkLog");
				pay.DismissProgressDialog();
				MultiModePay.getContext(pay).unregisterReceiver(MultiModePay.getSmsResultReceiver(pay));
				MultiModePay.getCallBack(pay).SmsResult(MultiModePay.FAILD, "短信发送异常");
				
			}
		} 
		else if (resultType == SmsEnSureDialog.CANCEL_SMS) // 取消支付
		{
			try 
			{
				Utilities.myLog_i("用户取消支付", "dev", "smsSdkLog");
				// Wrapped in try so an exception thrown by the callback is only logged.
				MultiModePay.getCallBack(pay).SmsResult(MultiModePay.CANCEL, "用户取消支付");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
