/*
 * Stand-in for the PunchBox ad SDK's full-screen ad view (com.punchbox.view.FullScreenAdView):
 * shows itself when its load is answered; a tap on it dismisses it.
 */
package com.punchbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.punchbox.PunchBox;
import com.punchbox.listener.AdListener;
import com.punchbox.request.FullScreenAdRequest;

public class FullScreenAdView extends FrameLayout {

	private AdListener listener;

	public FullScreenAdView(Context context) {
		this(context, null);
	}

	public FullScreenAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				setVisibility(GONE);
				if (listener != null) {
					listener.onDismissScreen();
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(FullScreenAdRequest request) {
		PunchBox.getInstance().load(this, listener);
	}

	public void destroy() {
		listener = null;
		setVisibility(GONE);
	}
}
