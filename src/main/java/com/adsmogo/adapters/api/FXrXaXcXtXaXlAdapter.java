/*
 * Reads the full-screen ad's settings from the JSON ration key in handle and reports the adapter
 * ready. showInterstitialAd then opens the countdown dialog, and the dialog calls back onAdShown,
 * onAdClicked and onAdCanceled. handle only ever reports failure; success is reported once the
 * dialog says the ad was shown. The dialog, image, countdown and link fields are set by handle and
 * read by the later calls, so showInterstitialAd must follow a successful handle.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.text.TextUtils;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.ShowFullDialog;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import org.json.JSONObject;

/**
 * A full-screen image ad (ration type 49, ad type 128) shown in a ShowFullDialog. The ration key
 * is JSON: {"img": image URL, "seconds": countdown, "link": the image shown after a click, in a
 * dialog of its own that stays until it is closed}.
 */
public class FXrXaXcXtXaXlAdapter extends AdsMogoAdapter {
	private Activity activity;
	private ShowFullDialog dialog;
	private String img;
	private String seconds;
	private String link;

	public FXrXaXcXtXaXlAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		AdsMogoConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		try {
			// getString throws when "img" is missing, so such a key fails the request. "seconds"
			// falls back to "5" and "link" to the empty string.
			JSONObject key = new JSONObject(getRation().key);
			img = key.getString("img");
			seconds = key.optString("seconds", "5");
			link = key.optString("link");
			// A missing config interface throws inside the try as well, so it ends as a failed
			// result rather than an uncaught exception.
			activity = (Activity) configInterface.getActivityReference().get();
			dialog = new ShowFullDialog(activity);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full ad key err " + e);
			reportResult(false, null);
			return;
		}
		setReadyed(true);
		if (adsMogoReadyCoreListener != null) {
			adsMogoReadyCoreListener.onReadyed(getRation().name);
		}
		// Clearing the listener after one notification keeps a repeated handle from announcing
		// readiness again.
		adsMogoReadyCoreListener = null;
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		startFullTimer();
		dialog.showFullAdDialog(img, seconds, this);
	}

	public void onAdShown() {
		reportResult(true, null);
	}

	/** A click on the image: counted, and the click image shown when there is one. */
	public void onAdClicked() {
		AdsMogoCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
		// With an empty link the click is only counted and the ad dialog stays. Otherwise the ad
		// dialog closes first, so only the click dialog is on screen.
		if (!TextUtils.isEmpty(link)) {
			dialog.closeDialog();
			new ShowFullDialog(activity).showClickDialog(link);
		}
	}

	public void onAdCanceled() {
		sendMogoCloseed();
	}

	@Override
	public Ration click() {
		return getRation();
	}
}
