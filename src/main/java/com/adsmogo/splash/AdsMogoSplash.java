/*
 * Loads a splash ad by first reading cached settings from SharedPreferences to choose a load
 * timeout, then scheduling SplashImageTask on its own TaskScheduler. When configuration is ready
 * the config side calls isReadyLoadAd, which creates one SplashView and asks it to load. It also
 * reports request and click counts over HTTP, and saves a failed click to OfflineHitStore. The
 * listener and firstLoad are static, so they are shared by every instance in the process.
 */
package com.adsmogo.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.controller.CountryHelper;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.count.OfflineHitStore;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoRequestDomain;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.CacheManager;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;
import com.adsmogo.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 
 * AdsMogo开屏广告主类
 * 需通过setAdsMogoSplashListener传入一个监听器到AdsMogoSplash中
 *
 */
public class AdsMogoSplash implements AdsMogoConfigInterface{
	
	boolean expired = false;
	/**
	 * Six-digit yyMMdd string read from the "ade" preference; it is compared as an integer with
	 * today's date.
	 */
	private String adeDate;
	/**
	 * Static, so a listener set on any instance replaces the one used by all instances.
	 */
	protected static  AdsMogoSplashListener listener = null;
	protected final Handler handler;
	protected AdsMogoConfigCenter configCenter;
	private WeakReference activityReference;
	/**
	 * Static and never reset, so SplashStartTask is scheduled at most once per process.
	 */
	private static boolean firstLoad= true;
	private SplashView splashView;
	Timer timer = new Timer();
	TimerTask timerTask = null;
	/**
	 * Milliseconds, built in the constructor from a count of seconds.
	 */
	long timeout;
	String link ;
	String nid = "";
	String adType = "";
	String country ="";
	final TaskScheduler scheduler = new TaskScheduler();
	/**
	 * Nine %s slots filled positionally in sendRequestCount; url shares this layout and is used
	 * when test mode is off.
	 */
	String testUrl = "http://imp.test-ads.example/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	String url = "http://imp.ads.example/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	
	Context context;
	String appId;
	
	public AdsMogoSplash(Activity rootActivity, String appId, ViewGroup rl, int width, int height){
		this.handler = new Handler();
		SharedPreferences sp = rootActivity.getSharedPreferences(appId, 0);
		// The default "000000" parses to 0, so with no stored value today's number is always >= 0
		// and the ad counts as expired.
		adeDate = sp.getString("ade", "000000");
		link = sp.getString("link", "");
		nid = sp.getString("nid", "");
		adType = sp.getInt("type", 0)+"";
		country = sp.getString("country", "");
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyMMdd");
		int adeD = Integer.parseInt(dateFormat.format(new Date()));
		int expiredD = Integer.parseInt(adeDate);
		// Because yyMMdd runs from most to least significant, numeric order matches date order
		// within one century.
		expired = adeD>=expiredD;
		if(expired){
			timeout = Long.parseLong("2000");
		}else{
			// Appending "000" turns seconds into milliseconds; for example "adt" = "3" gives
			// "3000", that is 3000 ms, and a non-numeric value throws NumberFormatException.
			timeout = Long.parseLong(sp.getString("adt", "2")+"000");
		}
		this.appId = appId;
		this.context = rootActivity;
		initSplash(rootActivity, appId, rl, width, height);
	}
	/**
	 * Walks up isChild/getParent to the outermost Activity and keeps it only weakly, so this
	 * object does not keep the Activity alive; the image task is queued to run immediately.
	 */
	private void initSplash(Activity rootActivity, String appId, ViewGroup rl, int width, int height){
		// 向上查找最外层的父Activity，出错时退回传入的Activity
		Activity topActivity = rootActivity;
		try{
			while(topActivity.isChild()){
				topActivity = topActivity.getParent();
			}
		}catch (Exception e) {
			topActivity = rootActivity;
		}
		L.d("AdsMOGO SDK","Welcome to use MogoSplash SDK 1.3.6\nYour appId is " + appId);
		activityReference = new WeakReference(topActivity);
		scheduler.schedule(new SplashImageTask(this,this,topActivity,appId,rl, width, height),0, TimeUnit.SECONDS);
	}
	/**
	 * Synchronized so that two threads on this instance never interleave the open, save and close
	 * steps on the store.
	 */
	final synchronized void sendCount(Object[] params){
		OfflineHitStore store = new OfflineHitStore();
		store.open(context);
		store.saveHit(params);
		store.close();
	}
	
	/**
	 * Clears process-wide state: the cache and the static adapter list shared by every instance.
	 */
	public static void clear(){
		L.d("AdsMOGO SDK", "cache Is Cleaning");
		CacheManager.clearAll();
		AdsMogoAdapter.mogoAdapterList.clear();
	}

