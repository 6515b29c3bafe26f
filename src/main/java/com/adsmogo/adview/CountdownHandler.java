/*
 * Receives countdown ticks from CountdownTask, with the remaining seconds in arg1. At 0 or below
 * it closes the dialog; otherwise it updates the countdown text, so arg1 of 3 shows 3 seconds
 * left.
 */
package com.adsmogo.adview;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时消息接受handler
*/
final class CountdownHandler extends Handler {

	private ShowFullDialog dialog;

    CountdownHandler(ShowFullDialog dialog) {

	this.dialog = dialog;
    }

    
    @Override
    public final void handleMessage(Message msg) {

	if (msg.arg1 <= 0) {
	    // 倒计时进度为0，关闭广告
	    dialog.closeDialog();
	} else {
	    // 更新进度
	    if (dialog.countdownText != null) {
		dialog.countdownText.setText("广告剩余" + msg.arg1 + "秒");
	    }
	}

    }

}
