/*
 * Runnable posted to the UI handler that destroys the shared inner ad view and clears its static
 * reference, only while native ads are enabled.
 */
package org.cocos2dx.lib;

final class DestroyInnerAdTask implements Runnable
{
    @Override
    public final void run()
    {
        if (NativeWrapper.nativeIsPunchBoxAdEnabled()
                && PunchBoxAdWrapper.innerAdView != null)
        {
            PunchBoxAdWrapper.innerAdView.destroy();
            PunchBoxAdWrapper.innerAdView = null;
        }
    }
}
