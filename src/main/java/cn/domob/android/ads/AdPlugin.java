/*
 * Base class for an ad renderer built from a response. Subclasses supply onStart and onStop.
 * Events are reported through notify methods that each forward to an AdPluginCallback. Every
 * forwarding method does nothing until setListener has been called, so events raised before that
 * are dropped. getView returns the public view field, which the constructor leaves unset.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public abstract class AdPlugin
{
    public AdController         controller;
    public AdSize             size;
    public Context              context;
    public AdResponse           response;
    public View                 view;
    /**
     * Null until setListener is called. Every forwarding method and getContext check it before
     * use.
     */
    protected AdPluginCallback  listener;

    public AdPlugin(Context context1, AdSize adsize, AdResponse adresponse, AdController adController)
    {
        context = context1;
        size = adsize;
        response = adresponse;
        controller = adController;
    }

    public final void notifyClick()
    {
        if (listener != null)
        {
            listener.onClick();
        }
    }

    public final void notifyClose()
    {
        if (listener != null)
        {
            listener.onClose();
        }
    }

    protected final void notifyCollapse()
    {
        if (listener != null)
        {
            listener.onCollapse();
        }
    }

    protected final void notifyExpand()
    {
        if (listener != null)
        {
            listener.onExpand();
        }
    }

    /**
     * Passes this plugin along, so the callback receives the plugin that became ready, and its
     * view and response can be read from it.
     */
    public final void notifyReady()
    {
        if (listener != null)
        {
            listener.onAdLoaded(this);
        }
    }

    /**
     * A plugin with no listener loses the error, so nothing else learns of the failure.
     */
    public final void dispatchError(AdErrorInfo errorinfo)
    {
        if (listener != null)
        {
            listener.onAdError(errorinfo);
        }
    }

    // Prefers the listener's context over the one given at construction
    protected final Context getContext()
    {
        Object obj;
        if (listener != null)
        {
            obj = listener.getContext();
        } else
        {
            obj = context;
        }
        return ((Context)(obj));
    }

    public final View getView()
    {
        return view;
    }

    public final AdResponse getResponse()
    {
        return response;
    }

    /**
     * Asks the callback, through onRefresh, to replace the current ad.
     */
    protected final void requestRefresh()
    {
        if (listener != null)
        {
            listener.onRefresh();
        }
    }

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Can be replaced or set to null at any time. Later events go to the new callback, or are
     * dropped when it is null.
     */
    public final void setListener(AdPluginCallback adplugincallback)
    {
        listener = adplugincallback;
    }
}
