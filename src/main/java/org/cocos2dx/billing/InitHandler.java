/*
 * Handler that shows a long toast with a fixed prefix followed by msg.obj for message code 10000.
 * It ignores every other code and runs on the looper of the thread that created it.
 */
package org.cocos2dx.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class InitHandler extends Handler {

	private Activity activity;
	
	public InitHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:
			Toast.makeText(activity, "初始化：" + msg.obj, Toast.LENGTH_LONG)
					.show();
			break;

		default:
			break;
		}
	}

}
