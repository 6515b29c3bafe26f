/*
 * Tap handler for the dialog's cancel button: it reports CANCEL_SMS to the dialog's listener, then
 * dismisses the dialog.
 */
package com.soldebex.ui;

import android.view.View;

class PSmsCancelClickListener implements View.OnClickListener {
    private final PSmsEnSureDialog dialog;

    PSmsCancelClickListener(PSmsEnSureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PSmsEnSureDialog.getListener(dialog).SmsResult(PSmsEnSureDialog.CANCEL_SMS);
        dialog.dismiss();
    }
}
