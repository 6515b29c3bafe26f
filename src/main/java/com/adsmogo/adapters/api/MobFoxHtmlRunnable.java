/*
 * Posted to the ad layout's Handler by the request runnable. When run, it gives the parsed ad's
 * HTML to the adapter's handle method.
 */
package com.adsmogo.adapters.api;

final class MobFoxHtmlRunnable
  implements Runnable
{
  private MobFoxBannerApiAdapter adapter;
  private String html;

  public MobFoxHtmlRunnable(MobFoxBannerApiAdapter mobFoxAdapter, String s)
  {
    this.adapter = mobFoxAdapter;
    this.html = s;
  }

  @Override
  public final void run()
  {
    adapter.handle(this.html);
  }
}
