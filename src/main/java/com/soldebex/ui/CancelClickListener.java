/*
 * Cancel button handler: sends CANCEL_SMS to the dialog's result listener, then dismisses the
 * dialog.
 */
package com.soldebex.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener 
{
	private final SmsEnSureDialog dialog;
	CancelClickListener(SmsEnSureDialog dialog)
	{
		this.dialog = dialog;
	}
	public void onClick(View v) {
		SmsEnSureDialog.getListener(dialog).SmsResult(SmsEnSureDialog.CANCEL_SMS);
		dialog.dismiss();
	}
}
