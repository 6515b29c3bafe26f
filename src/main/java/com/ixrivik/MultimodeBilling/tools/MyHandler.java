/*
 * Turns an error code posted as Message.what into readable text and broadcasts it to the client
 * app. Each listed code looks up its text in MultimodeConfig.map under that same code. The result
 * goes out as a REQUEST_CHECK_ERROR broadcast with the text under REQUEST_ERRORMSG.
 */
package com.ixrivik.MultimodeBilling.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixrivik.multimode_billing5.net.MultimodeConfig;

public class MyHandler extends Handler {
	
	private Context context;

	/**
	 * Uses the no-argument Handler constructor, so messages are handled on the Looper of the
	 * thread that builds this object; the context is kept only to send the broadcast.
	 */
	public MyHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Default text kept when msg.what matches none of the cases below, since the switch has no
		// default branch.
		String sendStr = "未知错误";
		// The case labels must be compile-time constants in MultimodeConfig for this switch to
		// compile; each branch reads the map with its own label, so a code's text is whatever the
		// map holds for it.
		switch (msg.what) {
		case MultimodeConfig.INTERNET_FAIL:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.INTERNET_FAIL);
			break;
		case MultimodeConfig.SOCKET_TIME_OUT:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.SOCKET_TIME_OUT);
			break;
		case MultimodeConfig.NULLPOINT_FAIL:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.NULLPOINT_FAIL);
			break;

		case MultimodeConfig.ERROR_SOFT_PERMISSION_PHONESTATE:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.ERROR_SOFT_PERMISSION_PHONESTATE);
			break;
		case MultimodeConfig.ERROR_SOFT_PERMISSION_NETWORK_STATE:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.ERROR_SOFT_PERMISSION_NETWORK_STATE);
			break;

		case MultimodeConfig.NO_CPID:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.NO_CPID);
			break;
		case MultimodeConfig.NO_APPID:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.NO_APPID);
			break;
		case MultimodeConfig.NO_FID:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.NO_FID);
			break;
		case MultimodeConfig.NO_CONSUMECODE:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.NO_CONSUMECODE);
			break;
		case MultimodeConfig.NO_IMSI:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.NO_IMSI);
			break;

		case MultimodeConfig.ERROR_RESULT_FAILD:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.ERROR_RESULT_FAILD);
			break;
		case MultimodeConfig.ERROR_CHECK_RESULT:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.ERROR_CHECK_RESULT);
			break;

		case MultimodeConfig.ERROR_CONNECT_CANCEL:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.ERROR_CONNECT_CANCEL);
			break;
		case MultimodeConfig.ERROR_SMS_TOO_LONG:
			sendStr = MultimodeConfig.map.get(MultimodeConfig.ERROR_SMS_TOO_LONG);
			break;
		}

		// Sent for every message, listed code or not, so the client receives exactly one error
		// broadcast per handled message.
		Intent intent = new Intent(MyApplication.REQUEST_CHECK_ERROR);
		intent.putExtra(MyApplication.REQUEST_ERRORMSG, sendStr);
		context.sendBroadcast(intent);

		super.handleMessage(msg);
	}

}
