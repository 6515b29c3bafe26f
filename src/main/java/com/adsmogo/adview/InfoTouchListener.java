/*
 * Behaves like InfoCallTouchListener: on ACTION_UP it calls the phone through the dialog. If an
 * info adapter is set, it then records the click and requests tracking, without consuming the
 * event.
 */
package com.adsmogo.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoTouchListener implements View.OnTouchListener {

   private ShowInfoDialog dialog;

    InfoTouchListener(ShowInfoDialog dialog) {

	this.dialog = dialog;
    }

    
    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {

	if (arg1.getAction() == MotionEvent.ACTION_UP) {
	    dialog.callPhone();// 拨打电话
	        if (dialog.infoAdapter != null) {
	        	dialog.infoAdapter.notifyClick();
	        	dialog.infoAdapter.requestTracking();
	        }
	}
		
		return false;
    }

}
