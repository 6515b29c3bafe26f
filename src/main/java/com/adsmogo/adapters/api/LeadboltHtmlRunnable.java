/*
 * Posted to the ad layout's Handler by the request runnable. When run, it passes the stored HTML
 * to the adapter's handle method.
 */
package com.adsmogo.adapters.api;

final class LeadboltHtmlRunnable
  implements Runnable
{
  private LeadboltAdapter adapter;
  private String html;

  public LeadboltHtmlRunnable(LeadboltAdapter leadboltadapter, String s)
  {
    this.adapter = leadboltadapter;
    this.html = s;
  }

  @Override
  public final void run()
  {
    adapter.handle(html);
  }
}
