/*
 * Requests a banner for the adapter and posts its HTML to the ad layout's Handler. It reads
 * publisherId from the ration key and builds the request from the user agent, IP, test or live
 * mode, IMEI, an optional location and a fixed 320x50 size. It then fetches the reply and stores
 * the parsed result in the adapter's shared adInfo. Only a textAd with non-empty HTML reaches the
 * HTML runnable. A null result, noAd, any other type or a missing handler all end in
 * sendResult(false, null).
 */
package com.adsmogo.adapters.api;

import android.os.Handler;
import android.text.TextUtils;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import org.json.JSONObject;

final class MobFoxRequestRunnable implements Runnable {
  private MobFoxBannerApiAdapter adapter;

  MobFoxRequestRunnable(MobFoxBannerApiAdapter mobfoxadapter)
  {
    adapter = mobfoxadapter;
  }

  @Override
  public final void run() {
    String s = null;
    JSONObject jsonobject;
      try {
          jsonobject = new JSONObject(adapter.getRation().key);
          s = jsonobject.getString("publisherId");
          // only checks that the key is present
          jsonobject.getString("requestURL");
      } catch (Exception e) {
          L.e("AdsMOGO SDK", (new StringBuilder("mobFox api get key err:")).append(e).toString());
          adapter.sendResult(false, null);
          return;
      }
    // A publisherId that is present but empty fails here.
    if (TextUtils.isEmpty(s)) {
    	adapter.sendResult(false, null);
    	L.e("AdsMOGO SDK", "mobFox api key is null");
    } else {
      String userAgent = adapter.userAgent;
      String userIP = GetUserInfo.getIpAddress();
      // The ration's testmodel flag chooses "test" or "live" for the request.
      String isTestMode = adapter.getRation().testmodel ? "test" : "live";
      String markAdblock = "0";
      String imei = GetUserInfo.getImei(adapter.activity);
      String clientVersion = "2.0";
      String location = "";
      
      // Location is added only when configData has a value, which is split on a comma into
      // latitude and then longitude.
      if((adapter.configData != null) && (!TextUtils.isEmpty(adapter.configData.getLatitudeAndlongitude())))
      {
        String wh[] = adapter.configData.getLatitudeAndlongitude().split(",");
        String longitude = "";
        String latitude="";
		  if(wh.length > 1){
			  // For example, "31.2,121.5" gives "&longitude=121.5&latitude=31.2". A value without
			  // a comma leaves location empty.
			  longitude = (new StringBuilder("&longitude=")).append(wh[1]).toString()+"&latitude";
			  latitude=wh[0];
			  location = longitude+"="+latitude; 
		  }
      }
      
      String width = "320";
      String heigth = "50";
	  
	  // Positions must match the placeholders in requestUrlFormat. The location slot may be an
	  // empty string.
	  Object objs[] = new Object[10];
      objs[0] = s;
      objs[1] = userAgent;
      objs[2] = userIP;
      objs[3] = isTestMode;
      objs[4] = markAdblock;
      objs[5] = imei;
      objs[6] = clientVersion;
      objs[7] = location;
      objs[8] = width;
      objs[9] = heigth;
      String reUrl = String.format(adapter.requestUrlFormat,objs);
      L.i("AdsMOGO SDK",
      		(new StringBuilder("mobfox api reurl:"))
                      .append(reUrl).toString());
      String xmlStr =new AdsMogoNetWorkHelper(5000).getContentByGetType(reUrl);
      L.i("AdsMOGO SDK",
      		(new StringBuilder("mobfox api xmlStr:"))
                      .append(xmlStr).toString());
      // adInfo is shared with the web view client, which reads its click URL and click type when
      // the ad is tapped.
      adapter.adInfo = MobFoxBannerApiAdapter.parseResponse(xmlStr);
      if(adapter.adInfo == null)
      {
        L.e("AdsMOGO SDK", "mobfox is null");
        adapter.sendResult(false, null);
      } else
      if(adapter.adInfo.getType().equals("noAd"))
      {
        L.e("AdsMOGO SDK", "mobfox noAd");
        adapter.sendResult(false, null);
      } else
      if(adapter.adInfo.getType().equals("textAd"))
      {
        if(TextUtils.isEmpty(adapter.adInfo.getHtmlString()))
        {
          L.e("AdsMOGO SDK", "mobfox HtmlString is null");
          adapter.sendResult(false, null);
        } else
        {
          Handler handle = adapter.adLayout.getHandler();
          if(handle == null)
          {
        	  adapter.sendResult(false, null);
        	  L.e("AdsMOGO SDK", "mobfox api handler is null");
          } else
          {
            handle.post(new MobFoxHtmlRunnable(adapter, adapter.adInfo.getHtmlString()));
          }
        }
      } else
      {
        L.e("AdsMOGO SDK", (new StringBuilder("mobfox nonsupport adtype:")).append(adapter.adInfo.getType()).toString());
        adapter.sendResult(false, null);
      }
      return;
    }
  }
}
