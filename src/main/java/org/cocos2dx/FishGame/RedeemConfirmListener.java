/*
 * Sends the typed redeem code to native code when the redeem dialog is confirmed.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;
import android.widget.EditText;

import org.cocos2dx.lib.NativeWrapper;

final class RedeemConfirmListener implements android.content.DialogInterface.OnClickListener {
    final RedeemDialogRunnable owner;
    private final EditText input;

    RedeemConfirmListener(RedeemDialogRunnable that, EditText s) {
        owner = that;
        input = s;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        String s = input.getText().toString();
        // The text is not trimmed. An empty field reports failure, but a string of spaces is sent
        // as a code.
        if(!s.isEmpty())
            NativeWrapper.nativeTransmitRedeemCode(s);
        else
            DialogLauncher.notifyRedeemFailed();
    }
}
