/*
 * Receives an AdPlugin's events. Each notify method on the plugin calls one of these methods, and
 * the plugin also asks it for a Context.
 */
package cn.domob.android.ads;

import android.content.Context;

public interface AdPluginCallback
{
    public abstract Context getContext();

    public abstract void onAdError(AdErrorInfo errorinfo);

    public abstract void onAdLoaded(AdPlugin adplugin);

    public abstract void onClick();

    public abstract void onClose();

    public abstract void onExpand();

    public abstract void onRefresh();

    public abstract void onCollapse();
}
