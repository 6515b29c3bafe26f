/*
 * Stand-in for the PunchBox ad SDK's entry (com.punchbox.PunchBox): init and release, the
 * full-screen ad in a dialog and the inner ad in the activity. Ads are placeholders shown at
 * once on the UI thread; used before init (or after release) a load fails.
 */
package com.punchbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.punchbox.exception.PBException;
import com.punchbox.listener.AdListener;
import com.punchbox.view.FullScreenAdView;
import com.punchbox.view.InnerAdView;

public class PunchBox {

	private static PunchBox instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;

	public static synchronized PunchBox getInstance() {
		if (instance == null) {
			instance = new PunchBox();
		}
		return instance;
	}

	public void enableLogging(boolean enable) {
	}

	public void setServerMode(boolean server) {
	}

	public void init(Activity activity, String id, String key, String version) {
		this.activity = activity;
	}

	public void release() {
		activity = null;
	}

	/** Answers a view's load on the UI thread: the ad is received and on screen, or it fails. */
	public void load(final View view, final AdListener listener) {
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (activity == null) {
					listener.onFailedToReceiveAd(new PBException(PBException.NOT_INITIALIZED, "PunchBox not initialized"));
					return;
				}
				view.setVisibility(View.VISIBLE);
				listener.onReceiveAd();
				listener.onPresentScreen();
			}
		});
	}

	/** The full-screen ad in a dialog; a tap on it closes it. */
	public void showFullAd(int orientation, Activity activity, final AdListener listener) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FullScreenAdView view = new FullScreenAdView(activity);
		view.setAdListener(new AdListener() {
			public void onDismissScreen() {
				dialog.dismiss();
			}

			public void onFailedToReceiveAd(PBException exception) {
				listener.onFailedToReceiveAd(exception);
			}

			public void onPresentScreen() {
				dialog.show();
				listener.onPresentScreen();
			}

			public void onReceiveAd() {
				listener.onReceiveAd();
			}
		});
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.onDismissScreen();
			}
		});
		view.loadAd(null);
	}

	/** The inner ad: a view laid over the activity until it is destroyed; none before init. */
	public InnerAdView showInnerAd(Activity activity) {
		if (this.activity == null) {
			return null;
		}
		InnerAdView view = new InnerAdView(activity);
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}
}
