package com.adsmogo.adapters.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.controller.service.UpdateService;
import com.adsmogo.util.L;
import com.suizong.mobile.ads.lite.SZEventListener;

final class AdActionListener extends SZEventListener
{
  SXuXiXzXoXnXgAPIAdapter adapter;

  public AdActionListener(SXuXiXzXoXnXgAPIAdapter paramSXuXiXzXoXnXgAPIAdapter, Context paramContext, WebView paramWebView)
  {
    super(paramContext, paramWebView);
    this.adapter = paramSXuXiXzXoXnXgAPIAdapter;
  }

  @Override
  public final void downloadApp(String paramString1, String paramString2, String paramString3)
  {
    L.d("AdsMOGO SDK", "downloadApp:>" + paramString1);
    if (TextUtils.isEmpty(paramString1))
    {
      L.e("AdsMOGO SDK", "downloadApp url is null");
      return;
    }
    completeAction();
    if (this.adapter.adController.getDownloadIsShowDialog())
    {
      String str1;
      String str2;
      String str3;
      String str4;
      if (this.adapter.countryInfo.getCountryCode().equalsIgnoreCase("cn"))
      {
        str1 = "提示";
        str2 = "确定要下载吗?";
        str3 = "确认";
        str4 = "取消";
      }
      else
      {
        str1 = "Message";
        str2 = "Are you sure you want to download?";
        str3 = "OK";
        str4 = "Cancel";
      }
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.adapter.context);
      localBuilder.setMessage(str2).setTitle(str1).setPositiveButton(str3, new DownloadConfirmListener(this, paramString1)).setNegativeButton(str4, new CancelClickListener(this));
      localBuilder.create();
      localBuilder.show();
    }
    else
    {
      try
      {
        Intent localIntent2 = new Intent(this.adapter.context, UpdateService.class);
        localIntent2.putExtra("mogo_title", "APK");
        localIntent2.putExtra("mogo_link", paramString1);
        localIntent2.putExtra("aduuValidaction", "3");
        this.adapter.context.startService(localIntent2);
        this.adapter.dismissAd();
      }
      catch (Exception localException2)
      {
        L.e("AdsMOGO SDK", "adsmogo not UpdateService");
        Intent localIntent1 = new Intent();
        localIntent1.setAction("android.intent.action.VIEW");
        localIntent1.setData(Uri.parse(paramString1));
        this.adapter.context.startActivity(localIntent1);
        this.adapter.dismissAd();
      }
    }
  }

  @Override
  public final void launchApp(String paramString1, String paramString2)
  {
    L.d("AdsMOGO SDK", "launchApp:" + paramString2);
    try
    {
      Uri localUri = Uri.parse(paramString1);
      Intent localIntent1 = new Intent("android.intent.action.VIEW", localUri);
      this.adapter.context.startActivity(localIntent1);
      completeAction();
    }
    catch (Exception localException3)
    {
      try
      {
        Intent localIntent2 = new Intent();
        localIntent2.setAction("android.intent.action.VIEW");
        localIntent2.setData(Uri.parse(paramString2));
        this.adapter.context.startActivity(localIntent2);
      }
      catch (Exception localException2)
      {
      }
    }
    this.adapter.dismissAd();
  }

  @Override
  public final void launchWeiboApp(boolean paramBoolean, String paramString)
  {
    L.d("AdsMOGO SDK", "launchWeiboApp");
    if (paramBoolean)
      completeAction();
    else
    {
      try
      {
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.setData(Uri.parse(paramString));
        this.adapter.context.startActivity(localIntent);
      }
      catch (Exception localException)
      {
      }
    }
    this.adapter.dismissAd();
  }

  @Override
  public final void makeCall(String paramString)
  {
    L.d("AdsMOGO SDK", "makeCall");
    try
    {
      Intent localIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + paramString));
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.adapter.context.startActivity(localIntent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", "Can't call");
    }
  }

  @Override
  public final void openExternalBrowser(String paramString)
  {
    L.d("AdsMOGO SDK", "openExternalBrowser:" + paramString);
    try
    {
      Intent localIntent = new Intent();
      localIntent.setAction("android.intent.action.VIEW");
      localIntent.setData(Uri.parse(paramString));
      this.adapter.context.startActivity(localIntent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
    }
  }

  @Override
  public final void openInnerBrowser(String paramString)
  {
    L.d("AdsMOGO SDK", "openInnerBrowser");
    if (TextUtils.isEmpty(paramString))
    {
      L.e("AdsMOGO SDK", "downloadApp url is null");
      return;
    }
    completeAction();
    AdapterRegistry.getInstance();
    String str = toString();
    try
    {
      Intent localIntent2 = new Intent(this.adapter.context, AdsMogoWebView.class);
      Bundle localBundle = new Bundle();
      localBundle.putString("link", paramString);
      AdapterRegistry.getAdapters().put(str, this.adapter);
      localBundle.putString("sendClickSingleton", str);
      localIntent2.putExtras(localBundle);
      this.adapter.context.startActivity(localIntent2);
      return;
    }
    catch (Exception localException)
    {
      AdapterRegistry.getAdapters().remove(str);
      Intent localIntent1 = new Intent();
      localIntent1.setAction("android.intent.action.VIEW");
      localIntent1.setData(Uri.parse(paramString));
      this.adapter.context.startActivity(localIntent1);
      this.adapter.dismissAd();
    }
  }

  @Override
  public final void sendMail(String paramString1, String paramString2, String paramString3)
  {
    L.d("AdsMOGO SDK", "sendMail");
    try
    {
      Intent localIntent = new Intent("android.intent.action.SEND");
      String[] arrayOfString = new String[1];
      arrayOfString[0] = paramString1;
      localIntent.putExtra("android.intent.extra.SUBJECT", paramString2);
      localIntent.putExtra("android.intent.extra.TEXT", paramString3);
      localIntent.putExtra("android.intent.extra.EMAIL", arrayOfString);
      localIntent.setType("message/rfc822");
      this.adapter.context.startActivity(localIntent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", "Cannot  sendMail");
    }
  }

  @Override
  public final void sendSMS(String paramString1, String paramString2)
  {
    L.d("AdsMOGO SDK", "sendSMS");
    try
    {
      Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + paramString1));
      localIntent.putExtra("sms_body", paramString2);
      this.adapter.context.startActivity(localIntent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", "Cannot send a message");
    }
  }
}
