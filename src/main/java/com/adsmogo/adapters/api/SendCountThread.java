/*
 * Thread that sends a GET to the given URL through AdsMogoNetWorkHelper and only records the
 * returned status code; the adapter argument is not kept.
 */
package com.adsmogo.adapters.api;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.util.L;

final class SendCountThread extends Thread
{
  private String url;

  public SendCountThread(WXeXiXQXiXaXnAPIAdapter adapter, String url)
  {
    this.url = url;
  }

  @Override
  public final void run()
  {
    int statusCode = new AdsMogoNetWorkHelper().getStatusCodeByGetType(this.url);
    L.d("AdsMOGO SDK", "weiqian sendCount statusCode >" + statusCode);
  }
}
