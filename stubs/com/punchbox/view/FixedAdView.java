/*
 * Stand-in for the PunchBox ad SDK's fixed banner view (com.punchbox.view.FixedAdView): an empty
 * view the game's layout holds; it loads no ads.
 */
package com.punchbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FixedAdView extends View {

	public FixedAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
