/*
 * Confirm-button handler for SmsEnSureDialog. It disables the button first, so a second tap cannot
 * send SEND_SMS twice, then passes SEND_SMS to the dialog's listener and closes the dialog.
 */
package com.soldebex.ui;

import android.view.View;
import android.widget.Button;

class SmsEnSureClickListener implements View.OnClickListener {
    private final SmsEnSureDialog dialog;
    private final Button button;

    SmsEnSureClickListener(SmsEnSureDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.setClickable(false);
        SmsEnSureDialog.getListener(dialog).SmsResult(SmsEnSureDialog.SEND_SMS);
        this.dialog.dismiss();
    }
}
