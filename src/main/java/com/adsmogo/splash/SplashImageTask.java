/*
 * Prepares the splash image and the follow-up config request. run checks whether the splash has
 * expired and loads a cached image file from the app's data directory. Through the handler, it
 * reports success and attaches the image, or reports expiry. Every path schedules the timeout on
 * the splash's shared timer. It then fills splash.configCenter with size, id, type, country and
 * PNG size, and schedules SplashConfigTask at once on splash.scheduler.
 */
package com.adsmogo.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adsmogo.controller.CountryHelper;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

final class SplashImageTask implements Runnable
{

	AdsMogoSplash splash;
	final Activity activity;
	private String adId;
	ViewGroup container;
	ImageView imageView;
	public Handler handler;

	private int width;
	private int height;

	public SplashImageTask(AdsMogoSplash splash, AdsMogoSplash splash2, Activity activity, String adId, ViewGroup container, int width, int height)
	{
		this.splash = splash;
		handler = new SplashMessageHandler(this);
		this.activity = activity;
		this.adId = adId;
		this.container = container;
		this.width = width;
		this.height = height;
	}

	/**
	 * The path is /data/data/<package>/ plus the file name derived from imageName. Any failure,
	 * such as a missing file, is only printed and leaves the result null; decodeStream also
	 * returns null for data it cannot decode.
	 */
	private Bitmap loadBitmap(String imageName)
	{
		String imagePath = "/data/data/" + GetUserInfo.getPackageName(activity) + "/" + AdsMogoUtilTool.getFileName(imageName);
		Bitmap bitmap = null;
		FileInputStream input;
		try
		{
			input = new FileInputStream(imagePath);
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Requires splash.timer to be non-null. The task fires after splash.timeout milliseconds and
	 * sends message 5, which closes the splash.
	 */
	private void scheduleTimeout()
	{
		splash.timerTask = new SplashTimeoutTask(this);
		splash.timer.schedule(splash.timerTask, splash.timeout);
	}

	@Override
	public final void run()
	{
		Bitmap bitmap = null;

		if (!splash.expired)
		{
			imageView = new ImageView(activity);
			// A click listener is attached only when there is a link to open.
			if (!TextUtils.isEmpty(splash.link))
			{
				imageView.setOnClickListener(new SplashClickListener(this));
			}
			bitmap = loadBitmap(adId);
			if (bitmap != null)
			{
				// Message 1 reports success and message 3 attaches the image; both are queued
				// before the timeout is scheduled.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageBitmap(bitmap);
				Message message_1 = new Message();
				message_1.what = 3;
				handler.sendMessage(message_1);
				scheduleTimeout();
			}
			else
			{
				scheduleTimeout();
			}
		}
		else
		{
			// An expired splash never displays the image. It reports an error only when a cached
			// bitmap exists; without one, nothing is reported before the timeout.
			bitmap = loadBitmap(adId);
			if (bitmap != null)
			{
				L.e("AdsMOGO SDK", "MOGO Splash ad expired.");
				Message message = new Message();
				message.what = 2;
				message.obj = "MOGO Splash ad expired.";
				handler.sendMessage(message);
			}
			scheduleTimeout();
		}
		// The config request is built on every run, expired or not, and the load is scheduled with
		// zero delay.
		splash.configCenter = new AdsMogoConfigCenter();
		splash.configCenter.setWidth(width);
		splash.configCenter.setHeight(height);
		splash.configCenter.setAppid(adId);
		splash.configCenter.setAdType(32);// 设置请求类型为启动图类型
		splash.configCenter.setExpressMode(true);
		splash.configCenter.setCountryCode(CountryHelper.getCountry(activity));
		int screenSize = AdsMogoScreenCalc.getPngSize(activity);
		splash.configCenter.setPngSize(screenSize);
		splash.scheduler.schedule(new SplashConfigTask(splash), 0, TimeUnit.SECONDS);
	}
}
