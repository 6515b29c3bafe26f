/*
 * Static front end to the PunchBox ad SDK that the game calls to initialise ads, show or hide them
 * and forward ad events to native code. UI work is posted as task objects to the handler from
 * CocosAppHelper, while the SDK listener callbacks on the singleton queue native notifications
 * onto the GL surface's thread. bannerAvailable and defaultAdMode together pick which show and
 * hide task runs. init should run first, since it stores the activity and starts the SDK.
 */
package org.cocos2dx.lib;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import com.punchbox.PunchBox;
import com.punchbox.exception.PBException;
import com.punchbox.listener.AdListener;
import com.punchbox.view.InnerAdView;

import java.util.Queue;

import org.cocos2dx.androidUtils.DebugLog;

public final class PunchBoxAdWrapper implements AdListener
{
    /**
     * Filled in by init and read back from these fields for the SDK init call.
     */
    private static String appId = "";
    private static String appKey = "";
    private static String channel = "";
    static Cocos2dxActivity activity = null;
    static Queue pendingQueue = null;
    /**
     * Set by ShowInnerAdTask and destroyed and cleared by DestroyInnerAdTask, both on the UI
     * handler's thread.
     */
    static InnerAdView innerAdView = null;
    private static PunchBoxAdWrapper instance = null;

    public static boolean bannerAvailable = true;
    public static boolean defaultAdMode = true;

    /**
     * Creates the listener object on the first call, and later calls return the same one.
     */
    public static PunchBoxAdWrapper getInstance()
    {
        if (null == instance)
        {
            instance = new PunchBoxAdWrapper();
        }
        return instance;
    }

    /**
     * Only events 0 and 1 are forwarded to native code, and any other value is dropped.
     */
    public static void notifyAdEvent(int event)
    {
        switch (event)
        {
            case 0:
                postNativeEvent(event);
                break;
            case 1:
                postNativeEvent(event);
                break;
            default:
                break;
        }
    }

    public static void init(String appId, String appKey, String ch)
    {
        activity = (Cocos2dxActivity)CocosAppHelper.getActivity();
        PunchBoxAdWrapper.appId = appId;
        PunchBoxAdWrapper.appKey = appKey;
        PunchBoxAdWrapper.channel = ch;
        DebugLog.setChannel(ch);

        // Logging and server mode are set on the SDK before its init call, using the activity
        // cached above.
        PunchBox.getInstance().enableLogging(CocosAppHelper.isLoggingEnabled());
        PunchBox.getInstance().setServerMode(true);
        PunchBox.getInstance().init(CocosAppHelper.getActivity(),
            PunchBoxAdWrapper.appId, PunchBoxAdWrapper.appKey,
            PunchBoxAdWrapper.channel);
    }

    /**
     * Mode 2 switches to interstitial ads, and every other value, including 0, restores default
     * mode.
     */
    public static void setDefaultAdMode(int mode)
    {
        if (2 == mode)
        {
            defaultAdMode = false;
        }
        else
        {
            defaultAdMode = true;
        }
    }

    public static boolean isAdsSupported()
    {
        return NativeWrapper.nativeIsSupportAds();
    }

    /**
     * Does nothing while the handler is missing, and the posted task checks the native enable flag
     * itself.
     */
    public static void showInnerAd()
    {
        Handler handler = CocosAppHelper.getHandler();
        if (handler != null)
        {
            handler.post(new ShowInnerAdTask());
        }
    }

    private static void postNativeEvent(int event)
    {
        Handler handler = CocosAppHelper.getHandler();
        if (handler != null)
        {
            // The screen-size flag travels with the event, e.g. event 0 on a large-layout tablet
            // posts NotifyNativeTask(0, 1).
            int flag = isLargeScreen() ? 1 : 0;
            handler.post(new NotifyNativeTask(event, flag));
        }
    }

    public static void destroyInnerAd()
    {
        Handler handler = CocosAppHelper.getHandler();
        if (null != handler)
        {
            handler.post(new DestroyInnerAdTask());
        }
    }

    public static void showAd()
    {
        Handler handler = CocosAppHelper.getHandler();
        if (handler != null)
        {
            // defaultAdMode false always picks the interstitial; in default mode the default ad
            // runs while bannerAvailable is true and the banner task runs after disableBanner.
            if (bannerAvailable || !defaultAdMode)
            {
                if (!defaultAdMode)
                {
                    handler.post(new ShowInterstitialTask());
                }
                else
                {
                    handler.post(new ShowDefaultAdTask());
                }
            }
            else
            {
                handler.post(new ShowBannerTask());
            }
        }
    }

    public static void hideAd()
    {
        Handler handler = CocosAppHelper.getHandler();
        if (handler != null)
        {
            // Uses the same choice as showAd, so each hide task matches the show task that ran as
            // long as neither flag changed in between.
            if (bannerAvailable || !defaultAdMode)
            {
                if (!defaultAdMode)
                {
                    handler.post(new HideInterstitialTask());
                }
                else
                {
                    handler.post(new HideDefaultAdTask());
                }
            }
            else
            {
                handler.post(new HideBannerTask());
            }
        }
    }

    /**
     * Nothing here sets bannerAvailable back to true, so in default mode later show and hide calls
     * use the banner tasks.
     */
    public static void disableBanner()
    {
        bannerAvailable = false;
    }

    private static boolean isLargeScreen()
    {
        boolean isLargeScreen = false;
        // Before Honeycomb the size is not read and the screen counts as small.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Configuration config = CocosAppHelper.getActivity().getResources().getConfiguration();
            try
            {
                // Masks out the size bits of screenLayout, so LARGE and XLARGE both count as
                // large.
                int layoutSize = config.screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
                isLargeScreen = layoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return isLargeScreen;
    }

    @Override
    public final void onDismissScreen()
    {
        CocosAppHelper.log("CAdManageWrapper", "onDismissScreen");

        // Dismissal is passed to native code through queueEvent so it runs on the rendering
        // thread, and nothing is sent if the GL view is gone.
        Cocos2dxGLSurfaceView view = CocosAppHelper.getGLSurfaceView();
        if (view != null)
        {
            view.queueEvent(new NotifyAdWillHideTask(this));
        }
    }

    @Override
    public final void onFailedToReceiveAd(PBException exception)
    {
        // A failed or presented ad is only logged and not passed to native code.
        CocosAppHelper.log("CAdManageWrapper", "onFailedToReceiveAd");
    }

    @Override
    public final void onPresentScreen()
    {
        CocosAppHelper.log("CAdManageWrapper", "onPresentScreen");
    }

    @Override
    public final void onReceiveAd()
    {
        CocosAppHelper.log("CAdManageWrapper", "onReceiveAd");

        // A received ad is announced to native code as about to show, again on the GL thread.
        Cocos2dxGLSurfaceView view = CocosAppHelper.getGLSurfaceView();
        if (view != null)
        {
            view.queueEvent(new NotifyAdWillShowTask(this));
        }
    }
}
