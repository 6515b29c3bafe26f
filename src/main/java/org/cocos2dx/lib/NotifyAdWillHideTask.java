/*
 * Runnable queued onto the GL thread to tell native code the ad view will hide.
 */
package org.cocos2dx.lib;

final class NotifyAdWillHideTask implements Runnable
{
    final PunchBoxAdWrapper wrapper;

    NotifyAdWillHideTask(PunchBoxAdWrapper w)
    {
        wrapper = w;
    }

    @Override
    public final void run()
    {
        NativeWrapper.nativeAdViewWillHide();
    }
}
