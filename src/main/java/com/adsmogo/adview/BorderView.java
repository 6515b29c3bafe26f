/*
 * Draws a white 6 px outline just inside its own bounds, as the frame of a windowed interstitial.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The frame around a windowed interstitial: 6 px wider than the ad on each side.
 */
final class BorderView extends View {
	private final Paint paint = new Paint();

	BorderView(ShowFullScreenDialog dialog, Activity activity, int width, int height) {
		super(activity);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is centred on the rectangle, so an inset of 3 (half the width) keeps the
		// whole 6 px line inside the view instead of half of it being clipped.
		canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, paint);
	}
}
