/*
 * Tells native code that a redemption failed; DialogLauncher.notifyRedeemFailed posts it.
 */
package org.cocos2dx.FishGame;

import org.cocos2dx.lib.NativeWrapper;

final class  RedeemFailedRunnable implements Runnable {
    RedeemFailedRunnable()
    {
    }

    public final void run()
    {
        NativeWrapper.nativeRedeemFailed();
    }
}
