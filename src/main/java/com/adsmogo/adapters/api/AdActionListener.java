/*
 * Turns ad click actions delivered through the SZEventListener callbacks (download, app launch,
 * browser, dialer, mail, SMS) into Android intents started from the adapter's context. Most
 * handlers start their intent first and then call completeAction and the adapter's dismissAd, so
 * the ad closes once the user has been sent elsewhere. A download either goes straight to
 * UpdateService or, when the controller asks for it, waits on a confirmation dialog served by
 * DownloadConfirmListener and CancelClickListener. Where a service or activity cannot be started,
 * most handlers fall back to a plain VIEW intent on the URL.
 */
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
  /**
   * Set once by the constructor and read by DownloadConfirmListener, which reaches adapter.context
   * and dismissAd through this field after the dialog closes.
   */
  SXuXiXzXoXnXgAPIAdapter adapter;

  public AdActionListener(SXuXiXzXoXnXgAPIAdapter adapter, Context context, WebView webView)
  {
    super(context, webView);
    this.adapter = adapter;
  }

  @Override
  public final void downloadApp(String url, String name, String packageName)
  {
    L.d("AdsMOGO SDK", "downloadApp:>" + url);
    // A null or empty URL returns before completeAction, so nothing is reported and the ad stays
    // on screen.
    if (TextUtils.isEmpty(url))
    {
      L.e("AdsMOGO SDK", "downloadApp url is null");
      return;
    }
    completeAction();
    // With a dialog, the download waits for the user: OK runs DownloadConfirmListener with this
    // URL, Cancel only closes the dialog, and dismissAd happens only on the OK path.
    if (this.adapter.adController.getDownloadIsShowDialog())
    {
      String title;
      String message;
      String okText;
      String cancelText;
      // Only the country code cn, compared without regard to case, picks the Chinese texts; every
      // other code gets the English ones.
      if (this.adapter.countryInfo.getCountryCode().equalsIgnoreCase("cn"))
      {
        title = "提示";
        message = "确定要下载吗?";
        okText = "确认";
        cancelText = "取消";
      }
      else
      {
        title = "Message";
        message = "Are you sure you want to download?";
        okText = "OK";
        cancelText = "Cancel";
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
      builder.setMessage(message).setTitle(title).setPositiveButton(okText, new DownloadConfirmListener(this, url)).setNegativeButton(cancelText, new CancelClickListener(this));
      builder.create();
      builder.show();
    }
    else
    {
      // Without a dialog the download starts at once through UpdateService, with different extras
      // from the confirm path; if starting the service throws, the URL opens in a VIEW intent
      // instead, and the ad is dismissed either way.
      try
      {
        Intent serviceIntent = new Intent(this.adapter.context, UpdateService.class);
        serviceIntent.putExtra("mogo_title", "APK");
        serviceIntent.putExtra("mogo_link", url);
        serviceIntent.putExtra("aduuValidaction", "3");
        this.adapter.context.startService(serviceIntent);
        this.adapter.dismissAd();
      }
      catch (Exception e)
      {
        L.e("AdsMOGO SDK", "adsmogo not UpdateService");
        Intent viewIntent = new Intent();
        viewIntent.setAction("android.intent.action.VIEW");
        viewIntent.setData(Uri.parse(url));
        this.adapter.context.startActivity(viewIntent);
        this.adapter.dismissAd();
      }
    }
  }

  @Override
  public final void launchApp(String uri, String fallbackUrl)
  {
    L.d("AdsMOGO SDK", "launchApp:" + fallbackUrl);
    try
    {
      // The app URI is tried first, and completeAction runs only if that activity starts; on
      // failure fallbackUrl is opened instead and any error there is swallowed, while dismissAd
      // runs after both paths.
      Uri appUri = Uri.parse(uri);
      Intent launchIntent = new Intent("android.intent.action.VIEW", appUri);
      this.adapter.context.startActivity(launchIntent);
      completeAction();
    }
    catch (Exception e)
    {
      try
      {
        Intent fallbackIntent = new Intent();
        fallbackIntent.setAction("android.intent.action.VIEW");
        fallbackIntent.setData(Uri.parse(fallbackUrl));
        this.adapter.context.startActivity(fallbackIntent);
      }
      catch (Exception e2)
      {
      }
    }
    this.adapter.dismissAd();
  }

  @Override
  public final void launchWeiboApp(boolean installed, String url)
  {
    L.d("AdsMOGO SDK", "launchWeiboApp");
    // An installed app only triggers completeAction; otherwise the url is opened with no
    // completion reported and errors are swallowed.
    if (installed)
      completeAction();
    else
    {
      try
      {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.adapter.context.startActivity(intent);
      }
      catch (Exception e)
      {
      }
    }
    this.adapter.dismissAd();
  }

  @Override
  public final void makeCall(String number)
  {
    L.d("AdsMOGO SDK", "makeCall");
    try
    {
      // DIAL opens the dialer with the number filled in rather than placing the call, and NEW_TASK
      // lets the activity start from a context that is not an Activity. On failure neither
      // dismissAd nor completeAction runs.
      Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.adapter.context.startActivity(intent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", "Can't call");
    }
  }

  @Override
  public final void openExternalBrowser(String url)
  {
    L.d("AdsMOGO SDK", "openExternalBrowser:" + url);
    // As in makeCall, dismissAd and completeAction run only once the activity has started; a
    // failure leaves the ad in place.
    try
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      this.adapter.context.startActivity(intent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
    }
  }

  @Override
  public final void openInnerBrowser(String url)
  {
    L.d("AdsMOGO SDK", "openInnerBrowser");
    if (TextUtils.isEmpty(url))
    {
      L.e("AdsMOGO SDK", "downloadApp url is null");
      return;
    }
    // On success the ad is not dismissed here; only the VIEW fallback below calls dismissAd.
    completeAction();
    AdapterRegistry.getInstance();
    // The listener's toString is the registry key, passed to the web view activity under
    // sendClickSingleton; if starting the activity throws, the entry is removed again so it does
    // not stay in the map.
    String key = toString();
    try
    {
      Intent webViewIntent = new Intent(this.adapter.context, AdsMogoWebView.class);
      Bundle extras = new Bundle();
      extras.putString("link", url);
      AdapterRegistry.getAdapters().put(key, this.adapter);
      extras.putString("sendClickSingleton", key);
      webViewIntent.putExtras(extras);
      this.adapter.context.startActivity(webViewIntent);
      return;
    }
    catch (Exception e)
    {
      AdapterRegistry.getAdapters().remove(key);
      Intent viewIntent = new Intent();
      viewIntent.setAction("android.intent.action.VIEW");
      viewIntent.setData(Uri.parse(url));
      this.adapter.context.startActivity(viewIntent);
      this.adapter.dismissAd();
    }
  }

  @Override
  public final void sendMail(String to, String subject, String body)
  {
    L.d("AdsMOGO SDK", "sendMail");
    try
    {
      // EXTRA_EMAIL expects a String array, hence the one-element recipients array, and the rfc822
      // type targets mail apps.
      Intent intent = new Intent("android.intent.action.SEND");
      String[] recipients = new String[1];
      recipients[0] = to;
      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.putExtra("android.intent.extra.TEXT", body);
      intent.putExtra("android.intent.extra.EMAIL", recipients);
      intent.setType("message/rfc822");
      this.adapter.context.startActivity(intent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", "Cannot  sendMail");
    }
  }

  @Override
  public final void sendSMS(String to, String body)
  {
    L.d("AdsMOGO SDK", "sendSMS");
    try
    {
      // The smsto: scheme carries the recipient, and sms_body prefills the message text.
      Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + to));
      intent.putExtra("sms_body", body);
      this.adapter.context.startActivity(intent);
      this.adapter.dismissAd();
      completeAction();
      return;
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", "Cannot send a message");
    }
  }
}
