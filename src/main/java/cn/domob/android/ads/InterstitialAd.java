/*
 * Public interstitial. loadAd clears the held ad and refreshes the controller, and AdController
 * later stores the ad here and calls onInterstitialAdReady. showAd wraps the held ad in a white
 * TextView and shows it through AdDialog, using options derived from the slot size and the ad's
 * duration. Clicks go to the controller.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.domob.android.common.DeviceUtils;

/**
 * The interstitial: loadAd() loads an ad, showAd(Activity) shows it in an AdDialog.
 */
public class InterstitialAd {

	InterstitialAdListener adListener;
	/** The controller both tracks the shown ad's events and holds its slot's config. */
	AdController tracker;
	AdController adConfig;
	AdData ad;
	private final AdController controller;

	public InterstitialAd(Activity activity, String publisherId, String placementId, String size) {
		controller = new AdController(activity, publisherId, placementId, size);
		controller.interstitialAd = this;
		// tracker and adConfig are the same object as controller.
		tracker = controller;
		adConfig = controller;
	}

	/** Sets the listener. */
	public void setAdListener(InterstitialAdListener listener) {
		adListener = listener;
	}

	/** Loads an ad; the listener hears ready or failed. */
	public void loadAd() {
		// Clearing first makes showAd do nothing until the new request delivers an ad.
		ad = null;
		controller.refresh();
	}

	/** Shows the loaded ad; does nothing before one is ready. */
	public void showAd(Activity activity) {
		if (ad == null) {
			return;
		}
		// Captured so a loadAd during display does not change what a click opens.
		final AdData shown = ad;
		TextView view = new TextView(activity);
		view.setText(shown.text);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.WHITE);
		view.setTextColor(Color.BLACK);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				controller.click(shown);
			}
		});
		float density = DeviceUtils.getDensity(activity);
		AdDialogOptions options = new AdDialogOptions();
		options.context = activity;
		// Converts slot dp to pixels: 300x250 at density 1.5 becomes 450x375.
		options.width = (int) (controller.size.getWidth() * density);
		options.height = (int) (controller.size.getHeight() * density);
		options.showBorder = true;
		options.borderColor = BorderColor.White;
		options.dimBackground = true;
		options.showCloseButton = true;
		options.closeDelay = 3000L;
		options.delayCancelable = true;
		// A duration of 0 means no auto-dismiss; 8 seconds gives autoDismiss with 8000 ms.
		options.autoDismiss = shown.duration > 0;
		options.autoDismissDelay = shown.duration * 1000L;
		options.eventListener = new InterstitialEventForwarder(this);
		// The ad stays in the field after showing, so showAd can show it again until loadAd clears
		// it.
		AdDialog.showInDialog(new AdDialog((byte) 0), view, options);
	}
}
