package com.adsmogo.adapters.api;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.util.L;

final class SendCountThread extends Thread
{
  private String url;

  public SendCountThread(WXeXiXQXiXaXnAPIAdapter paramWXeXiXQXiXaXnAPIAdapter, String paramString)
  {
    this.url = paramString;
  }

  @Override
  public final void run()
  {
    int i = new AdsMogoNetWorkHelper().getStatusCodeByGetType(this.url);
    L.d("AdsMOGO SDK", "weiqian sendCount statusCode >" + i);
  }
}
