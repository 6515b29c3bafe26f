package com.adsmogo.adapters.api;

import android.os.Handler;

final class HandlerPostTask
  implements Runnable
{
  private WXeXiXQXiXaXnAPIAdapter adapter;
  private WXeXiXQXiXaXnAPIAdapter callbackAdapter;

  public HandlerPostTask(WXeXiXQXiXaXnAPIAdapter paramWXeXiXQXiXaXnAPIAdapter1, WXeXiXQXiXaXnAPIAdapter paramWXeXiXQXiXaXnAPIAdapter2)
  {
    this.adapter = paramWXeXiXQXiXaXnAPIAdapter1;
    this.callbackAdapter = paramWXeXiXQXiXaXnAPIAdapter2;
  }

  @Override
  public final void run()
  {
    if (this.adapter.adController != null)
    {
      Handler localHandler = this.adapter.adController.getHandler();
      if (localHandler != null)
        localHandler.post(new ViewRefreshTask(this.adapter, this.callbackAdapter));
    }
  }
}
