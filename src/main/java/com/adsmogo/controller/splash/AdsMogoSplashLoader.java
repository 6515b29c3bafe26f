/*
 * Fetches the next splash ad from the splash server and caches it so a later start can show it
 * without waiting on the network. load reads the app id, country, image size class and screen size
 * from the splash's config centre and builds the request from them. It then downloads the image
 * the reply names and writes it to the app's data directory. Last, it stores the reply's other
 * fields in preferences. Any failure stops the run quietly, leaving whatever an earlier run
 * cached.
 */
package com.adsmogo.controller.splash;

import android.app.Activity;
import android.content.SharedPreferences;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Fetches the app's next splash from the splash server and caches it for the next start: the
 * image in the file AdsMogoSplash shows and the rest in the preferences named by the app id.
 * The reply: {"img": image URL, "link": click URL, "ade": "yyMMdd" (the day from which it is no
 * longer shown), "adt": seconds shown, "nid": "...", "type": ration type, "country": "..."}.
 */
public class AdsMogoSplashLoader {
	/**
	 * Format arguments in order: app id, country code, size class, width, height.
	 */
	static String url = "http://splash.ads.example/splash.ashx?appid=%s&country=%s&pngsize=%s&w=%s&h=%s";
	private final AdsMogoSplash splash;

	public AdsMogoSplashLoader(AdsMogoSplash splash) {
		this.splash = splash;
	}

	public void load() {
		AdsMogoConfigCenter configCenter = splash.getAdsMogoConfigCenter();
		// The activity is held weakly and may already be gone; nothing is fetched then.
		Activity activity = (Activity) splash.getActivityReference().get();
		if (configCenter == null || activity == null) {
			return;
		}
		AdsMogoNetWorkHelper netHelper = new AdsMogoNetWorkHelper(10000);
		try {
			String json = netHelper.getContentByGetType(String.format(url, configCenter.getAppid(),
					configCenter.getCountryCode(), configCenter.getPngSize(), configCenter.getWidth(), configCenter.getHeight()));
			// A null reply counts as no splash to cache.
			if (json == null) {
				return;
			}
			JSONObject next = new JSONObject(json);
			// getString throws when "img" is absent; the catch below ends the run.
			byte[] image = netHelper.getBytesByGetType(next.getString("img"));
			if (image == null) {
				return;
			}
			File file = new File("/data/data/" + GetUserInfo.getPackageName(activity) + "/"
					+ AdsMogoUtilTool.getFileName(configCenter.getAppid()));
			// The parent is the package's data directory.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(image);
			out.close();
			// Mode 0 is MODE_PRIVATE.
			SharedPreferences.Editor editor = activity.getSharedPreferences(configCenter.getAppid(), 0).edit();
			// "ade" is required: without it getString throws after the image is already written,
			// so the old preferences stay.
			editor.putString("ade", next.getString("ade"));
			// With no "adt" the splash stays 2 seconds.
			editor.putString("adt", next.optString("adt", "2"));
			editor.putString("link", next.optString("link"));
			editor.putString("nid", next.optString("nid"));
			// A missing type stores 0.
			editor.putInt("type", next.optInt("type"));
			editor.putString("country", next.optString("country"));
			editor.commit();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "splash load err " + e);
		}
	}
}
