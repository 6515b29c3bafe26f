/*
 * Builds and shows the redeem-code prompt on the UI thread.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.widget.EditText;

import org.cocos2dx.lib.CocosAppHelper;

final class RedeemDialogRunnable implements Runnable {
	
    RedeemDialogRunnable() {
	}

	public final void run()
	{
        EditText edit = new EditText(CocosAppHelper.getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(CocosAppHelper.getActivity());
        // The dialog is not cancelable, so it ends only through Confirm or Cancel, and each of
        // them reports to native code. The EditText is handed to the confirm listener so that it
        // can read the code.
        builder.setIcon(R.drawable.icon).setMessage(R.string.strTipRedeem).setView(edit).setCancelable(false).setPositiveButton(R.string.strAlertDialogConfirm, new RedeemConfirmListener(this, edit)).setNegativeButton(R.string.strAlertDialogCancel, new RedeemCancelListener(this)).create().show();
    }
}
