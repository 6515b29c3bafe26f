package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixrivik.multimode_billing5.net.MultimodeConfig;

/**
 * Turns a status code in msg.what into one broadcast on REQUEST_CHECK_ERROR, with the looked-up
 * text under REQUEST_ERRORMSG.
 */
public class MyHandler extends Handler {
	
	private Context context;

	public MyHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes not listed below keep this text, and listed codes take whatever
		// MultimodeConfig.map holds for them.
		String sendStr = "未知错误";
		switch (msg.what) {
		case 303:
			sendStr = MultimodeConfig.map.get(303);
			break;
		case 305:
			sendStr = MultimodeConfig.map.get(305);
			break;
		case 304:
			sendStr = MultimodeConfig.map.get(304);
			break;

		case 202:
			sendStr = MultimodeConfig.map.get(202);
			break;
		case 204:
			sendStr = MultimodeConfig.map.get(204);
			break;

		case 101:
			sendStr = MultimodeConfig.map.get(101);
			break;
		case 102:
			sendStr = MultimodeConfig.map.get(102);
			break;
		case 103:
			sendStr = MultimodeConfig.map.get(103);
			break;
		case 104:
			sendStr = MultimodeConfig.map.get(104);
			break;
		case 105:
			sendStr = MultimodeConfig.map.get(105);
			break;

		case 401:
			sendStr = MultimodeConfig.map.get(401);
			break;
		case 402:
			sendStr = MultimodeConfig.map.get(402);
			break;

		case 501:
			sendStr = MultimodeConfig.map.get(501);
			break;
		case 502:
			sendStr = MultimodeConfig.map.get(502);
			break;
		}

		// Every message, matched or not, ends in exactly one broadcast, sent on the thread this
		// handler's looper runs.
		Intent intent = new Intent(MyApplication.REQUEST_CHECK_ERROR);
		intent.putExtra(MyApplication.REQUEST_ERRORMSG, sendStr);
		context.sendBroadcast(intent);

		super.handleMessage(msg);
	}

}
