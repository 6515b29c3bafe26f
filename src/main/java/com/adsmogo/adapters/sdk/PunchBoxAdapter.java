/*
 * Adapter that initialises the PunchBox SDK with two ids from the ration's JSON key and the host
 * app's version name, then serves a banner (ad type 2) or an interstitial (ad type 128). The
 * adapter is itself the SDK's AdListener, so banner and full-screen callbacks arrive at the same
 * methods and are told apart by the configured ad type. For interstitials handle() requests
 * nothing: a worker thread waits 1.5 seconds and posts to a Handler that reports readiness, and
 * showInterstitialAd fetches and shows the ad. sendResult, sendReadyed and sendCloseed stop the
 * timer and notify each listener once while the activity is alive.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.punchbox.PunchBox;
import com.punchbox.exception.PBException;
import com.punchbox.listener.AdListener;
import com.punchbox.request.FixedAdRequest;
import com.punchbox.view.FixedAdView;
import com.punchbox.view.FullScreenAdView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PunchBoxAdapter extends AdsMogoAdapter implements AdListener {
	private Activity activity;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private FixedAdView mFixedadView = null;
	private FullScreenAdView mFullAdView = null;
	private PunchBox mPB;
	private AdsMogoConfigCenter configCenter;
	/**
	 * Read from the ration key; if parsing fails, handle() reports failure and returns before init
	 * uses them.
	 */
	private String mAdMobiID = "";
	private String mPunchBoxID ="";
	/**
	 * Host app's version name, or "1.0" when the package lookup throws.
	 */
	private String mPunchBoxVersion ="";
	public PunchBoxAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	/* 通知插屏广告已就绪 */
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Any message reports readiness; its content is ignored.
			sendReadyed();
		}
	};
	@Override
	public Ration click() { 
		return getRation();
	}
	
	@Override
	public void finish() {//销毁广告
		// Destroys the banner view and releases the shared SDK instance; the full-screen view
		// reference is left as is.
		if (mFixedadView != null) {
			mFixedadView.destroy();
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}
		PunchBox.getInstance().release();
		Log.e("AdsMOGO SDK", "PunchBoxAdapter Finished");
	}
	//初始化广告，请求广告
	@Override
	public void handle() {
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface != null) {
			WeakReference adsMogoLayerReference = adsMogoConfigInterface
					.getActivityReference();
			if (adsMogoLayerReference != null) {
				activity = (Activity) adsMogoLayerReference.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface
							.getAdsMogoConfigCenter();
					if (configCenter != null) {
						// The timer starts before key parsing, so the failure report below goes
						// through sendResult, which stops it.
						startTimer();
						
						try {
							JSONObject params = new JSONObject(getRation().key);
							 mAdMobiID = params.getString("mAdMobiID");
				             mPunchBoxID = params.getString("mPunchBoxID");
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "PunchBoxAdapter get key err:" + e);
							   sendResult(false, null);
							return;
						}
						
						try {
							PackageInfo info =activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0); 
				            mPunchBoxVersion  =info.versionName;
				        } catch (Exception e) { 
				        	mPunchBoxVersion  ="1.0";
				            e.printStackTrace(); 
				        } 
						//初始化PunchBox SDK参数
						mPB = PunchBox.getInstance();
						mPB.init(activity, mPunchBoxID, mAdMobiID, mPunchBoxVersion);
						
						// Any type other than 128 or 2 gets no request and no report here.
						if (configCenter.getAdType() == 128) {//插屏
							isFull();
						} else if (configCenter.getAdType() == 2) { // Banner
							mFixedadView = new FixedAdView(activity);
							FixedAdRequest request = new FixedAdRequest(
									activity);
							mFixedadView.setRequestInterval(601);
							mFixedadView.setAdListener(this);
							mFixedadView.loadAd(request);
						}
					}
				}
			}
		}
	} 
	//sleep 1.5s
	public void isFull(){
		// The worker waits 1500 ms, then posts an empty message to handler, whose handleMessage
		// calls sendReadyed; an interrupt reports failure instead.
		new Thread(){
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					sendResult(false, null);
					return;
				}
				// This prepares a looper on the worker thread, but the message still goes to
				// handler, which is bound to the looper of the thread that built the adapter.
				Looper.prepare();
				handler.sendMessage(handler.obtainMessage());
				
			};
		}.start();
	}
	@Override
	public void onDismissScreen() {
		L.i("AdsMOGO SDK", "PunchBox onDismissScreen");
		sendCloseed();
	}
	@Override
	public void onFailedToReceiveAd(PBException arg0) {
		Log.e("AdsMOGO SDK", "PunchBox 失败代码: " + arg0.getErrorCode());
		// The banner view is passed for interstitial failures too, and it is null unless a banner
		// was created.
		sendResult(false, mFixedadView); 
	}
	
	@Override
	public void onPresentScreen() {
		Log.e("AdsMOGO SDK", "onPresentScreen 成功展示在屏幕上");
		// An interstitial's success is reported when it appears on screen; a banner's already when
		// it is received (onReceiveAd), as it goes on screen only once the mediation shows it.
		sendResult(true, mFixedadView);
	}
	@Override 
	public void onReceiveAd() {
		if (configCenter.getAdType() == 2)
			sendResult(true, mFixedadView);
	}
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "PunchBoxAdapter time out");
		// Reports the timeout as a failure with the banner view, which is null on the interstitial
		// path.
		sendResult(false, mFixedadView);
	}
	
	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		try {
			// startFullTimer is tried first; if it throws, the regular timer is started.
			startFullTimer();
		} catch (Exception e) {
			startTimer();
		}
		// A fresh full-screen view gets this adapter as listener, while the ad itself is shown
		// through mPB.showFullAd, which also receives the adapter.
		mFullAdView = new FullScreenAdView(activity);
		mFullAdView.setAdListener(this);
		// Portrait passes 2 to showFullAd and any other orientation passes 1.
		int orientation = activity.getResources().getConfiguration().orientation;
		mPB.showFullAd(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 1, activity, this);
	}
	
	private void sendCloseed() {
		shoutdownTimer();
		// When the activity is gone or finishing, the closed listener is neither notified nor
		// cleared.
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoInterstitialCloseedListener != null)
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			adsMogoInterstitialCloseedListener = null;
		}
	}

	final void sendReadyed() {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			setReadyed(true);
			if (adsMogoReadyCoreListener != null) {
				String name = getRation().name;
				// An empty or null ration name is replaced by the fixed fallback label.
				adsMogoReadyCoreListener.onReadyed(TextUtils.isEmpty(name) ? "补余"
						: name);
			}
			adsMogoReadyCoreListener = null;
		}
	}

	final void sendResult(boolean bl, ViewGroup view) {
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!bl) {
					adsMogoCoreListener.requestAdFail(view);
				} else if (configCenter.getAdType() == 2) {
					adsMogoCoreListener.requestAdSuccess(view,
							79, -2, -2);
				} else if (configCenter.getAdType() == 128) {
					adsMogoCoreListener.requestAdSuccess(view,
							79);
				}
				adsMogoCoreListener = null;
			}
		}
	}
	
	
}
