package com.adsmogo.adapters.api;

final class AdapterRefreshTask
  implements Runnable
{
  private SXuXiXzXoXnXgAPIAdapter adapter;

  public AdapterRefreshTask(SXuXiXzXoXnXgAPIAdapter paramSXuXiXzXoXnXgAPIAdapter1, SXuXiXzXoXnXgAPIAdapter paramSXuXiXzXoXnXgAPIAdapter2)
  {
    this.adapter = paramSXuXiXzXoXnXgAPIAdapter2;
  }

  @Override
  public final void run()
  {
    this.adapter.refreshAd();
  }
}
