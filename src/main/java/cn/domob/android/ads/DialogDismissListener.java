/*
 * Attached to the dialog that shows the ad view; it runs once per dismiss.
 */
package cn.domob.android.ads;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * Frees the shown view for a later dialog and reports the dismiss.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

	final AdDialog adDialog;
	final View view;
	final AdDialogOptions options;

	DialogDismissListener(AdDialog adDialog, View view, AdDialogOptions options) {
		this.adDialog = adDialog;
		this.view = view;
		this.options = options;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// A view has only one parent. Detaching it lets the same view be added to another dialog
		// later without addView throwing.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// The listener is optional.
		if (options.eventListener != null) {
			options.eventListener.onDismiss();
		}
	}
}
