package cn.domob.android.ads;

/**
 * Delivers a load failure to the view's ad listener; nothing is sent when no listener is set.
 */
final class AdFailedNotifier implements Runnable
{
    final AdController adView;
    final AdErrorInfo  error;

    AdFailedNotifier(AdController adController, AdErrorInfo adErrorInfo1)
    {
        adView = adController;
        error = adErrorInfo1;
    }

    public final void run()
    {
        DomobAdView domobAdView;
        if (adView.domobAdView.getAdEventListener() != null)
        {
            adView.domobAdView.getAdEventListener();
            domobAdView = adView.domobAdView;
        }
        if (adView.domobAdView.getAdListener() != null)
        {
            adView.domobAdView.getAdListener().onDomobAdFailed(adView.domobAdView, error);
        }
    }
}
