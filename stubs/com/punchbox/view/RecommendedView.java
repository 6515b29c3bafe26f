/*
 * Stand-in for the PunchBox ad SDK's "more games" view (com.punchbox.view.RecommendedView): a
 * full-screen ad view loaded with a RecommendedRequest.
 */
package com.punchbox.view;

import android.content.Context;
import android.util.AttributeSet;

public class RecommendedView extends FullScreenAdView {

	public RecommendedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
