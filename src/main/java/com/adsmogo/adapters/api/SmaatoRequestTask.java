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

  public SmaatoRequestTask(SXmXaXaXtXoAdapter paramSXmXaXaXtXoAdapter1, SXmXaXaXtXoAdapter paramSXmXaXaXtXoAdapter2, Ration paramRation)
  {
    this.adapter = paramSXmXaXaXtXoAdapter1;
    this.callbackAdapter = paramSXmXaXaXtXoAdapter2;
    this.ration = paramRation;
  }

  @Override
  public final void run()
  {
    if (this.adapter.context == null)
      return;
    String str6;
    try
    {
      JSONObject localJSONObject = new JSONObject(this.ration.key);
      String str1 = localJSONObject.getString("AdSpaceId");
      String str2 = localJSONObject.getString("PublisherId");
      if ((TextUtils.isEmpty(str1)) || (TextUtils.isEmpty(str2)))
      {
        this.adapter.notifyResult(false, null);
        L.e("AdsMOGO SDK", "Smaato key is null");
        return;
      }
      String str3 = GetUserInfo.getIpAddress();
      String str4 = URLEncoder.encode(this.adapter.userAgent, "UTF-8");
      String str5 = GetUserInfo.getImei(this.adapter.context);
      str6 = String.format(SXmXaXaXtXoAdapter.urlTemplate, new Object[] { str1, str2, str3, str4, str5 });
    }
    catch (Exception localException1)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "Smaato parse JSON or Stringformat err :" + localException1);
      return;
    }
    try
    {
      BasicHttpParams localBasicHttpParams = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 5000);
      HttpConnectionParams.setSoTimeout(localBasicHttpParams, 5000);
      HttpClient localDefaultHttpClient = new DefaultHttpClient(localBasicHttpParams);
      if (TextUtils.isEmpty(str6))
      {
        this.adapter.notifyResult(false, null);
        L.e("AdsMOGO SDK", "Smaato url isnull");
      }
      else
      {
        HttpGet localHttpGet = new HttpGet(str6);
        localHttpGet.addHeader("User-Agent", this.adapter.userAgent);
        HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpGet);
        if (localHttpResponse.getStatusLine().getStatusCode() == 200)
        {
          String str7 = EntityUtils.toString(localHttpResponse.getEntity());
          L.v("AdsMOGO SDK", ">>>html>" + str7);
          if (!str7.contains("smaato"))
            this.adapter.notifyResult(false, null);
          else if (!str7.contains("</a>"))
          {
            this.adapter.notifyResult(false, null);
          }
          else
          {
            TaskScheduler localTaskScheduler = this.adapter.adController.getScheduler();
            if (localTaskScheduler != null)
              localTaskScheduler.schedule(new SmaatoHtmlTask(this.adapter, this.callbackAdapter, str7), 0L, TimeUnit.SECONDS);
          }
        }
        else
        {
          this.adapter.notifyResult(false, null);
          L.e("AdsMOGO SDK", "smaato StatusCode is" + localHttpResponse.getStatusLine().getStatusCode());
        }
      }
    }
    catch (Exception localException2)
    {
      this.adapter.notifyResult(false, null);
      L.e("AdsMOGO SDK", "Smaato request err:" + localException2);
    }
  }
}