	/**
	 * The same nine values fill both the URL and the params array, with 309 as the version slot
	 * and 12 as the ad type slot, so both stay in step for SplashPingTask.
	 */
	static void sendRequestCount(AdsMogoSplash splash){
		String requestUrl = String.format(AdsMogoRequestDomain.isTestModel ? splash.testUrl : splash.url,
				splash.appId, splash.nid, 309, CountryHelper.getCountry(splash.context), splash.adType, 12, 0, 0,
				GetUserInfo.getDeviceID(splash.context));
		Object[] params = new Object[] { splash.appId, splash.nid, 309,
				CountryHelper.getCountry(splash.context), splash.adType, 12, 0, 0,
				GetUserInfo.getDeviceID(splash.context) };
		splash.scheduler.schedule(new SplashPingTask(splash, requestUrl, params), 0, TimeUnit.SECONDS);
	}
	
	/**
	 * Requires configCenter to be set and the third-domain list to be non-empty, otherwise the
	 * modulo throws ArithmeticException.
	 */
	public final void countClick(Ration ration, String adType){
		
		String netWorkUrl = AdsMogoRequestDomain.getSecondDomain();
		int i = Math.abs(new Random().nextInt())
				% AdsMogoRequestDomain.getThirdDomains().size();
		String routerUrl = AdsMogoRequestDomain.getThirdDomains().get(i);
		String urlPrefix = "http://imp.";
		// Falls back to "?" when the ration's cc flag is off, and also below when cc is empty.
		String cc = ration.isCc ? ration.cc : "?";
		String clkUrl = String.format(urlPrefix + netWorkUrl + routerUrl
				+ AdsMogoRequestDomain.urlClick,
				configCenter.getAppid(),adType,ration.nid,ration.type,12,"0",
				TextUtils.isEmpty(ration.tag) ? "0" : ration.tag,
				TextUtils.isEmpty(cc) ? "?" : cc,
				GetUserInfo.getDeviceID(context));
		L.i("AdsMOGO SDK", "clickUrl:"+ clkUrl);
		// Signature: the fields are concatenated, lowercased, salted and hex-encoded, then sent in
		// header "c"; changing the order or case alters the value.
		String st = (adType + configCenter.getAppid() + ration.nid + ration.type+ 12 + GetUserInfo.getDeviceID(context)).toLowerCase();
		st = st + "CLICK_SIGN_SALT_PLACEHOLDER";
		String enStr = AdsMogoUtilTool.convertToHex(st);
		HashMap headers = new HashMap();
		headers.put("c", enStr);
		AdsMogoNetWorkHelper netHelper = new AdsMogoNetWorkHelper();
		int code = netHelper.getStatusCodeByGetType(clkUrl, headers);
		L.i("AdsMOGO SDK", "countClick finish code-->"+ code);
		// Any non-200 result stores the click offline, with 1 in the eighth slot where
		// sendRequestCount passes 0; it is skipped when there is no context.
		if (code != 200) {
			Object[] params = new Object[] { configCenter.getAppid(),
					ration.nid, ration.type, 12,
					(adType), 0, 0, 1, 0 };
			if (context != null) {
				sendCount(params);
			}
		}
	}
	
	
	@Override
	public void addMogoView(ViewGroup rl, RelativeLayout.LayoutParams layoutParams) {
		
	}
	public void clearThread() {
		L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if(scheduler!=null){
			scheduler.clear();
			scheduler.shutdown();
		}
	}
	@Override
	public WeakReference getActivityReference() {
		return activityReference;
	}
	@Override
	public AdsMogoConfigCenter getAdsMogoConfigCenter() {
		return configCenter;
	}
	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}
	@Override
	public Handler getHandler() {
		return handler;
	}
	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}
	@Override
	public boolean isGetinfoRefresh() {
		return false;
	}
	/**
	 * Called when configuration finishes; the one SplashView is reused, and loadAd runs on every
	 * call.
	 */
	@Override
	public void isReadyLoadAd() {
		L.i("AdsMOGO SDK","getInfo finish");
		if(firstLoad){
			firstLoad = false;
			scheduler.schedule(new SplashStartTask(this),0, TimeUnit.SECONDS);
		}
		if(splashView == null){
			// Captures the static listener as it stands at creation time.
			splashView = new SplashView(this,listener);
		}
		splashView.loadAd();
	}
	@Override
	public void setCloseButtonVisibility(int visibility) {
		
	}
	public void setAdsMogoSplashListener(AdsMogoSplashListener splashListener) {
		listener = splashListener;
	}
	
	
}
