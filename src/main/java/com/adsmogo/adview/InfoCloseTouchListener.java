/*
 * Closes the info dialog when a touch ends on the view. It returns false, so the event is not
 * consumed and the view's own handling continues.
 */
package com.adsmogo.adview;

import android.view.MotionEvent;
import android.view.View;

final class InfoCloseTouchListener  implements View.OnTouchListener {

   private ShowInfoDialog dialog;

    InfoCloseTouchListener (ShowInfoDialog dialog) {

	this.dialog = dialog;
    }

    
    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {

	if (arg1.getAction() == MotionEvent.ACTION_UP) {
	    dialog.closeInfoDialog();
	}
	return false;
    }

}
