package com.adsmogo.adapters.api;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdPageWebViewClient extends WebViewClient
{
  private SXuXiXzXoXnXgAPIAdapter adapter;

  private AdPageWebViewClient(SXuXiXzXoXnXgAPIAdapter paramSXuXiXzXoXnXgAPIAdapter)
  {
    this.adapter = paramSXuXiXzXoXnXgAPIAdapter;
  }

  AdPageWebViewClient(SXuXiXzXoXnXgAPIAdapter paramSXuXiXzXoXnXgAPIAdapter, byte paramByte)
  {
    this(paramSXuXiXzXoXnXgAPIAdapter);
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
    this.adapter.notifyResult(true, paramWebView);
    if (this.adapter.statsLogger != null)
      this.adapter.statsLogger.sendShowlog(this.adapter.response.sid, this.adapter.response.adid, "");
  }
}
