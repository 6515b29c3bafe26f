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

  public WeiQianRequestTask(WXeXiXQXiXaXnAPIAdapter paramWXeXiXQXiXaXnAPIAdapter1, WXeXiXQXiXaXnAPIAdapter paramWXeXiXQXiXaXnAPIAdapter2, Ration paramRation)
  {
    this.adapter = paramWXeXiXQXiXaXnAPIAdapter1;
    this.callbackAdapter = paramWXeXiXQXiXaXnAPIAdapter2;
    this.ration = paramRation;
  }

  @Override
  public final void run()
  {
    if (this.adapter.context == null)
    {
      L.e("AdsMOGO SDK", "Request  weiQian activity=null");
      return;
    }
    String str1 = "";
    String str2;
    try
    {
      JSONObject localJSONObject1 = new JSONObject(this.ration.key);
      str1 = localJSONObject1.getString("AppID");
      str2 = localJSONObject1.getString("PublisherID");
    }
    catch (Exception localException1)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "WeiQian parse JSON or Stringformat err :" + localException1);
      str2 = "";
      return;
    }
    String str17;
    try
    {
      String str3 = SHA1.SHA(GetUserInfo.getIDByMAC(this.adapter.context).replace(":", "").toLowerCase());
      String str4 = GetUserInfo.getPackageName(this.adapter.context);
      String str5 = GetUserInfo.getIpAddress();
      String str6 = GetUserInfo.getMccInfo(this.adapter.context);
      String str7 = GetUserInfo.getMncInfo(this.adapter.context);
      String str8 = "";
      String str9 = "";
      String str10 = this.adapter.locationHelper.getLatitudeAndlongitude();
      if ((str10 != null) && (!str10.equals("")))
      {
        String[] arrayOfString = str10.split(",");
        if ((arrayOfString != null) && (arrayOfString.length > 1))
        {
          str9 = arrayOfString[0];
          str8 = arrayOfString[1];
        }
      }
      int[] arrayOfInt = AdsMogoScreenCalc.getWidthAndHeight(this.adapter.context);
      String str11 = "";
      if ((arrayOfInt != null) && (arrayOfInt.length > 1))
        str11 = arrayOfInt[1] + "x" + arrayOfInt[0];
      String str12 = GetUserInfo.getNetworkType(this.adapter.context);
      if (str12.equals("2"))
        str12 = "1";
      else
        str12 = "2";
      String str13 = WXeXiXQXiXaXnAPIAdapter.cleanValue(Build.MANUFACTURER);
      String str14 = WXeXiXQXiXaXnAPIAdapter.cleanValue(Build.MODEL);
      String str15 = GetUserInfo.getImei(this.adapter.context);
      String str16 = GetUserInfo.getImsi(this.adapter.context);
      try
      {
        str17 = String.format(WXeXiXQXiXaXnAPIAdapter.urlTemplate, new Object[] { str3, str2, str1, str4, str5, "1", str11, str12, str13, str14, str15, str16, "1.3.6" });
      }
      catch (Exception localException3)
      {
        this.adapter.notifyResult(false, null);
        L.e("AdsMOGO SDK", "WeiQian URL Stringformat err :" + localException3);
        str17 = null;
      }
      if (!TextUtils.isEmpty(str6))
        str17 = str17 + "&mcc=" + str6;
      if (!TextUtils.isEmpty(str7))
        str17 = str17 + "&mnc=" + str7;
      if (!TextUtils.isEmpty(str9))
        str17 = str17 + "&lat=" + str9;
      if (!TextUtils.isEmpty(str8))
        str17 = str17 + "&lng=" + str8;
      if (!TextUtils.isEmpty(this.adapter.userAgent))
        str17 = str17 + "&ua=" + URLEncoder.encode(this.adapter.userAgent, "UTF-8");
    }
    catch (Exception localException4)
    {
      L.e("AdsMOGO SDK", "weiqian api url err:" + localException4);
      localException4.printStackTrace();
      this.adapter.notifyResult(false, null);
      return;
    }
    try
    {
      BasicHttpParams localBasicHttpParams = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 5000);
      HttpConnectionParams.setSoTimeout(localBasicHttpParams, 5000);
      HttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
      if (!TextUtils.isEmpty(str17))
      {
        HttpGet localHttpGet = new HttpGet(str17);
        L.v("AdsMOGO SDK", "url>" + str17);
        HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
        if (localHttpResponse.getStatusLine().getStatusCode() == 200)
        {
          String str18 = EntityUtils.toString(localHttpResponse.getEntity());
          if (TextUtils.isEmpty(str18))
          {
            L.e("AdsMOGO SDK", "WeiQian return is null");
            this.adapter.notifyResult(false, null);
            return;
          }
          L.v("AdsMOGO SDK", "json>" + str18);
          JSONObject localJSONObject2 = new JSONObject(str18);
          if (localJSONObject2.getString("status").equals("ok"))
          {
            this.adapter.adResult = this.adapter.parseAd(localJSONObject2);
            if (this.adapter.adResult != null)
            {
              TaskScheduler localTaskScheduler = this.adapter.adController.getScheduler();
              if (localTaskScheduler != null)
                localTaskScheduler.schedule(new HandlerPostTask(this.adapter, this.callbackAdapter), 0L, TimeUnit.SECONDS);
              return;
            }
            L.e("AdsMOGO SDK", "Weiqian ads is null");
            this.adapter.notifyResult(false, null);
            return;
          }
          L.e("AdsMOGO SDK", "WeiQian request err :" + localJSONObject2.getString("message"));
          this.adapter.notifyResult(false, null);
          return;
        }
        L.e("AdsMOGO SDK", "WeiQian request  err:StatusCode is not 200");
        this.adapter.notifyResult(false, null);
      }
    }
    catch (Exception localException5)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "WeiQian request err:" + localException5);
    }
  }
}
