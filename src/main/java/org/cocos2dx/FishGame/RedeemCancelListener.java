/*
 * Treats Cancel on the redeem dialog as a failed redemption, so native code hears of it by the
 * same path as an empty code.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class RedeemCancelListener implements android.content.DialogInterface.OnClickListener {
    final RedeemDialogRunnable owner;

    RedeemCancelListener(RedeemDialogRunnable that) {
        owner = that;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        DialogLauncher.notifyRedeemFailed();
    }
}
