/*
 * Subclasses implement handle and call back through these public methods. notifyReady stops the
 * timer, marks the adapter ready and notifies the ready listener once. notifyClick and onWebClick
 * count a click with the core when it is still reachable. onDialogCanceled forwards a close.
 * requestTracking and isCloseIntercepted are hooks with empty or false defaults for subclasses to
 * override.
 */
package com.adsmogo.adapters.api;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

/**
 * The base of an app's own (custom-event) adapter: it implements handle() and reports through
 * sendResult and notifyReady; ShowFullScreenDialog and ShowInfoDialog tell it of clicks and
 * closes.
 */
public abstract class PublicCustomAdapter extends AdsMogoAdapter {
	public PublicCustomAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	/** The result of the request; the first one counts. */
	public void sendResult(boolean success, ViewGroup view) {
		reportResult(success, view);
	}

	/** The interstitial is ready to show. */
	public void notifyReady() {
		// The timer is stopped before the ready flag is set.
		shoutdownTimer();
		setReadyed(true);
		if (adsMogoReadyCoreListener != null) {
			adsMogoReadyCoreListener.onReadyed(getRation().name);
		}
		// Cleared after one call, so a second notifyReady sets ready again but notifies nobody.
		adsMogoReadyCoreListener = null;
	}

	/** Counts a click on the ad. */
	public void notifyClick() {
		AdsMogoCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	public void onWebClick() {
		// A web click is counted exactly like notifyClick.
		notifyClick();
	}

	/** The ad's own click tracking, for an adapter that has one. */
	public void requestTracking() {
	}

	/** Whether the adapter handles the close button itself. */
	public boolean isCloseIntercepted() {
		return false;
	}

	public void onDialogCanceled() {
		sendMogoCloseed();
	}

	@Override
	public Ration click() {
		return getRation();
	}
}
