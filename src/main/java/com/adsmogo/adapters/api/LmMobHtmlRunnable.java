/*
 * Posted to the ad layout's Handler by the request runnable. When run, it passes the built ad HTML
 * to the adapter's handle method.
 */
package com.adsmogo.adapters.api;

final class LmMobHtmlRunnable implements Runnable
{
 private LXmXMXoXbAPIAdapter adapter;
 private String html;

 public LmMobHtmlRunnable(LXmXMXoXbAPIAdapter LXmXMXoXbAdapter1,String html1){
        super();
        adapter = LXmXMXoXbAdapter1;
        html = html1;
 }
 

 @Override
 public final void run()
 {
        adapter.handle(html);
 
 }

}
