/*
 * Background ad request for the SXmXaXaXtXoAdapter. It reads two ids from the ration's JSON key,
 * fills the adapter's urlTemplate with them plus the device IP, the URL-encoded user agent and the
 * IMEI, and sends a GET carrying the same user agent header. Every failure path ends in
 * notifyResult(false, null). A 200 reply that passes a content check is handed as HTML to a
 * SmaatoHtmlTask, scheduled to run at once on the controller's scheduler.
 */
package com.adsmogo.adapters.api;

import android.text.TextUtils;

import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;
import com.adsmogo.util.TaskScheduler;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class SmaatoRequestTask
  implements Runnable
{
  private SXmXaXaXtXoAdapter adapter;
  private SXmXaXaXtXoAdapter callbackAdapter;
  private Ration ration;

  public SmaatoRequestTask(SXmXaXaXtXoAdapter adapter, SXmXaXaXtXoAdapter callbackAdapter, Ration ration)
  {
    this.adapter = adapter;
    this.callbackAdapter = callbackAdapter;
    this.ration = ration;
  }

  @Override
  public final void run()
  {
    // A null context returns without calling notifyResult, so the adapter receives no result at
    // all.
    if (this.adapter.context == null)
      return;
    String url;
    try
    {
      // The key must be a JSON object with AdSpaceId and PublisherId; a missing field makes
      // getString throw into the catch below, while an empty one is rejected here explicitly.
      JSONObject keyJson = new JSONObject(this.ration.key);
      String adSpaceId = keyJson.getString("AdSpaceId");
      String publisherId = keyJson.getString("PublisherId");
      if ((TextUtils.isEmpty(adSpaceId)) || (TextUtils.isEmpty(publisherId)))
      {
        this.adapter.notifyResult(false, null);
        L.e("AdsMOGO SDK", "Smaato key is null");
        return;
      }
      String ipAddress = GetUserInfo.getIpAddress();
      String encodedUserAgent = URLEncoder.encode(this.adapter.userAgent, "UTF-8");
      String imei = GetUserInfo.getImei(this.adapter.context);
      // Argument order must follow urlTemplate's placeholders: space id, publisher id, IP, encoded
      // agent, IMEI; too few arguments for its placeholders throws and is reported as a failure.
      url = String.format(SXmXaXaXtXoAdapter.urlTemplate, new Object[] { adSpaceId, publisherId, ipAddress, encodedUserAgent, imei });
    }
    catch (Exception e)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "Smaato parse JSON or Stringformat err :" + e);
      return;
    }
    try
    {
      BasicHttpParams httpParams = new BasicHttpParams();
      // Connect and read timeouts are both 5000 ms, so a stalled connect or read throws into the
      // catch below and becomes a failure instead of blocking the thread.
      HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
      HttpConnectionParams.setSoTimeout(httpParams, 5000);
      HttpClient httpClient = new DefaultHttpClient(httpParams);
      if (TextUtils.isEmpty(url))
      {
        this.adapter.notifyResult(false, null);
        L.e("AdsMOGO SDK", "Smaato url isnull");
      }
      else
      {
        HttpGet request = new HttpGet(url);
        request.addHeader("User-Agent", this.adapter.userAgent);
        HttpResponse response = httpClient.execute(request);
        if (response.getStatusLine().getStatusCode() == 200)
        {
          String html = EntityUtils.toString(response.getEntity());
          L.v("AdsMOGO SDK", ">>>html>" + html);
          // The body must contain both the marker text and a closing anchor tag to count as an ad;
          // a page without a link counts as no fill.
          if (!html.contains("smaato"))
            this.adapter.notifyResult(false, null);
          else if (!html.contains("</a>"))
          {
            this.adapter.notifyResult(false, null);
          }
          else
          {
            // If the scheduler is null, nothing is scheduled and no failure is reported either.
            TaskScheduler scheduler = this.adapter.adController.getScheduler();
            if (scheduler != null)
              scheduler.schedule(new SmaatoHtmlTask(this.adapter, this.callbackAdapter, html), 0L, TimeUnit.SECONDS);
          }
        }
        else
        {
          // Any status other than exactly 200, including other 2xx codes, is treated as a failure.
          this.adapter.notifyResult(false, null);
          L.e("AdsMOGO SDK", "smaato StatusCode is" + response.getStatusLine().getStatusCode());
        }
      }
    }
    catch (Exception e)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "Smaato request err:" + e);
    }
  }
}
