/*
 * Base class for each mediated network. It holds weak references to the container and the core, so
 * a running adapter cannot keep them alive. It also holds a Ration with the network's data and up
 * to three listeners, each cleared after it fires once. Subclasses call startTimer before
 * requesting and reportResult when done. The timer hands the timeout to the container's Handler,
 * or runs it on its own thread when the container is gone.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.view.ViewGroup;

import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One ad network under the mediation. AdsMogoCore creates it through the constructor
 * (AdsMogoConfigInterface, Ration), sets the listeners and calls handle(); the adapter answers
 * once through adsMogoCoreListener (success or failure), for interstitials also through
 * adsMogoReadyCoreListener and adsMogoInterstitialCloseedListener, and clears a listener after
 * using it. The timer calls requestTimeOut() on the container's handler when it runs out.
 */
public abstract class AdsMogoAdapter {
	/** Every adapter the mediation has created and not yet finished. */
	public static final List<AdsMogoAdapter> mogoAdapterList = Collections.synchronizedList(new ArrayList<AdsMogoAdapter>());

	public WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	public WeakReference<AdsMogoCore> adsMogoCoreReference;
	public AdsMogoCoreListener adsMogoCoreListener;
	public AdsMogoCoreListener adsMogoReadyCoreListener;
	public AdsMogoCoreListener adsMogoInterstitialCloseedListener;
	private Ration ration;
	private boolean readyed = false;
	private Timer timer;

	public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(adsMogoConfigInterface);
		// Starts empty; onPageComplete checks get() for null before counting.
		this.adsMogoCoreReference = new WeakReference<AdsMogoCore>(null);
		this.ration = ration;
	}

	/** Requests the ad and reports the result through adsMogoCoreListener. */
	public abstract void handle();

	/** A click on the ad: the ration to count now, or null when the count comes later (onPageComplete). */
	public Ration click() {
		return null;
	}

	/** Drops the ad and the listener. */
	public void finish() {
		// Drops only the success or failure listener; the ready and close listeners and the timer
		// stay.
		adsMogoCoreListener = null;
	}

	/** The timer ran out before a result: the request failed. */
	public void requestTimeOut() {
		reportResult(false, null);
	}

	/** Reports the request's result once (the ad's view on success) and stops the timer. */
	protected void reportResult(boolean isSuccess, ViewGroup view) {
		// Stopping the timer first keeps a pending timeout from firing after a result.
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			if (isSuccess) {
				adsMogoCoreListener.requestAdSuccess(view, ration.type);
			} else {
				adsMogoCoreListener.requestAdFail(view);
			}
		}
		// With the listener cleared, later calls such as a timeout or a second report reach
		// nothing, so only the first result counts.
		adsMogoCoreListener = null;
	}

	/** The landing page opened by the ad's click has loaded: the click counts now. */
	public void onPageComplete() {
		AdsMogoCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	/** Shows a ready interstitial; subclasses call this first. */
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "showInterstitialAd " + (ration == null ? "" : ration.name));
	}

	/** The interstitial's dialog was closed. */
	public void sendMogoCloseed() {
		shoutdownTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.onInterstitialCloseed();
		}
		// Cleared so a second close reports nothing.
		adsMogoInterstitialCloseedListener = null;
	}

	public Ration getRation() {
		return ration;
	}

	public boolean isReadyed() {
		return readyed;
	}

	public void setReadyed(boolean readyed) {
		this.readyed = readyed;
	}

	public void startTimer() {
		// Both timers default to 30 000 ms.
		startTimer(30000);
	}

	/** The timer while an interstitial is being shown. */
	public void startFullTimer() {
		startTimer(30000);
	}

	public void startTimer(int time) {
		// Cancels any running timer, so only the latest deadline can fire.
		shoutdownTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Runs on the Timer's own thread. The container is looked up only now because it
				// may have been collected since.
				AdsMogoConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
				Handler handler = configInterface == null ? null : configInterface.getHandler();
				Runnable timeOut = new Runnable() {
					public void run() {
						requestTimeOut();
					}
				};
				if (handler != null) {
					handler.post(timeOut);
				} else {
					// Without a handler the timeout runs on the Timer thread, so requestTimeOut
					// cannot count on the UI thread.
					timeOut.run();
				}
			}
		}, time);
	}

	public void shoutdownTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, which is why startTimer makes a new one
			// each time.
			timer.cancel();
			timer = null;
		}
	}
}
