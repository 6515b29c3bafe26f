/*
 * Runnable that calls refreshAd on the second constructor argument; the first argument is not
 * kept.
 */
package com.adsmogo.adapters.api;

final class AdapterRefreshTask
  implements Runnable
{
  private SXuXiXzXoXnXgAPIAdapter adapter;

  public AdapterRefreshTask(SXuXiXzXoXnXgAPIAdapter adapter, SXuXiXzXoXnXgAPIAdapter callbackAdapter)
  {
    this.adapter = callbackAdapter;
  }

  @Override
  public final void run()
  {
    this.adapter.refreshAd();
  }
}
