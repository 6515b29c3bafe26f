/*
 * Closes the activity's managed dialog 1 when its button is tapped.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final FishingJoyWrapper wrapper;

    DismissDialogClickListener(FishingJoyWrapper that) {
        wrapper = that;
    }


    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        // removeDialog also drops the activity's saved instance, so a later showDialog(1) builds
        // the dialog anew.
        wrapper.removeDialog(1);
    }
}
