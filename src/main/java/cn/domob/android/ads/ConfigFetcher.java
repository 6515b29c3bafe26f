/*
 * Fetches the remote configuration. It builds a map of SDK and device fields, encodes it, POSTs it
 * to the config URL from ConfigManager, and stores the reply's turnoff list through AppUtils. The
 * static running flag rejects a second fetch while one is in progress. configLoaded records that a
 * reply arrived, and AdLoaderThread checks it before fetching again. The reply is read with
 * getResponse right after send, and onComplete does nothing.
 */
package cn.domob.android.ads;

import android.content.Context;

import cn.domob.android.ads.util.DebugLogger;
import cn.domob.android.ads.util.RequestEncoder;
import cn.domob.android.common.AppUtils;
import cn.domob.android.exception.AdException;

import java.util.HashMap;

class ConfigFetcher implements ConfigCallback
{
    public static boolean       configLoaded   = false;
    private static DebugLogger  logger;
    // Guards against overlapping config fetches
    private static boolean      running        = false;

    private Context             context;
    private AdController        controller;
    private HttpRequest         request;

    static
    {
        logger = new DebugLogger(ConfigFetcher.class.getSimpleName());
    }

    public ConfigFetcher(AdController adController)
    {
        controller = adController;
        context = adController.getContext();
    }

    protected final void fetchConfig() throws AdException
    {
        // Throws before the try, so the finally block does not clear the flag still held by the
        // fetch that is running.
        if (running) throw new AdException();
        running = true;
        try
        {
            String reqString;

            HashMap<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("sdk", "1");
            reqMap.put("rt", "6");
            reqMap.put("ts", String.valueOf(System.currentTimeMillis()));
            reqMap.put("ua", AppUtils.getUserAgent(this.context));
            reqMap.put("ipb", controller.getIpb());
            reqMap.put("v", String.format("%s-%s-%s", new Object[] {
                    "20130503", "android",
                    "20120321" }));
            reqMap.put("sv", "030301");

            reqString = RequestEncoder.encode(reqMap);
            request = new HttpRequest(this.context,
                    ConfigManager.getInstance().getConfigUrl(), "", "POST", reqString,
                    this);
            request.send();
            String resp = request.getResponse();
            // A null reply leaves configLoaded false, so the next loader run fetches again.
            if (resp != null)
            {
                TurnoffParser turnoffs = new TurnoffParser(resp);
                AppUtils.setTurnoffs(turnoffs.getTurnoffs());
                configLoaded = true;
            }
        }
        catch (Exception e)
        {
            // Failures are printed and swallowed. Callers see a normal return with configLoaded
            // unchanged.
            e.printStackTrace();
            return;
        }
        finally
        {
            // Cleared on every exit from the try, including errors, so a failed fetch does not
            // block later ones.
            running = false;
        }
    }

    @Override
    public final void onComplete(HttpRequest request)
    {
    }

}
