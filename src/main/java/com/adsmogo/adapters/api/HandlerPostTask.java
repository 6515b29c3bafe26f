/*
 * Scheduled after a successful WXeXiXQXiXaXnAPIAdapter request, it moves the work onto the
 * controller's Handler by posting a ViewRefreshTask, which refreshes the callback adapter. Nothing
 * is posted if the controller or its Handler is null.
 */
package com.adsmogo.adapters.api;

import android.os.Handler;

final class HandlerPostTask
  implements Runnable
{
  private WXeXiXQXiXaXnAPIAdapter adapter;
  private WXeXiXQXiXaXnAPIAdapter callbackAdapter;

  public HandlerPostTask(WXeXiXQXiXaXnAPIAdapter adapter, WXeXiXQXiXaXnAPIAdapter callbackAdapter)
  {
    this.adapter = adapter;
    this.callbackAdapter = callbackAdapter;
  }

  @Override
  public final void run()
  {
    if (this.adapter.adController != null)
    {
      Handler handler = this.adapter.adController.getHandler();
      if (handler != null)
        handler.post(new ViewRefreshTask(this.adapter, this.callbackAdapter));
    }
  }
}
