/*
 * Reports the app's first run to native code through nativeOnAppFirstRunTime when executed.
 */
package org.cocos2dx.FishGame;

import org.cocos2dx.lib.NativeWrapper;

final class FirstRunTimeRunnable implements Runnable {


    final FishingJoyWrapper wrapper;

    FirstRunTimeRunnable(FishingJoyWrapper that) {
        wrapper = that;
    }

    public final void run()
    {
        NativeWrapper.nativeOnAppFirstRunTime();
    }
}
