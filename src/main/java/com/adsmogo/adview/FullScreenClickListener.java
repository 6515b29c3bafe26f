/*
 * Click handler that closes the full-screen dialog unless the custom adapter vetoes it through
 * isCloseIntercepted. Without an adapter, or when that call returns false, the dialog closes.
 */
package com.adsmogo.adview;

import android.view.View;

final class FullScreenClickListener implements View.OnClickListener {

    private ShowFullScreenDialog dialog;


    FullScreenClickListener(ShowFullScreenDialog dialog) {

	this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {
	boolean intercepted = false;
	if (dialog.customAdapter != null) {
	    intercepted = dialog.customAdapter.isCloseIntercepted();
	}
	if (intercepted == false) {
	    dialog.closeDialog();
	}
    }
}
