/*
 * A plain View that draws one filled bar from the left edge, its length taken from the last
 * progress value set.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The strip on top of the ad browsers: the loaded part of the page as a bar.
 */
public class AdsMogoAdView extends View {
	private final Paint paint = new Paint();
	private int progress = 0;

	public AdsMogoAdView(Activity activity) {
		super(activity);
		paint.setColor(Color.rgb(0, 150, 255));
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// invalidate schedules onDraw, so the bar redraws after every change.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width is multiplied before dividing, so integer math keeps small values. e.g. width
		// 480 and progress 25 give 120 pixels. Values are not clamped, so 150 would give a
		// rectangle wider than the view.
		canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
	}
}
