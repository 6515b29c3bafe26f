/*
 * Runnable queued onto the GL thread to tell native code the ad view will show.
 */
package org.cocos2dx.lib;

final class NotifyAdWillShowTask implements Runnable
{
    final PunchBoxAdWrapper wrapper;

    NotifyAdWillShowTask(PunchBoxAdWrapper w)
    {
        wrapper = w;
    }

    @Override
    public final void run()
    {
        NativeWrapper.nativeAdViewWillShow();
    }
}
