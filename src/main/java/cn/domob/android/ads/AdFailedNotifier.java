/*
 * Runnable that passes a stored error to the ad view's listener, using the controller it was built
 * with.
 */
package cn.domob.android.ads;

final class AdFailedNotifier implements Runnable
{
    final AdController controller;
    final AdErrorInfo  error;

    AdFailedNotifier(AdController adController, AdErrorInfo adErrorInfo1)
    {
        controller = adController;
        error = adErrorInfo1;
    }

    public final void run()
    {
        // Nothing happens when no listener is set.
        if (controller.domobAdView.getAdListener() != null)
        {
            controller.domobAdView.getAdListener().onDomobAdFailed(controller.domobAdView, error);
        }
    }
}
