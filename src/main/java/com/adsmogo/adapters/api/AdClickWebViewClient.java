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

  private AdClickWebViewClient(SXmXaXaXtXoAdapter paramSXmXaXaXtXoAdapter)
  {
    this.adapter = paramSXmXaXaXtXoAdapter;
  }

  AdClickWebViewClient(SXmXaXaXtXoAdapter paramSXmXaXaXtXoAdapter, byte paramByte)
  {
    this(paramSXmXaXaXtXoAdapter);
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
    this.adapter.notifyResult(true, paramWebView);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    if (this.adapter.context != null)
    {
      AdapterRegistry.getInstance();
      String str = toString();
      try
      {
        Intent localIntent = new Intent(this.adapter.context, AdsMogoWebView.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("link", paramString);
        AdapterRegistry.getAdapters().put(str, this.adapter);
        localBundle.putString("sendClickSingleton", str);
        localIntent.putExtras(localBundle);
        this.adapter.context.startActivity(localIntent);
      }
      catch (Exception localException)
      {
        AdapterRegistry.getAdapters().remove(str);
        try
        {
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(paramString));
        this.adapter.context.startActivity(localIntent);
        this.adapter.restoreAd();
        }
        catch (Exception localException2)
        {
        }
      }
    }
    return true;
  }
}
