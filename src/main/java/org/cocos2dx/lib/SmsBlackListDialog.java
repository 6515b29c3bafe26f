/*
 * Shows an alert that cannot be cancelled, with a title from a string resource and a confirm
 * button whose null listener just dismisses it. It must run on the UI thread because it builds a
 * dialog.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;

import org.cocos2dx.FishGame.R;

final class SmsBlackListDialog implements Runnable {
	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CocosAppHelper.getActivity());
		builder.setTitle(CocosAppHelper.getActivity().getResources().getString(R.string.strSMSBlackList)).setCancelable(false)
				.setPositiveButton(CocosAppHelper.getActivity().getResources().getString(R.string.strAlertDialogConfirm), null).create().show();
	}
}
