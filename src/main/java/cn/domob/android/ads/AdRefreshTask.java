/*
 * Wraps a controller's refresh call as a Runnable so it can be posted or scheduled.
 */
package cn.domob.android.ads;

final class AdRefreshTask implements Runnable
{
    final AdController    controller;

    AdRefreshTask(AdController adController)
    {
        controller = adController;
    }

    public final void run()
    {
        controller.refresh();
    }
}
