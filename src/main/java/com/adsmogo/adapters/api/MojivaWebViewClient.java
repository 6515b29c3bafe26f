/*
 * Web view client for the adapter's ad. When the page finishes, it reports success with the
 * adapter's webView. A tapped non-empty URL opens in AdsMogoWebView rather than in the banner,
 * with a plain VIEW intent and notifyClick as the fallback.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.util.L;

final class MojivaWebViewClient extends WebViewClient {
    private MojivaAdapter adapter;

    private MojivaWebViewClient(MojivaAdapter mojivaadapter) {
        super();
        adapter = mojivaadapter;
    }

    MojivaWebViewClient(MojivaAdapter mojivaadapter, byte b) {
        this(mojivaadapter);
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        adapter.sendResult(true, adapter.webView);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview,
            final String url) {
        // With no activity or an empty URL, the tap is only consumed by the true return, and
        // nothing is opened.
        if ((adapter.activity != null) && (!TextUtils.isEmpty(url))) {
            AdapterRegistry.getInstance();
            // The registry key is this client's toString(). It pairs the AdapterRegistry entry
            // with the sendClickSingleton extra and is removed when the activity fails to start.
            final String s4 = toString();
            try {
                Intent intent = new Intent(adapter.activity,
                        AdsMogoWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", url);
                AdapterRegistry.getAdapters().put(s4, adapter);
                bundle.putString("sendClickSingleton", s4);
                intent.putExtras(bundle);
                adapter.activity.startActivity(intent);

            } catch (Exception e) {
                try {
                    AdapterRegistry.getAdapters().remove(s4);
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse(url));
                    adapter.activity.startActivity(localIntent);
                    // notifyClick runs only once the VIEW intent has started. If that fails too,
                    // the error text built below holds the first exception, not the second.
                    adapter.notifyClick();
                } catch (Exception e1) {
                    L.e("AdsMOGO SDK",new StringBuilder("mojiva open err:").append(e).toString());
                }
            }
        }
        return true;
    }
}
