/*
 * Closes the ShowFullDialog on click, then cancels its countdown timer if one exists, so no
 * further ticks reach the dialog.
 */
package com.adsmogo.adview;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private ShowFullDialog dialog;

    CloseClickListener(ShowFullDialog dialog) {

	this.dialog = dialog;
    }

   
    @Override
    public final void onClick(View arg0) {

	dialog.closeDialog();

	if (dialog.timer != null) {
	    dialog.timer.cancel();
	}
    }

}
