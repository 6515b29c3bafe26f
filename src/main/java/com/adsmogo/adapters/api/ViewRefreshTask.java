package com.adsmogo.adapters.api;

final class ViewRefreshTask
  implements Runnable
{
  private WXeXiXQXiXaXnAPIAdapter adapter;

  public ViewRefreshTask(WXeXiXQXiXaXnAPIAdapter paramWXeXiXQXiXaXnAPIAdapter1, WXeXiXQXiXaXnAPIAdapter paramWXeXiXQXiXaXnAPIAdapter2)
  {
    this.adapter = paramWXeXiXQXiXaXnAPIAdapter2;
  }

  @Override
  public final void run()
  {
    this.adapter.refreshAd();
  }
}
