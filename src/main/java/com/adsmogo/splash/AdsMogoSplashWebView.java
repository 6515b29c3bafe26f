/*
 * Shows an ad's click-through link in a full-screen WebView, with a bottom toolbar of five image
 * buttons and a hidden ad view stacked on top. onCreate builds the layout and then calls loadLink.
 * loadLink reads the link, the click key and the splash flag from the intent extras. handleUrl
 * passes dial, market and mp3/mp4 links to other apps; any other link is loaded in the WebView.
 * When a click key is present, a 2-second timer is started, and notifyPageComplete reports to the
 * adapter registered under that key at most once. updateNavigation and showPause swap the toolbar
 * icons and the refresh button's id as the page state changes.
 */
package com.adsmogo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoAdView;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;

/**
 * 显示广告链接网页的Activity
 */
public class AdsMogoSplashWebView extends Activity
{

	/**
	 * Created in onCreate and set to null in onDestroy; every method that dereferences it assumes
	 * it is called between those two points.
	 */
	WebView wv = null;
	private Timer timer;
	private String clickKey;
	/**
	 * Ensures the registered adapter's onPageComplete runs at most once per activity instance.
	 */
	private boolean pageCompleted = false;
	/**
	 * Stays null unless the "isSplash" extra was supplied; onKeyDown fires the splash close
	 * callback only when it is non-null.
	 */
	String isSplash = null;
	String link;
	BitmapDrawable bitmapDrawableNormal;
	BitmapDrawable bitmapDrawablePress;
	ImageView back;
	ImageView forward;
	ImageView refresh;
	/**
	 * Set to true by showPause and cleared by updateNavigation, so it records whether the refresh
	 * button is showing the pause icon.
	 */
	boolean paused = false;
	AdsMogoAdView adsMogoOfferView;

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * The refresh view's id switches between REFRESH_ID and PAUSE_ID to mark its current state;
	 * back and forward use the plain ids 1 and 2.
	 */
	private static final int REFRESH_ID = 3;
	private static final int SHARE_ID = 4;
	private static final int CLOSE_ID = 5;
	private static final int PAUSE_ID = 6;

	/**
	 * Id given to the toolbar LinearLayout so that the WebView's RelativeLayout rule can place the
	 * WebView above it.
	 */
	private static final int WEBVIEW_TOOLBAR_ID = 51;

	final int handleUrl(String url)
	{
		if (url.startsWith("tel:"))
		// 处理电话
		{
			try
			{
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			}
			catch (Exception e1)
			{
				L.w("AdsMOGO SDK", "open tel err:" + e1);
			}

			return 0;
		}
		// 处理market链接
		else if (url.contains("market://"))
		{
			Uri uri = Uri.parse(url);
			Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
			List<ResolveInfo> listInfo = getPackageManager().queryIntentActivities(mIntent, 0);
			if (listInfo.size() > 0)
			{
				startActivity(mIntent);
				return 0;
			}
			else
			{
				Toast.makeText(this, "无可用市场", 200).show();
				return 0;
			}
		}
		else if ((url.startsWith("http:") && url.toLowerCase().endsWith(".mp3"))
				|| url.startsWith("http:") && url.toLowerCase().endsWith(".mp4"))
		{

			// 打开mp3
			if (url.toLowerCase().endsWith(".mp3"))
			{
				try
				{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setDataAndType(content_url, "audio/*");
					startActivity(intent);

				}
				catch (Exception e)
				{
					L.e("AdsMOGO SDK", "splash startActivity err(mp3):" + e);
				}
			}

			else if (url.toLowerCase().endsWith(".mp4"))
			{

				// 打开mp4
				try
				{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setDataAndType(content_url, "video/*");
					startActivity(intent);

				}
				catch (Exception e)
				{
					L.e("AdsMOGO SDK", "splash startActivity err(mp4):" + e);
				}
			}
			// Returns 0 even when startActivity threw, because the exception is only logged; the
			// WebView never receives media links.
			return 0;

		}
		return -1;
	}

