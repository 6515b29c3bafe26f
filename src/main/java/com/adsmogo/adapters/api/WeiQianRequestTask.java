/*
 * Background ad request for the WXeXiXQXiXaXnAPIAdapter. It reads AppID and PublisherID from the
 * ration's JSON key and gathers device data (hashed MAC, package, IP, MCC and MNC, location,
 * screen size, network type, maker, model, IMEI, IMSI) into a GET URL built from urlTemplate plus
 * optional query parameters. A JSON reply whose status is ok is parsed by parseAd into the
 * adapter's adResult, and a HandlerPostTask is then scheduled to refresh the view on the
 * controller's Handler. Almost every other outcome calls notifyResult(false, null).
 */
package com.adsmogo.adapters.api;

import android.os.Build;
import android.text.TextUtils;

import com.adsmogo.encryption.SHA1;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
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

final class WeiQianRequestTask
  implements Runnable
{
  private WXeXiXQXiXaXnAPIAdapter adapter;
  private WXeXiXQXiXaXnAPIAdapter callbackAdapter;
  private Ration ration;

  public WeiQianRequestTask(WXeXiXQXiXaXnAPIAdapter adapter, WXeXiXQXiXaXnAPIAdapter callbackAdapter, Ration ration)
  {
    this.adapter = adapter;
    this.callbackAdapter = callbackAdapter;
    this.ration = ration;
  }

  @Override
  public final void run()
  {
    // Unlike the failure paths below, a null context returns without calling notifyResult.
    if (this.adapter.context == null)
    {
      L.e("AdsMOGO SDK", "Request  weiQian activity=null");
      return;
    }
    String appId = "";
    String publisherId;
    try
    {
      // A missing AppID or PublisherID makes getString throw; that is reported as a failure and
      // the method returns.
      JSONObject keyJson = new JSONObject(this.ration.key);
      appId = keyJson.getString("AppID");
      publisherId = keyJson.getString("PublisherID");
    }
    catch (Exception e)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "WeiQian parse JSON or Stringformat err :" + e);
      publisherId = "";
      return;
    }
    String url;
    try
    {
      // The MAC loses its colons and is lower-cased before hashing, so AA:BB:CC:DD:EE:FF is hashed
      // as aabbccddeeff.
      String macHash = SHA1.SHA(GetUserInfo.getIDByMAC(this.adapter.context).replace(":", "").toLowerCase());
      String packageName = GetUserInfo.getPackageName(this.adapter.context);
      String ipAddress = GetUserInfo.getIpAddress();
      String mcc = GetUserInfo.getMccInfo(this.adapter.context);
      String mnc = GetUserInfo.getMncInfo(this.adapter.context);
      String longitude = "";
      String latitude = "";
      String location = this.adapter.locationHelper.getLatitudeAndlongitude();
      // Location is expected as latitude,longitude: 39.9,116.4 splits into latitude 39.9 and
      // longitude 116.4. A null, empty or comma-free value leaves both empty, so neither is added
      // to the URL.
      if ((location != null) && (!location.equals("")))
      {
        String[] coordinates = location.split(",");
        if ((coordinates != null) && (coordinates.length > 1))
        {
          latitude = coordinates[0];
          longitude = coordinates[1];
        }
      }
      int[] widthAndHeight = AdsMogoScreenCalc.getWidthAndHeight(this.adapter.context);
      String screenSize = "";
      // The second array element comes first, so {480, 800} gives 800x480; a null or short array
      // leaves the size empty.
      if ((widthAndHeight != null) && (widthAndHeight.length > 1))
        screenSize = widthAndHeight[1] + "x" + widthAndHeight[0];
      String networkType = GetUserInfo.getNetworkType(this.adapter.context);
      // A network code of 2 from GetUserInfo becomes 1, and any other code becomes 2.
      if (networkType.equals("2"))
        networkType = "1";
      else
        networkType = "2";
      String manufacturer = WXeXiXQXiXaXnAPIAdapter.cleanValue(Build.MANUFACTURER);
      String model = WXeXiXQXiXaXnAPIAdapter.cleanValue(Build.MODEL);
      String imei = GetUserInfo.getImei(this.adapter.context);
      String imsi = GetUserInfo.getImsi(this.adapter.context);
      try
      {
        // The thirteen arguments must follow the order of urlTemplate's placeholders; the two
        // literal values are sent unchanged.
        url = String.format(WXeXiXQXiXaXnAPIAdapter.urlTemplate, new Object[] { macHash, publisherId, appId, packageName, ipAddress, "1", screenSize, networkType, manufacturer, model, imei, imsi, "1.3.6" });
      }
      catch (Exception e)
      {
        this.adapter.notifyResult(false, null);
        L.e("AdsMOGO SDK", "WeiQian URL Stringformat err :" + e);
        url = null;
      }
      // Each optional parameter is appended only when non-empty; the user agent is URL-encoded as
      // UTF-8, and an encoding error goes to the outer catch as a failure.
      if (!TextUtils.isEmpty(mcc))
        url = url + "&mcc=" + mcc;
      if (!TextUtils.isEmpty(mnc))
        url = url + "&mnc=" + mnc;
      if (!TextUtils.isEmpty(latitude))
        url = url + "&lat=" + latitude;
      if (!TextUtils.isEmpty(longitude))
        url = url + "&lng=" + longitude;
      if (!TextUtils.isEmpty(this.adapter.userAgent))
        url = url + "&ua=" + URLEncoder.encode(this.adapter.userAgent, "UTF-8");
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", "weiqian api url err:" + e);
      e.printStackTrace();
      this.adapter.notifyResult(false, null);
      return;
    }
    try
    {
      BasicHttpParams httpParams = new BasicHttpParams();
      // Both timeouts are 5000 ms, so a stalled connect or read throws into the catch below and is
      // reported as a failure.
      HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
      HttpConnectionParams.setSoTimeout(httpParams, 5000);
      HttpClient httpClient = new DefaultHttpClient(httpParams);
      // An empty url sends nothing and reports nothing further.
      if (!TextUtils.isEmpty(url))
      {
        HttpGet request = new HttpGet(url);
        L.v("AdsMOGO SDK", "url>" + url);
        HttpResponse response = httpClient.execute(request);
        if (response.getStatusLine().getStatusCode() == 200)
        {
          String reply = EntityUtils.toString(response.getEntity());
          if (TextUtils.isEmpty(reply))
          {
            L.e("AdsMOGO SDK", "WeiQian return is null");
            this.adapter.notifyResult(false, null);
            return;
          }
          L.v("AdsMOGO SDK", "json>" + reply);
          JSONObject replyJson = new JSONObject(reply);
          // Only the literal status ok counts as success; any other status fails with the server's
          // message, and a missing status or message field throws into the catch below.
          if (replyJson.getString("status").equals("ok"))
          {
            // adResult is stored on the adapter before HandlerPostTask is scheduled; with a null
            // scheduler nothing runs and no failure is reported.
            this.adapter.adResult = this.adapter.parseAd(replyJson);
            if (this.adapter.adResult != null)
            {
              TaskScheduler scheduler = this.adapter.adController.getScheduler();
              if (scheduler != null)
                scheduler.schedule(new HandlerPostTask(this.adapter, this.callbackAdapter), 0L, TimeUnit.SECONDS);
              return;
            }
            L.e("AdsMOGO SDK", "Weiqian ads is null");
            this.adapter.notifyResult(false, null);
            return;
          }
          L.e("AdsMOGO SDK", "WeiQian request err :" + replyJson.getString("message"));
          this.adapter.notifyResult(false, null);
          return;
        }
        L.e("AdsMOGO SDK", "WeiQian request  err:StatusCode is not 200");
        this.adapter.notifyResult(false, null);
      }
    }
    catch (Exception e)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "WeiQian request err:" + e);
    }
  }
}
