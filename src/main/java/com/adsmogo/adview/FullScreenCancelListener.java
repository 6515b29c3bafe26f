/*
 * When the full-screen dialog is cancelled, for example by the back key, tells its custom adapter
 * through onDialogCanceled. With no adapter, the cancel passes silently.
 */
package com.adsmogo.adview;

import android.content.DialogInterface;

/**
 * activity返回的监听类
*/
final class FullScreenCancelListener implements DialogInterface.OnCancelListener {

   private ShowFullScreenDialog dialog;

    FullScreenCancelListener(ShowFullScreenDialog dialog) {
	this.dialog = dialog;
    }

   
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
	if (dialog.customAdapter != null) {
		dialog.customAdapter.onDialogCanceled();
	}
    }
}
