/*
 * Handles the choice to cancel installing a newer version by only writing a log line under the
 * auto-update tag.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

import org.cocos2dx.lib.CocosAppHelper;

final class UpdateCancelListener implements android.content.DialogInterface.OnClickListener {
    final InstallDialogRunnable owner;

    UpdateCancelListener(InstallDialogRunnable that) {
        owner = that;
    }

    public final void onClick(DialogInterface dialog, int i)
    {
        CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "User clicked for cancel installition of new version apk.");
    }
}
