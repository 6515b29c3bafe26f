/*
 * Forwards a dialog's cancel event to the adapter's onAdCanceled callback. The dialog argument is
 * not kept, and a null adapter makes cancelling do nothing.
 */
package com.adsmogo.adview;

import android.content.DialogInterface;

import com.adsmogo.adapters.api.FXrXaXcXtXaXlAdapter;

final class AdapterCancelListener implements DialogInterface.OnCancelListener {

    private final FXrXaXcXtXaXlAdapter adapter;


    AdapterCancelListener(ShowFullDialog dialog, FXrXaXcXtXaXlAdapter adapter) {

	this.adapter = adapter;
    }


    @Override
    public final void onCancel(DialogInterface dialog) {

	if (adapter != null) {

	    adapter.onAdCanceled();
	}
    }
}
