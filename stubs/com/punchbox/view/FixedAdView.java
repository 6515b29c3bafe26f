/*
 * Stand-in for the PunchBox ad SDK's fixed banner view (com.punchbox.view.FixedAdView): an empty
 * view group (in the game's layout or made by the AdsMogo adapter) whose load PunchBox answers.
 */
package com.punchbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.punchbox.PunchBox;
import com.punchbox.listener.AdListener;
import com.punchbox.request.FixedAdRequest;

public class FixedAdView extends FrameLayout {

	private AdListener listener;

	public FixedAdView(Context context) {
		super(context);
	}

	public FixedAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(FixedAdRequest request) {
		PunchBox.getInstance().load(this, listener);
	}

	public void destroy() {
		listener = null;
	}
}
