/*
 * Fetches an ad for a LXmXMXoXbAPIAdapter over HTTP GET and turns the reply into a small HTML
 * banner. The URL is built from the ration key, a user id, a timestamp and the IP. The adapter
 * parses the body into adInfo, and 320x50 markup for a text or image ad is posted through the ad
 * layout's Handler to the HTML runnable. Failures in the status, the handler or the network end in
 * sendResult(false, null), and so does a formatting failure.
 */
package com.adsmogo.adapters.api;

import android.os.Handler;
import android.text.TextUtils;

import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class LmMobRequestRunnable implements Runnable {
	private LXmXMXoXbAPIAdapter adapter;
	private Ration ration;
	public LmMobRequestRunnable(LXmXMXoXbAPIAdapter adapter,
			LXmXMXoXbAPIAdapter LXmXMXoXbAdapter1, Ration ration1) {
		this.adapter = adapter;
		this.ration = ration1;
	}

	/**
	 * String.valueOf turns any value into text, so null becomes "null", and TextUtils.htmlEncode
	 * then escapes it before it goes into the markup.
	 */
	private static String htmlEncode(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	public void run() {
		// Without an activity nothing is requested and no result is sent.
		if (adapter.activity == null) {
			L.e("AdsMOGO SDK", "Request LmMob activity=null");
		} else {
			String lmMobUrl = null;
			try {
				String userIP = GetUserInfo.getIpAddress();
				String timeStamp = LXmXMXoXbAPIAdapter.getTimestamp();
				String userUUID = GetUserInfo.getLmMobUID(adapter.activity);
				lmMobUrl = String.format(LXmXMXoXbAPIAdapter.requestUrlFormat, new Object[] {
						ration.key, userUUID, timeStamp, userIP });
			} catch (Exception e) {
				// After a failure here lmMobUrl stays null, so the request below is skipped
				// because of the emptiness check.
				L.e("AdsMOGO SDK", (new StringBuilder(
						"LmMob parse JSON or Stringformat err :")).append(e)
						.toString());
				adapter.sendResult(false, null);
			}

			try {
				BasicHttpParams httpParams = new BasicHttpParams();
				// The connect and read timeouts are both 5000 ms.
				HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
				HttpConnectionParams.setSoTimeout(httpParams, 5000);
				HttpClient client = new DefaultHttpClient(httpParams);
				HttpResponse res;
				if (!TextUtils.isEmpty(lmMobUrl)) {
					res = client.execute(new HttpGet(lmMobUrl));
					if (res.getStatusLine().getStatusCode() == 200) {
						String html = EntityUtils.toString(res.getEntity());
						adapter.parseAd(html);
						// The banner markup is built only when parseAd has produced adInfo.
						if (adapter.adInfo != null) {
							// Every banner starts with a UTF-8 meta tag and a style that zeroes
							// padding and margins and removes link underlines.
							String baseHtml = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
							String adHtml = baseHtml;
							// Type "1" wraps the show text in a 320x50 link box, and type "3"
							// wraps a 320x50 image. Any other type leaves only the base markup.
							if (adapter.adInfo.getType().equals("1"))
								adHtml = (new StringBuilder(String.valueOf(baseHtml)))
										.append(String
												.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>",
														new Object[] {
																htmlEncode(adapter.adInfo
																		.getClickUrl()),
																htmlEncode(adapter.adInfo
																		.getShowText()) }))
										.toString();
							else if (adapter.adInfo.getType().equals("3"))
								adHtml = (new StringBuilder(String.valueOf(baseHtml)))
										.append(String
												.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>",
														new Object[] {
																htmlEncode(adapter.adInfo
																		.getClickUrl()),
																htmlEncode(adapter.adInfo
																		.getShowImg()) }))
										.toString();
							// The HTML reaches the layout only when it has a handler; without one
							// the request fails.
							Handler handler = adapter.adLayout.getHandler();
							if (handler != null)
								handler.post(
										new LmMobHtmlRunnable(adapter, adHtml));
							else
								adapter.sendResult(false, null);
						}
					} else {
						// A status other than 200 fails the request without reading the body.
						L.e("AdsMOGO SDK",
								(new StringBuilder("LmMob request StatusCode:"))
										.append(res.getStatusLine()
												.getStatusCode()).toString());
						adapter.sendResult(false, null);
					}
				}
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				adapter.sendResult(false, null);
				L.e("AdsMOGO SDK", (new StringBuilder("LmMob request err:"))
						.append(e).toString());
			}
		}
	}
}
