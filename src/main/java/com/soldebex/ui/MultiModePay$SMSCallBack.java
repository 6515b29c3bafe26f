package com.soldebex.ui;

public interface MultiModePay$SMSCallBack {
	public void SmsResult(int flag, String message);

	public void ButtonCLick(int flag);
 }
