/*
 * Runs on the scheduler: it builds the config URL from the config center, fetches it with a 10 s
 * timeout and parses it into the config center, then always calls isReadyLoadAd(). A failed fetch
 * or parse keeps whatever config was there, which is empty at first. Each load is one blocking
 * request.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.AdsMogoConfigData;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the mediation config of a container's app id and ad type from the config server into
 * its config center, then calls the container's isReadyLoadAd() (also when the fetch failed:
 * the config then has no rations).
 */
public class AdsMogoConfigLoader {
	/**
	 * Six %s values in this order: app id, ad type, country, width, height, image size. The ints
	 * are formatted through %s as their decimal text, and the values are inserted without URL
	 * encoding.
	 */
	static String url = "http://cfg.ads.example/getinfo.ashx?appid=%s&adtype=%s&country=%s&w=%s&h=%s&pngsize=%s";
	private final AdsMogoConfigInterface configInterface;

	public AdsMogoConfigLoader(AdsMogoConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	public void load() {
		AdsMogoConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
		String json = new AdsMogoNetWorkHelper(10000).getContentByGetType(String.format(url, configCenter.getAppid(),
				configCenter.getAdType(), configCenter.getCountryCode(), configCenter.getWidth(), configCenter.getHeight(),
				configCenter.getPngSize()));
		// null, from a non-200 response or a network error, skips the parse and keeps the previous
		// config.
		if (json != null) {
			try {
				// setCurConfigData runs only after the whole parse succeeded, so a bad ration
				// rejects the entire config and never installs half of one.
				configCenter.adsMogoConfigDataList.setCurConfigData(parse(json));
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "config err " + e);
			}
		}
		// This is called even on failure so that the container still gets an answer: with no
		// rations, next() reports the failed load.
		configInterface.isReadyLoadAd();
	}

	/**
	 * The config's JSON form: {"extra":{"bgColor":"FFFFFF"},"rations":[{"nid":"1","type":29,
	 * "name":"domob","key":"<the network's id or JSON>","testmodel":false,"isCc":false,"cc":"",
	 * "tag":""}, ...]}, rations in the order they are tried. Only "type" is required.
	 */
	static AdsMogoConfigData parse(String json) throws Exception {
		JSONObject config = new JSONObject(json);
		AdsMogoConfigData configData = new AdsMogoConfigData();
		JSONObject extra = config.optJSONObject("extra");
		if (extra != null) {
			// A present "extra" without "bgColor" gives "FFFFFF"; when "extra" is absent, the
			// default of AdsMogoConfigData is kept.
			configData.getExtra().bgColor = extra.optString("bgColor", "FFFFFF");
		}
		// A missing "rations" array throws, and the whole config is rejected.
		JSONArray rations = config.getJSONArray("rations");
		for (int i = 0; i < rations.length(); i++) {
			JSONObject item = rations.getJSONObject(i);
			Ration ration = new Ration();
			ration.nid = item.optString("nid");
			// getInt accepts 29 or the string "29" but throws for a missing or non-numeric type.
			// The optString fields default to "", and the optBoolean fields default to false.
			ration.type = item.getInt("type");
			ration.name = item.optString("name");
			ration.key = item.optString("key");
			ration.testmodel = item.optBoolean("testmodel");
			ration.isCc = item.optBoolean("isCc");
			ration.cc = item.optString("cc");
			ration.tag = item.optString("tag");
			configData.getRationList().add(ration);
		}
		return configData;
	}
}
