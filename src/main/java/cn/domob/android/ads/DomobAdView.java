/*
 * Public banner view. It creates the AdController that runs its requests and passes the targeting
 * setters straight to it. Each returned ad is rendered as a centered TextView sized from the slot
 * size. A click notifies the listener first, then lets the controller download or open the ad.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.domob.android.common.DeviceUtils;

/**
 * The banner: requestAd() requests an ad, which is shown here and reported to the listener.
 */
public class DomobAdView extends FrameLayout {

	private final AdController controller;
	private DomobAdListener listener;

	public DomobAdView(Activity activity, String publisherId, String placementId, String size) {
		super(activity);
		controller = new AdController(activity, publisherId, placementId, size);
		// The controller needs this back reference to deliver ads and failures to the banner.
		controller.domobAdView = this;
	}

	/** Sets the listener. */
	public void setAdListener(DomobAdListener listener) {
		this.listener = listener;
	}

	/** Targets a gender ("male", "female"). */
	public void setGender(String gender) {
		controller.gender = gender;
	}

	/** Targets a birthday. */
	public void setBirthday(String birthday) {
		controller.birthday = birthday;
	}

	/** Targets a postcode. */
	public void setPostcode(String postcode) {
		controller.postcode = postcode;
	}

	/** Requests an ad. */
	public void requestAd() {
		controller.refresh();
	}

	DomobAdListener getAdListener() {
		return listener;
	}

	void show(final AdData ad) {
		// Each ad replaces the previous one rather than stacking on it.
		removeAllViews();
		TextView text = new TextView(getContext());
		text.setText(ad.text);
		text.setGravity(Gravity.CENTER);
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onDomobAdClicked(DomobAdView.this);
				}
				controller.click(ad);
			}
		});
		float density = DeviceUtils.getDensity(getContext());
		// Converts dp to pixels: 320x50 at density 2.0 gives 640x100 px, and the casts drop
		// fractions.
		addView(text, new LayoutParams((int) (controller.size.getWidth() * density), (int) (controller.size.getHeight() * density)));
	}
}
