/*
 * Web view client for the SXmXaXaXtXoAdapter's ad page. A finished page load reports success to
 * the adapter, and every link clicked inside the page is sent to the SDK's in-app web view
 * activity rather than loading in place. For that hand-off the adapter is registered under this
 * client's toString.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;

final class AdClickWebViewClient extends WebViewClient
{
  private SXmXaXaXtXoAdapter adapter;

  private AdClickWebViewClient(SXmXaXaXtXoAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The byte parameter only selects this package-visible overload; its value is ignored.
   */
  AdClickWebViewClient(SXmXaXaXtXoAdapter adapter, byte marker)
  {
    this(adapter);
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.adapter.notifyResult(true, view);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // True is returned in every case, even with a null context, so the web view never navigates by
    // itself; if the activity cannot start, the registry entry is removed, the link goes to a VIEW
    // intent, restoreAd is called, and errors there are swallowed.
    if (this.adapter.context != null)
    {
      AdapterRegistry.getInstance();
      String key = toString();
      try
      {
        Intent intent = new Intent(this.adapter.context, AdsMogoWebView.class);
        Bundle extras = new Bundle();
        extras.putString("link", url);
        AdapterRegistry.getAdapters().put(key, this.adapter);
        extras.putString("sendClickSingleton", key);
        intent.putExtras(extras);
        this.adapter.context.startActivity(intent);
      }
      catch (Exception e)
      {
        AdapterRegistry.getAdapters().remove(key);
        try
        {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.adapter.context.startActivity(intent);
        this.adapter.restoreAd();
        }
        catch (Exception e2)
        {
        }
      }
    }
    return true;
  }
}
