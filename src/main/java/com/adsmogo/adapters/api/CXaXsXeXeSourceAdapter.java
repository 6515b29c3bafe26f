/*
 * Fetches a banner ad as JSON over HTTP, downloads its logo, and shows that logo centred in a
 * RelativeLayout. handle() pulls the activity, scheduler and config center out of the weakly held
 * config interface, starts an 8000 ms timer and schedules a CaseeRequestTask. requestCaseeAd and
 * parseCaseeAd do the network and JSON work, and access$2000 builds the view from the static
 * caseeAd field. notifyResult stops the timer and reports to the listener at most once. click()
 * opens the ad's url in AdsMogoWebView and falls back to an ACTION_VIEW intent.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.CaseeAD;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;
import com.adsmogo.util.TaskScheduler;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CXaXsXeXeSourceAdapter extends AdsMogoAdapter{

	AdsMogoConfigInterface configInterface;
	Activity activity;
	RelativeLayout bannerLayout;

	private AdsMogoConfigCenter configCenter;
	/**
	 * Static, so one ad is shared by every instance of this adapter; both access$2000 and click()
	 * read it.
	 */
	static CaseeAD caseeAd;

	public CXaXsXeXeSourceAdapter(AdsMogoConfigInterface adsmogoConfigInterface,
			Ration ration) {
		super(adsmogoConfigInterface, ration);

		L.v("AdsMOGO SDK", "CaseeSourceAdapter API start");
	}

	@Override
	public void handle() {
		// Each guard returns without starting the timer or calling notifyResult, so a lost
		// reference ends the request with nothing reported.
		configInterface = adsMogoConfigInterfaceReference.get();
		if(configInterface == null)
			return;
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if(activityReference == null)
			return;
		activity = activityReference.get();
		if(activity == null)
			return;
		TaskScheduler scheduler = configInterface.getScheduler();
		if(scheduler == null)
			return;
		this.configCenter = configInterface
				.getAdsMogoConfigCenter();
		if(configCenter == null)
			return;
		int pkType = configCenter.getAdType();
		// only banner ads (type 2) are supported
		if (pkType == 2) {
			// The timer runs until notifyResult calls shoutdownTimer.
			this.startTimer(8000);
			Ration caseeRation = getRation();
			CaseeRequestTask requestCaseeAd = new CaseeRequestTask(this, caseeRation,this);
			boolean isError = scheduler.schedule(requestCaseeAd, 0L, TimeUnit.SECONDS);
			if (isError) {
				// 进入这里表示没有执行这段代码，说明底层的代码出现了错误，这个时候需要请求下一轮
				notifyResult(false, null);
			}
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
		}
	}

	/**
	 * Returns null for an empty body, the literal text "ad is null", or a logo that is missing or
	 * fails to download. A JSONException also yields null, because caseeAd is assigned only after
	 * all five fields have been read. For example, a body with all five keys whose ulogo cannot be
	 * fetched still returns null.
	 */
	private static CaseeAD parseCaseeAd(String result) {
		CaseeAD caseeAd = null;
		if (!TextUtils.isEmpty(result)&&!result.equals("ad is null")) {
			try {
				JSONObject pJSONObject = new JSONObject(result);
				// getString throws when a key is absent, so all five keys are required.
				caseeAd = new CaseeAD(
						pJSONObject.getString("adid"),
						pJSONObject.getString("adurl"),
						pJSONObject.getString("adname"),
						pJSONObject.getString("url"),
						pJSONObject.getString("ulogo"));
				if (caseeAd.getuLogo() == null) {
					return null;
				}
				// The logo is downloaded synchronously, so parsing can block for the 30 s timeouts
				// of fetchImage2.
				Drawable logoDrawable = fetchImage2(caseeAd.getuLogo());
				if(logoDrawable == null){
					return null;
				}
				caseeAd.setuLogoDrawable(logoDrawable);
			} catch (JSONException e) {
				L.e("AdsMOGO SDK","Get CaseeAD By Json Fail", e);
			}
		}
		return caseeAd;
	}

	/**
	 * Requests a Casee ad for the given app id.
	 */
	final CaseeAD requestCaseeAd( String appid) {
		CaseeAD caseeAd = null;
		// The query carries getAd, the app id and the device id, and it reads activity, so
		// handle() must already have set that field. For appid abc the query is
		// ?_m=getAd&appid=abc&imei= followed by the device id.
		String url = String.format("%s?_m=%s&appid=%s&imei=%s", "http://wap.casee.cn/mo/Mogo.ad", "getAd", appid, ((TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId());
		try {
			HttpGet httpget = new HttpGet(url);
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Socket connection wait time.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Socket waiting for data timed
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse httpresponse = httpclient.execute(httpget);
			// Any status other than 200 leaves the result null and logs nothing.
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				String json = EntityUtils
						.toString(httpresponse.getEntity());
				// An empty body or "{}" is treated as no ad and is not parsed.
				if (json != null && !json.equals("") && !json.equals("{}")) {
					caseeAd = parseCaseeAd(json);
				}else{
					L.w("AdsMOGO SDK","CaseeAD json is null");
				}
			}
		} catch (SocketException e) {
			L.e("AdsMOGO SDK","getCaseeAD SocketException", e);
		} catch (Exception e) {
			L.e("AdsMOGO SDK","getCaseeAD", e);	
		}
		return caseeAd;
	}

	/**
	 * Forwards to notifyResult for callers that hold only the adapter.
	 */
	static void access$1700(CXaXsXeXeSourceAdapter adapter, boolean isSuccess, ViewGroup viewGroup) {
		adapter.notifyResult(isSuccess, viewGroup);
	}
	
	/**
	 * Uses 30 s connect and read timeouts and returns null on any exception. The string "src" is
	 * only the source name passed to createFromStream.
	 */
	private static Drawable fetchImage2(String urlString) {

		try {
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			InputStream is = conn.getInputStream();
			Drawable d = Drawable.createFromStream(is, "src");
			is.close();
			return d;
		} catch (Exception e) {
			L.w("AdsMOGO SDK","Unable to fetchImage(): ", e);
			return null;
		}
	}

	// Builds the banner view from the loaded logo and reports the result
	static void access$2000(CXaXsXeXeSourceAdapter adapter) {
		L.d("AdsMOGO SDK", "will display CaseeAD");
		if (adapter.activity != null) {
			// Converts a 320x50 banner by screen density; for example, a density of 1.5 gives
			// 480x75 pixels.
			double density = AdsMogoScreenCalc.getDensity(adapter.activity);
			double height = AdsMogoScreenCalc.convertToScreenPixels(50, density);
			double width = AdsMogoScreenCalc.convertToScreenPixels(320, density);
			L.d("AdsMOGO SDK", "CaseeAD type: banner");
			// Without a loaded drawable this reports failure, passing whatever bannerLayout
			// already holds, which may be null.
			if (caseeAd != null && caseeAd.getuLogoDrawable() != null) {
				ImageView logoView = new ImageView(adapter.activity);
				logoView.setImageDrawable(caseeAd.getuLogoDrawable());
				logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				adapter.bannerLayout = new RelativeLayout(adapter.activity);
				adapter.bannerLayout.addView(logoView, layoutParams);
				adapter.notifyResult(true, adapter.bannerLayout);
			} else {
				adapter.notifyResult(false, adapter.bannerLayout);
			}
		}
	}

	@Override
	public Ration click() {
		// All three of activity, the ad and its url are needed; otherwise the method returns null.
		if (this.activity != null&&caseeAd!=null&&this.caseeAd.getUrl()!=null) {
			String pSingletonKey = "";
			AdapterRegistry.init();
			// The adapter's toString() becomes the registry key, and the same key is passed to the
			// web view as sendClickSingleton.
			pSingletonKey = this.toString();
			try {
				AdapterRegistry.getAdapters().put(pSingletonKey, this);
				Intent intent = new Intent(activity,
						AdsMogoWebView.class);
				Bundle extras = new Bundle();
				extras.putString("link", this.caseeAd.getUrl());
				extras.putString("sendClickSingleton",
						pSingletonKey);
				intent.putExtras(extras);
				this.activity.startActivity(intent);

			} catch (Exception e) {
				// If the web view could not start, the registry entry is dropped and the url is
				// opened by ACTION_VIEW. Only this path returns the ration; the web view path
				// returns null.
				AdapterRegistry.getAdapters().remove(pSingletonKey);
				try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(this.caseeAd.getUrl()));
				this.activity.startActivity(intent);
				return this.getRation();
				} catch (Exception e1) {
				}
			}
		} else {
			L.d("AdsMOGO SDK","activity or caseeAD or caseeAD lost");
		}
		return null;
	}

	@Override
	public void onPageComplete() {
		// Counts the click only while the core is still reachable.
		AdsMogoCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(this.getRation());
		}
	}
	
	@Override
	public void finish() {
		// With the listener cleared, any later notifyResult only stops the timer.
		adsMogoCoreListener = null;
	}
	
	/**
	 * Reports at most once, because the listener is nulled after the first report; a timeout that
	 * comes after a success reports nothing. Nothing is reported once the activity is finishing.
	 */
	final void notifyResult(boolean isSuccess, ViewGroup viewGroup) {
		// Stop the request timer
		this.shoutdownTimer();
		if (this.activity != null
				&& (!this.activity.isFinishing())
				&& adsMogoCoreListener != null) {
			if (!isSuccess) {
				// 请求下一轮
				adsMogoCoreListener.requestAdFail(viewGroup);
			} else {
				// 不需要等待下一轮请求
				adsMogoCoreListener.requestAdSuccess(viewGroup,
						25, -2, -2);
			}
			adsMogoCoreListener = null;
		}
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK","casee API time out");
		// Reports failure with whatever banner has been built, or null if none has.
		notifyResult(false, bannerLayout);
	}
}
