/*
 * Handles page and link events for the ad web view of a WXeXiXQXiXaXnAPIAdapter, reading the
 * adapter's shared fields adInfo, activity and adsMogoCoreListener and calling its sendResult and
 * reportClick. When the ad page finishes, it fires the view beacon if there is one and reports
 * success with the view. Taps are routed by the ad type and the click URL. Html ads and http or
 * https links go to the AdsMogoWebView activity, while tel, mailto and sms links go to system
 * intents. shouldOverrideUrlLoading returns true on every path, so the WebView never loads the
 * tapped page itself.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.util.L;

final class ApiAdapterWebViewClient extends WebViewClient {
    private WXeXiXQXiXaXnAPIAdapter adapter;
    private ApiAdapterWebViewClient(WXeXiXQXiXaXnAPIAdapter adapter) {
            super();
            this.adapter = adapter;
    }

    ApiAdapterWebViewClient(WXeXiXQXiXaXnAPIAdapter adapter, byte b) {
            this(adapter);
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
              // The view beacon is sent only when adInfo exists and its URL is non-empty. Success
              // is reported either way, after the beacon thread has been started.
              if(adapter.adInfo != null){
	              String sendViewUrl = adapter.adInfo.getBeaconsViewUrl();
	               if(sendViewUrl != null && !sendViewUrl.equals("")){
                           SendCountThread sendCountThread = new SendCountThread(adapter,sendViewUrl);
                           sendCountThread.start();
                       }
              }
              adapter.sendResult(true, view);
    }
    @Override
    public final void onPageStarted(WebView view, String url,Bitmap favicon)
    {
        // Returns without acting when a core listener is set or when activity or adInfo is
        // missing, so the interception below runs only when there is no listener.
        if((adapter.adsMogoCoreListener != null) || adapter.activity == null || adapter.adInfo == null)
            return;
        String type = adapter.adInfo.getType();
        // For html ads the page is not loaded in the banner: loading stops and the same URL is
        // handed to AdsMogoWebView.
        if (!TextUtils.isEmpty(type) && type.equals("html")) {
            view.stopLoading();
            AdapterRegistry.getInstance();
            // The client's toString() value keys the adapter in AdapterRegistry and also goes into
            // the bundle as sendClickSingleton, so the registry entry and the extra share one key.
            String sendClick = toString();
            try {
                Intent intent = new Intent(adapter.activity, AdsMogoWebView.class);
                Bundle localBundle = new Bundle();
                localBundle.putString("link", url);
                AdapterRegistry.getAdapters().put(sendClick, adapter);
                localBundle.putString("sendClickSingleton", sendClick);
                intent.putExtras(localBundle);
                adapter.activity.startActivity(intent);

            } catch (Exception e) {
              // If the in-app activity cannot start, the registry entry is dropped and a plain
              // VIEW intent is tried. reportClick runs only if that intent starts, and a second
              // failure is swallowed.
              AdapterRegistry.getAdapters().remove(sendClick);
              try {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse(url));
                    adapter.activity.startActivity(localIntent);

                adapter.reportClick();
              } catch (Exception e1) {
              }
            }
        }

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {

        // With no activity or ad info the tap is swallowed, because returning true stops the
        // WebView from loading it.
        if(adapter.activity == null || adapter.adInfo == null ){
            return true;
        }
        String adType = adapter.adInfo.getType();
        // The click beacon fires before the type check, so a tap on an audio or untyped ad still
        // sends it.
        String sendClick= adapter.adInfo.getBeaconsClickUrl();
                        if(sendClick!=null&&!sendClick.equals("")){
                   	         SendCountThread sendCountThread = new SendCountThread(adapter,sendClick);
                             sendCountThread.start();
                          }
        // For null, empty and audio types, the click beacon is the only effect of the tap.
        if (adType == null || adType.equals("") || adType.equals("audio")) {
            return true;
        }

        // Html ads open the tapped URL, not adInfo's click URL, in AdsMogoWebView. Here
        // reportClick runs only on the fallback VIEW path.
        if (adType.equals("html")) {
            AdapterRegistry.getInstance();
            String sendClickUrl = toString();
                   try {
                        Intent intent = new Intent(adapter.activity, AdsMogoWebView.class);
                        Bundle localBundle = new Bundle();
                        localBundle.putString("link", url);
                        AdapterRegistry.getAdapters().put(sendClickUrl, adapter);
                        localBundle.putString("sendClickSingleton", sendClickUrl);
                        intent.putExtras(localBundle);
                        adapter.activity.startActivity(intent);

                   } catch (Exception e) {
                      AdapterRegistry.getAdapters().remove(sendClickUrl);
                      try {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.intent.action.VIEW");
                            localIntent.setData(Uri.parse(url));
                            adapter.activity.startActivity(localIntent);

                           adapter.reportClick();
                      } catch (Exception e1) {
                      }
                        }
            return true;
        }

        // Other types ignore the tapped URL and act on adInfo's click URL, with the branch chosen
        // by its scheme. A null or empty click URL does nothing.
        String clickURL = adapter.adInfo.getClickUrl();
        if ((clickURL != null) && (!clickURL.equals(""))) {
            Uri targetUrl = Uri.parse(clickURL);

            if (clickURL.startsWith("tel:")) {

                try {
                    String number = clickURL.replaceAll("/", "");
                    Uri numUri = Uri.parse(number);
                    Intent callintent = new Intent("android.intent.action.DIAL", numUri);
                    callintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.activity.startActivity(callintent);

                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Can't call");
                }

            } else if (clickURL.startsWith("mailto:")) {
                try {
                    Intent mailintent = new Intent("android.intent.action.VIEW",targetUrl);
                    mailintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.activity.startActivity(mailintent);
                    adapter.reportClick();
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Cannot mailto");
                }
            } else if (clickURL.startsWith("http:") || clickURL.startsWith("https:")) {
                // Web links ("http:" and "https:") open in AdsMogoWebView.
                AdapterRegistry.getInstance();
                // This uses the same registry hand-off as for html ads, but the link is the click
                // URL. A failed start falls back to VIEW and then reportClick.
                String sendClickUrl = toString();
                try {
                    Intent httpIntent  = new Intent(adapter.activity, AdsMogoWebView.class);
                    Bundle localBundle = new Bundle();
                    localBundle.putString("link", clickURL);
                    AdapterRegistry.getAdapters().put(sendClickUrl, adapter);
                    localBundle.putString("sendClickSingleton", sendClickUrl);
                    httpIntent .putExtras(localBundle);
                    adapter.activity.startActivity(httpIntent);

                } catch (Exception e) {
                    AdapterRegistry.getAdapters().remove(sendClickUrl);
                    try {
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.intent.action.VIEW");
                            localIntent.setData(Uri.parse(clickURL));
                            adapter.activity.startActivity(localIntent);

                         adapter.reportClick();
                    } catch (Exception e1) {
                    }
                }
            }else if (clickURL.startsWith("sms:")) {
                try {
                    // SENDTO with the sms: URI opens a messaging app. reportClick follows only a
                    // successful start.
                    Intent smsintent= new Intent("android.intent.action.SENDTO",targetUrl);
                    adapter.activity.startActivity(smsintent);
                    adapter.reportClick();

                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "Cannot send a message");
                }
            }
        }
        return true;
    }
}
