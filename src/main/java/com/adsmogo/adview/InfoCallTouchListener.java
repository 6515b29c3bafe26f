/*
 * When a finger lifts over the view, places the info ad's phone call, then reports a click and a
 * tracking request to the info adapter if one is set. Returning false leaves the touch unconsumed,
 * so other handlers still receive it.
 */
package com.adsmogo.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoCallTouchListener implements View.OnTouchListener {

   private ShowInfoDialog dialog;

    InfoCallTouchListener(ShowInfoDialog dialog) {

	this.dialog = dialog;
    }

    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {

	if (event.getAction() == MotionEvent.ACTION_UP) {
	    dialog.callPhone();// 拨打电话
	        if (dialog.infoAdapter != null) {
	        	dialog.infoAdapter.notifyClick();
	        	dialog.infoAdapter.requestTracking();
	        }
	}
		
		return false;
    }

}
