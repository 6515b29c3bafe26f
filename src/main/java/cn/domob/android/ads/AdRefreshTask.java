package cn.domob.android.ads;

/**
 * Lets the controller's refresh() run wherever a Runnable is accepted.
 */
final class AdRefreshTask implements Runnable
{
    final AdController    adView;

    AdRefreshTask(AdController adController)
    {
        adView = adController;
    }

    public final void run()
    {
        adView.refresh();
    }
}
