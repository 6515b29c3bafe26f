/*
 * Builds and sends one ad request and hands the HTML reply back through the ad layout's Handler.
 * It reads section_id and secret_key from the ration key JSON and gathers screen, device and
 * network details. It then fills the adapter's requestUrlFormat with 18 values and fetches the
 * page with an AdsMogoNetWorkHelper built with 5000. A bad key, an empty reply or a missing
 * handler each end in sendResult(false, null). On success a LeadboltHtmlRunnable is posted, and
 * the result is left to the adapter's handle path.
 */
package com.adsmogo.adapters.api;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import org.json.JSONObject;

final class LeadboltRequestRunnable
        implements Runnable {
    private LeadboltAdapter adapter;

    LeadboltRequestRunnable(LeadboltAdapter leadboltadapter) {
        adapter = leadboltadapter;
    }

    @Override
    public final void run() {
        String adUnite = null;
        String secretKey = null;
        String androidId = null;
        String heigth = "";
        String width = "";
        JSONObject json;
        int wh[];
		try {
			// JSONObject.getString throws when a name is missing, so a key without section_id or
			// secret_key fails here rather than at the emptiness check below.
			json = new JSONObject(adapter.getRation().key);
			adUnite = json.getString("section_id");
			secretKey = json.getString("secret_key");
		} catch (Exception e) {
            L.e("AdsMOGO SDK", (new StringBuilder("Leadbolt api get key err:"))
                    .append(e).toString());
            adapter.sendResult(false, null);
			return;
		}
        // Catches names that are present but hold empty strings.
        if (TextUtils.isEmpty(adUnite) || TextUtils.isEmpty(secretKey)) {
            adapter.sendResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api key is null");
            return;
        }
        String ip = GetUserInfo.getIpAddress();
        String userAgent = adapter.userAgent;
        wh = AdsMogoScreenCalc.getWidthAndHeight(adapter.activity);
        // Width and height stay empty strings if the screen helper returns fewer than two values.
        if (wh.length > 1) {
            width = (new StringBuilder()).append(wh[0]).toString();
            heigth = (new StringBuilder()).append(wh[1]).toString();
        }
        androidId = GetUserInfo.getIDByMAC(adapter.activity);
        String languge = Build.VERSION.RELEASE;
        String imei = GetUserInfo.getImei(adapter.activity);
        String networkType = GetUserInfo.getNetworkType(adapter.activity);
        String network = "";
        // A network type of "2" is sent as Wifi, and any other value is sent as Carrier.
        if (networkType.equals("2"))
            network = "Wifi";
        else
            network = "Carrier";
        String manufacturer = LeadboltAdapter.encodeParam(Build.MANUFACTURER);
        String deviceName = LeadboltAdapter.encodeParam(Build.MODEL);
        // String.format fills placeholders by position, so this order must match requestUrlFormat.
        // Slots 4 to 6, 9 and 10 hold fixed values.
        Object objs[] = new Object[18];
        objs[0] = adUnite;
        objs[1] = secretKey;
        objs[2] = ip;
        objs[3] = userAgent;
        objs[4] = "320";
        objs[5] = "50";
        objs[6] = "xhtml";
        objs[7] = width;
        objs[8] = heigth;
        objs[9] = "Text,Image";
        objs[10] = "2";
        objs[11] = androidId;
        objs[12] = languge;
        objs[13] = deviceName;
        objs[14] = network;
        objs[15] = manufacturer;
        objs[16] = deviceName;
        objs[17] = imei; 

        String reUrl = String.format(adapter.requestUrlFormat,objs);
        // the request url carries the secret key, so it is masked before logging
        L.i("AdsMOGO SDK",
        		(new StringBuilder("Leadbolt api reurl:"))
                        .append(reUrl.replace(secretKey, "****")).toString());
        String htmlStr = (new AdsMogoNetWorkHelper(5000)).getContentByGetType(reUrl);
        L.i("AdsMOGO SDK",
        		(new StringBuilder("Leadbolt api htmlStr:"))
                        .append(htmlStr).toString());
        if (TextUtils.isEmpty(htmlStr)) {
            adapter.sendResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api htmlStr is null");
            return;
        }
        // View.getHandler() is null while the layout is not attached. Without a handler the HTML
        // cannot be passed on, so the request fails.
        Handler handler = adapter.adLayout.getHandler();
        if (handler == null) {
            adapter.sendResult(false, null);
            L.e("AdsMOGO SDK", "Leadbolt api handler is null");
            return;
        }
        handler.post(new LeadboltHtmlRunnable(adapter, htmlStr));
    }
}
