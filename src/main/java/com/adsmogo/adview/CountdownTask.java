/*
 * Timer task that posts the remaining seconds to the dialog's handler on each run and then counts
 * down. Starting at 3, it sends 3, 2, 1 and 0, and on the 0 run it cancels the dialog's timer.
 */
package com.adsmogo.adview;

import android.os.Message;

import java.util.TimerTask;

/**
 * 控制广告弹出的进度类
*/
final class CountdownTask extends TimerTask {

	private int remainTime;

    private ShowFullDialog dialog;


    public CountdownTask(ShowFullDialog dialog, int countTime) {

	this.dialog = dialog;
	this.remainTime = countTime;
    }

   
    @Override
    public final void run() {

		    Message msg = new Message();
		    msg.arg1 = remainTime;
		    dialog.handler.sendMessage(msg);

		    if (remainTime > 0) {
	
			remainTime--;
	
		    } else {
	
			dialog.timer.cancel();
		    }

    }

}
