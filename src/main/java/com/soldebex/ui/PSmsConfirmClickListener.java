/*
 * Tap handler for the dialog's confirm button: it reports SEND_SMS to the dialog's listener, then
 * dismisses the dialog.
 */
package com.soldebex.ui;

import android.view.View;
import android.widget.Button;

class PSmsConfirmClickListener implements View.OnClickListener 
{
	private final PSmsEnSureDialog dialog;
	private final Button button;
	PSmsConfirmClickListener(PSmsEnSureDialog dialog, Button button)
	{
		this.dialog = dialog;
		this.button = button;
	}
	public void onClick(View v) 
	{
		// Disabled first so that a second tap before dismissal cannot report SEND_SMS twice.
		button.setClickable(false);
		PSmsEnSureDialog.getListener(dialog).SmsResult(PSmsEnSureDialog.SEND_SMS);
		dialog.dismiss();
		
	}
}