	/**
	 * Requires the launching intent to carry extras; getExtras() returning null would throw at the
	 * next line.
	 */
	private void loadLink()
	{
		wv.setWebViewClient(new SplashWebViewClient(this));
		Bundle b = getIntent().getExtras();
		link = b.getString("link");
		clickKey = b.getString("sendClickSingleton");
		try
		{
			isSplash = b.getString("isSplash");
		}
		catch (Exception e)
		{
			isSplash = null;
		}
		// The timer only runs when a click key was passed. The splash click path passes "", so no
		// timer is started for it.
		if (!TextUtils.isEmpty(clickKey))
		{
			// Cancels any earlier timer before replacing it, so at most one timeout is pending.
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			timer.schedule(new WebViewTimeoutTask(this), 2000);
		}
		// A link handed to another app loads no page, so it is reported complete immediately.
		if (handleUrl(link) != -1)
		{
			notifyPageComplete();
		}
		else
		{
			// The listeners and settings below are applied only when the WebView actually loads
			// the link.
			wv.setDownloadListener(new SplashDownloadListener(this));
			wv.setWebChromeClient(new SplashChromeClient(this));
			WebSettings ws = wv.getSettings();
			ws.setUseWideViewPort(true);
			ws.setJavaScriptEnabled(true);
			ws.setPluginsEnabled(true);
			ws.setSupportZoom(true);
			ws.setBuiltInZoomControls(true);
			// Starts at 25% zoom; together with the wide viewport and built-in zoom controls, this
			// shows the page zoomed out and lets the user zoom in.
			wv.setInitialScale(25);
			wv.loadUrl(link);
		}
	}

