/*
 * Runnable posted to the UI handler that shows the SDK's inner ad and keeps the returned view for
 * DestroyInnerAdTask, only while native ads are enabled.
 */
package org.cocos2dx.lib;

import com.punchbox.PunchBox;

final class ShowInnerAdTask implements Runnable
{
    @Override
    public final void run()
    {
        if (NativeWrapper.nativeIsPunchBoxAdEnabled())
        {
            PunchBoxAdWrapper.innerAdView = PunchBox.getInstance().showInnerAd(CocosAppHelper.getActivity());
        }
    }
}
