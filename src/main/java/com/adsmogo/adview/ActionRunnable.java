/*
 * Runs a deferred action on a ShowFullScreenDialog: action 0 closes the dialog and action 2 calls
 * jump. The constructor always stores 2, so run always jumps.
 */
package com.adsmogo.adview;

/**
 * 特殊操作事件控制类
*/
final class ActionRunnable implements Runnable {

   private ShowFullScreenDialog dialog;

   private int action;

    public ActionRunnable(ShowFullScreenDialog dialog, int action) {

	this.dialog = dialog;
	this.action = -1;
	// 固定为跳转操作，参数不使用
	this.action = 2;
    }

   
    @Override
    public final void run() {

		if (action >= 0) {
	
		    switch (action) {
		    case 0:
	
			dialog.closeDialog();
	
			break;
		    case 2:
	
			dialog.jump();
	
			break;
		    default:
			break;
		    }
		}
    }

}
