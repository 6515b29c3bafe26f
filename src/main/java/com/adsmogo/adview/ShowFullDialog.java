/*
 * Builds full-screen dialogs on the given activity: one shows an image after an ad click, and the
 * other shows a full-screen ad image with a countdown label, a close button and clicks routed to
 * the adapter. Images come from ImageDownloader.loadImage, which is given a callback object
 * holding the views; when it returns a non-null bitmap at once, the views are filled right away.
 * The dialog, countdown label and timer are fields shared with those helper objects. Each show
 * call replaces the dialog field, so closeDialog and getDialogIsOpened act only on the most recent
 * dialog.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adsmogo.adapters.api.FXrXaXcXtXaXlAdapter;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.ImageDownloader;

import java.io.InputStream;
import java.util.Timer;

/**
 * 全屏展示对话框
 *
 */
public class ShowFullDialog {
	Activity activity = null;
	Dialog dialog = null;
	TextView countdownText;
	/**
	 * Replaced on every showFullAdDialog call, so countdown tasks from an earlier ad are cancelled
	 * with the old timer.
	 */
	Timer timer = new Timer();

	/**
	 * Public and built with this instance, so whatever posts to it can reach the dialog and the
	 * countdown label.
	 */
	public Handler handler = new CountdownHandler(this);

	public ShowFullDialog(Activity _activity) {
		activity = _activity;
	}

	/**
	 * 关闭当前全屏View
	 */
	public void closeDialog() {
		if (dialog != null && getDialogIsOpened())
			dialog.cancel();
	}

	/**
	 * 得到当前View是否展示
	 */
	public boolean getDialogIsOpened() {
		// Reports false before any show call has created a dialog.
		return dialog != null ? dialog.isShowing() : false;
	}

	/**
	 * 点击广告后展示的图像
	 */
	public void showClickDialog(String imgPath) {
		// Each call builds a new dialog and overwrites the field without cancelling the previous
		// one.
		dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FrameLayout layout = new FrameLayout(activity);
		ProgressBar progressBar = new ProgressBar(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layout.addView(progressBar, params);
		final ImageView imgView = new ImageView(activity);
		layout.addView(imgView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// The image stays hidden so the centred progress bar is what the user sees until a bitmap
		// is set.
		imgView.setVisibility(View.GONE);
		imgView.setScaleType(ScaleType.FIT_XY);
		ImageDownloader imageDownloader = new ImageDownloader();
		Bitmap bitmap = imageDownloader.loadImage(imgPath, new BitmapLoadCallback(this,
				imgView, progressBar));
		// On a null bitmap the views are left as they are, and BitmapLoadCallback, which holds
		// imgView and progressBar, gets the later result.
		if (bitmap != null) {
			imgView.setImageBitmap(bitmap);
			imgView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * 显示全屏广告
	 */
	public void showFullAdDialog(String imgPath, String timeInterval, final FXrXaXcXtXaXlAdapter adapter) {
		// Parsed before anything is built, so a null or non-numeric interval throws
		// NumberFormatException and no dialog appears; "5" gives 5.
		final int timeCount = Integer.parseInt(timeInterval);
		// A finished or closed countdown has cancelled its timer for good, so each show counts
		// down on a new one.
		timer.cancel();
		timer = new Timer();
		dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FrameLayout layout = new FrameLayout(activity);
		final ImageView imgView = new ImageView(activity);
		imgView.setScaleType(ScaleType.FIT_XY);
		imgView.setOnClickListener(new AdapterClickListener(this, adapter));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		layout.addView(imgView, params);
		countdownText = new TextView(activity);
		countdownText.setPadding(8, 5, 8, 5);
		countdownText.setBackgroundColor(Color.argb(127, 0, 0, 0));
		// Starts at zero; the real count is passed to the countdown task as timeCount.
		countdownText.setText("广告剩余0秒");
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.topMargin = 20;
		params2.rightMargin = 10;
		params2.gravity = Gravity.RIGHT;
		layout.addView(countdownText, params2);
		ImageButton closeButton = new ImageButton(activity);
		InputStream closeImgIs = null;
		// A getPngSize result of 3 selects the _h close image; any other value uses the plain one.
		if (AdsMogoScreenCalc.getPngSize(activity) == 3) {
			closeImgIs = this.getClass().getResourceAsStream(
					"/com/adsmogo/assets/adsmogo_ad_close_h.png");
		} else {
			closeImgIs = this.getClass()
					.getResourceAsStream("/com/adsmogo/assets/adsmogo_ad_close.png");
		}
		closeButton.setBackgroundDrawable(new BitmapDrawable(closeImgIs));
		closeButton.setPadding(8, 5, 8, 5);
		closeButton.setOnClickListener(new CloseClickListener(this));
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params3.gravity = Gravity.LEFT;
		params3.topMargin = 15;
		params3.leftMargin = 15;
		layout.addView(closeButton, params3);
		dialog.setContentView(layout);
		// Cancelling the dialog, whether by back key or cancel(), hands control to a listener that
		// holds the adapter.
		dialog.setOnCancelListener(new AdapterCancelListener(this, adapter));
		ImageDownloader imageDownloader = new ImageDownloader();
		Bitmap bitmap = imageDownloader.loadImage(imgPath, new ImageLoadCallback(this,
						imgView, timeCount, adapter));
		// The dialog is shown, the countdown started and onAdShown reported only when the bitmap
		// was available at once; otherwise ImageLoadCallback receives timeCount and the adapter to
		// continue.
		if (bitmap != null && dialog != null) {
			imgView.setImageBitmap(bitmap);
			dialog.show();
			if (timer != null) {
				int delay = 0;
				int period = 1000;
				// The first run is immediate, then repeats every 1000 ms on the timer's own
				// thread.
				timer.schedule(new CountdownTask(this, timeCount), delay, period);
			}
			if (adapter != null) {
				adapter.onAdShown();
			}
		}
	}
}
