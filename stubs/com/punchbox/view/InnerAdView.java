/*
 * Stand-in for the PunchBox ad SDK's inner ad (com.punchbox.view.InnerAdView): an empty view over
 * the game that destroy() takes away.
 */
package com.punchbox.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InnerAdView extends FrameLayout {

	public InnerAdView(Context context) {
		super(context);
	}

	public void destroy() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
