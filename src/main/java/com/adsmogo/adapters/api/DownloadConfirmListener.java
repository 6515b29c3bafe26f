/*
 * OK handler for the download confirmation dialog shown by AdActionListener. It hands the stored
 * URL to UpdateService and dismisses the ad, and if starting the service throws, it opens the URL
 * with a VIEW intent and dismisses the ad all the same.
 */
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

  DownloadConfirmListener(AdActionListener owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      Intent intent = new Intent(this.owner.adapter.context, UpdateService.class);
      intent.putExtra("mogo_title", "APK");
      intent.putExtra("mogo_link", this.url);
      // This path flags the request with isAduu, whereas the direct download in AdActionListener
      // passes aduuValidaction instead.
      intent.putExtra("isAduu", true);
      this.owner.adapter.context.startService(intent);
      this.owner.adapter.dismissAd();
      return;
    }
    catch (Exception e)
    {
      L.e("AdsMOGO SDK", "adsmogo not UpdateService");
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(this.url));
      this.owner.adapter.context.startActivity(intent);
      this.owner.adapter.dismissAd();
    }
  }
}
