/*
 * Background thread that loads one ad. It fetches the configuration if none has loaded yet. Then,
 * unless the ad key is disabled or the controller is paused, it prepares and sends an ad request
 * through the second controller. Errors end the thread instead of being thrown.
 */
package cn.domob.android.ads;

import cn.domob.android.exception.AdException;

import java.util.Date;

final class AdLoaderThread extends Thread
{
    final AdController  controller;
    final AdController  controllerCopy;

    AdLoaderThread(AdController adController,
                   AdController adController1)
    {
        controller = adController;
        controllerCopy = adController1;
    }

    public final void run()
    {
        try
        {
            // configLoaded is set only after a fetch gets a reply, so a failed fetch is tried
            // again on the next run.
            if (!ConfigFetcher.configLoaded)
            {
                (new ConfigFetcher(controllerCopy)).fetchConfig();
            }
            if (!ConfigManager.getInstance().isAdDisabled(controller.adKey))
            {
                if (!controller.paused)
                {
                    controllerCopy.prepareRequest();
                    (new AdRequester(controllerCopy)).sendRequest();
                }
            } else
            {
                (new StringBuilder("Ad has been disabled currently. Disable expire time = ")).append(new Date(ConfigManager.getInstance().getDisableExpireTime())).toString();
            }
        }
        catch (Exception exception)
        {
            // fetchConfig throws AdException when another fetch is already running, and that
            // exception ends the thread without output. Other failures are printed.
            if (exception instanceof AdException)
            {
                return;
            } else
            {
                exception.printStackTrace();
            }
        }
    }
}