	/**
	 * Each image is first looked up as a classpath resource under /com/adsmogo/assets and
	 * otherwise read through AdsMogoUtilTool.getResIS. Buttons are added left to right as back,
	 * forward, refresh, share and exit, each using the weighted params. An IOException from any
	 * close() skips every later step, so the toolbar may end up partly built.
	 */
	private void addToolbar(LinearLayout ll, LinearLayout.LayoutParams params)
	{
		try
		{
			// 尝试从本地或驱动jar包中获取
			// 背景
			InputStream bgis = (getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_bgimg.png"));
			if (bgis == null)
			{
				// 从数据流获取
				bgis = AdsMogoUtilTool.getResIS(this, "webview_bar_bgimg.png");
			}
			// The normal background is kept in a field and shared by all five buttons; the pressed
			// background is loaded the same way.
			bitmapDrawableNormal = new BitmapDrawable(bgis);
			bgis.close();
			InputStream bgis2 = (getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_bgimg_prs.png"));
			if (bgis2 == null)
			{
				bgis2 = AdsMogoUtilTool.getResIS(this, "webview_bar_bgimg_prs.png");
			}
			bitmapDrawablePress = new BitmapDrawable(bgis2);
			bgis2.close();
			// 后退
			InputStream bis = (getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_back_grey.png"));
			if (bis == null)
			{
				bis = AdsMogoUtilTool.getResIS(this, "webview_bar_back_grey.png");
			}
			BitmapDrawable backGrey = new BitmapDrawable(bis);
			bis.close();
			// 前进
			InputStream bis1 = (getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_next_grey.png"));
			if (bis1 == null)
			{

				bis1 = AdsMogoUtilTool.getResIS(this, "webview_bar_next_grey.png");
			}
			BitmapDrawable forwardGrey = new BitmapDrawable(bis1);
			bis1.close();
			// 暂停
			InputStream bis2 = (getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_pause.png"));
			if (bis2 == null)
			{
				bis2 = AdsMogoUtilTool.getResIS(this, "webview_bar_pause.png");
			}
			BitmapDrawable pause = new BitmapDrawable(bis2);
			bis2.close();
			// 分享
			InputStream bis3 = (getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_share.png"));
			if (bis3 == null)
			{
				bis3 = AdsMogoUtilTool.getResIS(this, "webview_bar_share.png");
			}
			BitmapDrawable shareDrawable = new BitmapDrawable(bis3);
			bis3.close();
			// 关闭
			InputStream bis4 = (getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_close.png"));
			if (bis4 == null)
			{
				bis4 = AdsMogoUtilTool.getResIS(this, "webview_bar_close.png");
			}
			BitmapDrawable close = new BitmapDrawable(bis4);
			bis4.close();
			// Back and forward start with grey icons and no touch listener; updateNavigation
			// enables them once the WebView has history.
			back = new ImageView(this);
			back.setId(1);
			back.setImageDrawable(backGrey);
			back.setBackgroundDrawable(bitmapDrawableNormal);
			back.setPadding(0, 12, 0, 12);

			forward = new ImageView(this);
			forward.setId(2);
			forward.setBackgroundDrawable(bitmapDrawableNormal);
			forward.setImageDrawable(forwardGrey);
			forward.setPadding(0, 12, 0, 12);

			// Starts showing the pause icon with PAUSE_ID, matching the loading state.
			refresh = new ImageView(this);
			refresh.setId(PAUSE_ID);
			refresh.setImageDrawable(pause);
			refresh.setBackgroundDrawable(bitmapDrawableNormal);
			refresh.setPadding(0, 12, 0, 12);

			ImageView share = new ImageView(this);
			share.setId(SHARE_ID);
			share.setImageDrawable(shareDrawable);
			share.setBackgroundDrawable(bitmapDrawableNormal);
			// Share and exit are the only buttons active from the start.
			share.setOnTouchListener(new SplashTouchListener(this));
			share.setPadding(0, 12, 0, 12);

			ImageView exit = new ImageView(this);
			exit.setId(CLOSE_ID);
			exit.setImageDrawable(close);
			exit.setBackgroundDrawable(bitmapDrawableNormal);
			exit.setOnTouchListener(new SplashTouchListener(this));
			exit.setPadding(0, 12, 0, 12);

			ll.addView(back, params);
			ll.addView(forward, params);
			ll.addView(refresh, params);
			ll.addView(share, params);
			ll.addView(exit, params);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Safe to call repeatedly; it does nothing once the timer has been cleared.
	 */
	private void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Cancels the timer first. Then, on the first call only, it removes the adapter stored under
	 * clickKey from the registry and calls its onPageComplete. AdapterRegistry.init() is called
	 * before every registry access, here and in onDestroy. Because the adapter is removed here,
	 * onDestroy later finds nothing to remove.
	 */
	final void notifyPageComplete()
	{
		cancelTimer();
		// 统计
		if ((!pageCompleted))
		{
			pageCompleted = true;
			if (!TextUtils.isEmpty(clickKey))
			{
				AdapterRegistry.init();
				if (AdapterRegistry.getAdapters().containsKey(clickKey))
				{
					((AdsMogoAdapter) AdapterRegistry.getAdapters().remove(clickKey)).onPageComplete();
				}
			}
		}
	}

	// 通过系统分享当前链接
	void shareLink()
	{
		// Shares the link from the extras, not the URL the WebView is currently showing.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, link);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "选择分享方式"));
	}

	// 根据网页能否后退、前进更新工具栏按钮，并显示刷新按钮
	void updateNavigation()
	{
		try
		{
			paused = false;
			if (wv.canGoBack())
			{
				InputStream is = getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_back.png");
				if (is == null)
				{
					is = AdsMogoUtilTool.getResIS(this, "webview_bar_back.png");
				}
				back.setImageDrawable(new BitmapDrawable(is));
				is.close();
				back.setOnTouchListener(new SplashTouchListener(this));
			}
			else
			{
				InputStream is = getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_back_grey.png");
				if (is == null)
				{
					is = AdsMogoUtilTool.getResIS(this, "webview_bar_back_grey.png");
				}
				back.setImageDrawable(new BitmapDrawable(is));
				is.close();
				back.setOnTouchListener(null);
			}
			if (wv.canGoForward())
			{
				InputStream is = getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_next.png");
				if (is == null)
				{
					is = AdsMogoUtilTool.getResIS(this, "webview_bar_next.png");
				}
				forward.setImageDrawable(new BitmapDrawable(is));
				is.close();
				forward.setOnTouchListener(new SplashTouchListener(this));
			}
			else
			{
				InputStream is = getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_next_grey.png");
				if (is == null)
				{
					is = AdsMogoUtilTool.getResIS(this, "webview_bar_next_grey.png");
				}
				forward.setImageDrawable(new BitmapDrawable(is));
				is.close();
				forward.setOnTouchListener(null);
			}
			InputStream is = getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_refresh.png");
			if (is == null)
			{
				is = AdsMogoUtilTool.getResIS(this, "webview_bar_refresh.png");
			}
			refresh.setImageDrawable(new BitmapDrawable(is));
			is.close();
			// The id swap, together with the icon change, marks the button as being in its refresh
			// state.
			refresh.setId(REFRESH_ID);
			refresh.setOnTouchListener(new SplashTouchListener(this));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// 加载中显示暂停按钮
	void showPause()
	{
		paused = true;
		InputStream is = getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_pause.png");
		if (is == null)
		{
			is = AdsMogoUtilTool.getResIS(this, "webview_bar_pause.png");
		}
		refresh.setImageDrawable(new BitmapDrawable(is));
		if (is != null)
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		refresh.setId(PAUSE_ID);
		refresh.setOnTouchListener(new SplashTouchListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		double density = AdsMogoScreenCalc.getDensity(this);
		// 工具栏高度
		double toolBarHeight = AdsMogoScreenCalc.convertToScreenPixels(43, density);

		double adHeight = AdsMogoScreenCalc.convertToScreenPixels(10, density);

		// View tree: a FrameLayout holds the RelativeLayout (toolbar at the bottom, WebView above
		// it) and then the ad view. Because the ad view is added later, it is drawn on top at the
		// strip height; it starts GONE.
		android.widget.FrameLayout.LayoutParams flparams = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		FrameLayout frameLayout = new FrameLayout(this);

		android.widget.FrameLayout.LayoutParams adViewParams = new android.widget.FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, (int) adHeight);
		adsMogoOfferView = new AdsMogoAdView(this);
		adsMogoOfferView.setVisibility(View.GONE);

		RelativeLayout r = new RelativeLayout(this);
		final android.widget.RelativeLayout.LayoutParams rlparams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// With ALIGN_PARENT_BOTTOM on the toolbar, this rule makes the WebView fill exactly the
		// space above the toolbar.
		rlparams.addRule(RelativeLayout.ABOVE, WEBVIEW_TOOLBAR_ID);

		android.widget.RelativeLayout.LayoutParams rltParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) toolBarHeight);
		rltParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		wv = new WebView(this);
		wv.setVerticalScrollBarEnabled(false);
		LinearLayout ll = new LinearLayout(this);
		ll.setId(WEBVIEW_TOOLBAR_ID);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width with weight 1.0 for each button gives the five buttons equal shares
		// of the toolbar width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) toolBarHeight, 1.0f);
		params.gravity = Gravity.CENTER_VERTICAL;
		addToolbar(ll, params);

		// The toolbar carrying WEBVIEW_TOOLBAR_ID sits in the same RelativeLayout as the WebView,
		// so the ABOVE rule can resolve.
		r.addView(ll, rltParams);

		r.addView(wv, rlparams);

		frameLayout.addView(r, flparams);
		frameLayout.addView(adsMogoOfferView, adViewParams);
		addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// Must run last: loadLink uses wv, and showPause and updateNavigation need the toolbar
		// views created by addToolbar.
		loadLink();
	}

	@Override
	protected void onDestroy()
	{
		// Stops the timer and tears down the WebView. If the page never completed, the adapter
		// entry is dropped here without onPageComplete being called.
		cancelTimer();
		if (wv != null)
		{
			wv.stopLoading();
			wv.destroy();
			wv = null;
		}
		if (!TextUtils.isEmpty(clickKey))
		{
			AdapterRegistry.init();
			if (AdapterRegistry.getAdapters().containsKey(clickKey))
			{
				AdapterRegistry.getAdapters().remove(clickKey);
			}
		}
		super.onDestroy();
	}

	/**
	 * The back key always finishes the activity and does not step back through the WebView
	 * history. The splash close callback fires only for pages opened from the splash (isSplash
	 * set). The method returns false for every key after calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (AdsMogoSplash.listener != null && isSplash != null)
			{
				AdsMogoSplash.listener.onSplashClose();
			}
			finish();
		}
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
