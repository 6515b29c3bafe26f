/*
 * Wraps an adapter's refreshAd call in a Runnable so it can run later.
 */
package com.adsmogo.adapters.api;

final class ViewRefreshTask
  implements Runnable
{
  private WXeXiXQXiXaXnAPIAdapter adapter;

  public ViewRefreshTask(WXeXiXQXiXaXnAPIAdapter adapter, WXeXiXQXiXaXnAPIAdapter callbackAdapter)
  {
    // Only the second argument is kept and refreshed; the first is not stored.
    this.adapter = callbackAdapter;
  }

  @Override
  public final void run()
  {
    this.adapter.refreshAd();
  }
}
