/*
 * Reports a successful load to the SXuXiXzXoXnXgAPIAdapter each time its page finishes, then, when
 * a statsLogger exists, sends a show log carrying the sid and adid of the adapter's current
 * response.
 */
package com.adsmogo.adapters.api;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdPageWebViewClient extends WebViewClient
{
  private SXuXiXzXoXnXgAPIAdapter adapter;

  private AdPageWebViewClient(SXuXiXzXoXnXgAPIAdapter adapter)
  {
    this.adapter = adapter;
  }

  AdPageWebViewClient(SXuXiXzXoXnXgAPIAdapter adapter, byte marker)
  {
    this(adapter);
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.adapter.notifyResult(true, view);
    if (this.adapter.statsLogger != null)
      this.adapter.statsLogger.sendShowlog(this.adapter.response.sid, this.adapter.response.adid, "");
  }
}
