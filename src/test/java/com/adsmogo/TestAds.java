package com.adsmogo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adapters.api.PublicCustomAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Test-only networks for the mediation (ration types 901-904), a recording listener and a bounded wait. */
public final class TestAds {
	public static final int FAILS = 901, SUCCEEDS = 902, SILENT = 903, READY = 904;

	static {
		AdsMogoCore.adapterClassNames.put(FAILS, FailingAdapter.class.getName());
		AdsMogoCore.adapterClassNames.put(SUCCEEDS, SucceedingAdapter.class.getName());
		AdsMogoCore.adapterClassNames.put(SILENT, SilentAdapter.class.getName());
		AdsMogoCore.adapterClassNames.put(READY, ReadyAdapter.class.getName());
	}

	public static String ration(int type, String name) {
		return "{\"nid\":\"n" + type + "\",\"type\":" + type + ",\"name\":\"" + name + "\",\"key\":\"k\"}";
	}

	public static String config(String... rations) {
		return "{\"extra\":{\"bgColor\":\"FFFFFF\"},\"rations\":[" + String.join(",", rations) + "]}";
	}

	/** Runs the main looper until the condition holds (at most 15 s). */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
		}
		return false;
	}

	/** A tap at the middle of the view, dispatched from the top of its window as a finger's is. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records what the mediation tells a banner's or an interstitial's listener. */
	public static class Events extends ArrayList<String> implements AdsMogoListener, AdsMogoInterstitialListener {
		public ViewGroup received;

		public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform) {
			return null;
		}
		public boolean onCloseAd() {
			return false;
		}
		public void onCloseMogoDialog() {
		}
		public void onFailedReceiveAd() {
			add("failed");
		}
		public void onReceiveAd(ViewGroup adView, String name) {
			received = adView;
			add("received " + name);
		}
		public void onRequestAd(String name) {
			add("request " + name);
		}
		public void onClickAd(String name) {
			add("click " + name);
		}
		public void onRealClickAd() {
			add("real click");
		}

		public void onInterstitialClickAd(String name) {
		}
		public boolean onInterstitialCloseAd() {
			add("closed");
			return false;
		}
		public int onInterstitialFailed() {
			add("failed");
			return 0;
		}
		public View onInterstitialGetView() {
			return null;
		}
		public void onInterstitialReadyed(String name) {
			add("ready " + name);
		}
		public void onInterstitialRealClickAd(String name) {
		}
		public void onInterstitialStartReady(String name) {
			add("start " + name);
		}
		public int onInterstitialSucceed(String name) {
			add("shown " + name);
			return 0;
		}
	}

	public static class FailingAdapter extends PublicCustomAdapter {
		public FailingAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void handle() {
			sendResult(false, null);
		}
	}

	public static class SucceedingAdapter extends PublicCustomAdapter {
		public SucceedingAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void handle() {
			sendResult(true, new RelativeLayout((android.content.Context) adsMogoConfigInterfaceReference.get().getActivityReference().get()));
		}
	}

	/** Never answers: its timer decides. */
	public static class SilentAdapter extends PublicCustomAdapter {
		public SilentAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void handle() {
			startTimer(200);
		}
	}

	/** An interstitial that is ready at once and succeeds when shown. */
	public static class ReadyAdapter extends PublicCustomAdapter {
		public ReadyAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void handle() {
			setReadyed(true);
			adsMogoReadyCoreListener.onReadyed(getRation().name);
		}

		public void showInterstitialAd() {
			super.showInterstitialAd();
			sendResult(true, null);
		}
	}
}
