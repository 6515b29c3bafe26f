/*
 * A cancel listener for ShowFullScreenDialog that reports the cancel to its adsMogoAdapter through
 * sendMogoCloseed. It does nothing when that adapter is null.
 */
package com.adsmogo.adview;

import android.content.DialogInterface;

final class FullScreenCloseListener implements DialogInterface.OnCancelListener{

    private ShowFullScreenDialog dialog;

    FullScreenCloseListener(ShowFullScreenDialog dialog){
	this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    	if(this.dialog.adsMogoAdapter != null){
    		this.dialog.adsMogoAdapter.sendMogoCloseed();
    	}
    }
}
