package com.adsmogo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.util.concurrent.Callable;

/** Test-only networks for the mediation (ration types 901-904) and a bounded wait. */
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

	/** Runs the main looper until the condition holds (at most 5 s). */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
		}
		return false;
	}

	public abstract static class TestAdapter extends AdsMogoAdapter {
		public TestAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		void sendResult(boolean success, ViewGroup view) {
			shoutdownTimer();
			if (adsMogoCoreListener != null) {
				if (success) {
					adsMogoCoreListener.requestAdSuccess(view, getRation().type);
				} else {
					adsMogoCoreListener.requestAdFail(view);
				}
			}
			adsMogoCoreListener = null;
		}

		public Ration click() {
			return getRation();
		}

		public void finish() {
			adsMogoCoreListener = null;
		}

		public void requestTimeOut() {
			sendResult(false, null);
		}
	}

	public static class FailingAdapter extends TestAdapter {
		public FailingAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void handle() {
			sendResult(false, null);
		}
	}

	public static class SucceedingAdapter extends TestAdapter {
		public SucceedingAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void handle() {
			sendResult(true, new RelativeLayout((android.content.Context) adsMogoConfigInterfaceReference.get().getActivityReference().get()));
		}
	}

	/** Never answers: its timer decides. */
	public static class SilentAdapter extends TestAdapter {
		public SilentAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		public void handle() {
			startTimer(200);
		}
	}

	/** An interstitial that is ready at once and succeeds when shown. */
	public static class ReadyAdapter extends TestAdapter {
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
