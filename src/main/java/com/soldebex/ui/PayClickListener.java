/*
 * Pay button handler: turns sending on in the shared MultiModePay instance, then starts its SMS
 * billing flow with fixed charge details and a toast callback for the outcome.
 */
package com.soldebex.ui;

import android.view.View;

class PayClickListener implements View.OnClickListener 
{

	private final MainActivity activity;
	
	PayClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		MultiModePay.getInstance().setEnableSend(true);
		//支付时调用短信计费接口
		MultiModePay.getInstance().sms(activity, 
			     "示例游戏公司", //游戏提供项名称
			     "4000000", //游戏提供商对游戏用户服务电话
			     "捕鱼达人2", //游戏名称
			     "购买120金币", //计费点名称
			     "3.0", //计费点价格,单位为元
			     "22222222222222", //计费点的支付代码
			     new ToastSmsCallBack(activity));
		
	}
}
