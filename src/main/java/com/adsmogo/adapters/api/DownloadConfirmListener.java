package com.adsmogo.adapters.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.adsmogo.controller.service.UpdateService;
import com.adsmogo.util.L;

final class DownloadConfirmListener
  implements DialogInterface.OnClickListener
{
  private final String url;
  private AdActionListener owner;

  DownloadConfirmListener(AdActionListener paramAdActionListener, String paramString)
  {
    this.owner = paramAdActionListener;
    this.url = paramString;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      Intent localIntent = new Intent(this.owner.adapter.context, UpdateService.class);
      localIntent.putExtra("mogo_title", "APK");
      localIntent.putExtra("mogo_link", this.url);
      localIntent.putExtra("isAduu", true);
      this.owner.adapter.context.startService(localIntent);
      this.owner.adapter.dismissAd();
      return;
    }
    catch (Exception localException)
    {
      L.e("AdsMOGO SDK", "adsmogo not UpdateService");
      Intent localIntent = new Intent();
      localIntent.setAction("android.intent.action.VIEW");
      localIntent.setData(Uri.parse(this.url));
      this.owner.adapter.context.startActivity(localIntent);
      this.owner.adapter.dismissAd();
    }
  }
}
