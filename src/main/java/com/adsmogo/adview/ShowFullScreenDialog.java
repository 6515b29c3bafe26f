/*
 * Shows a custom ad in a translucent full-screen dialog, either any view passed in or an image
 * wrapped in HTML inside a WebView. For the image, showMogoFullAdDialog picks the landscape or
 * portrait URL, builds the page and posts UrlLoadRunnable to the config handler, and urlLoad
 * creates the WebView. The page reports image load or error through JavaScriptInterface; on load
 * an ActionRunnable is posted to the same handler, and jump sizes the WebView to the screen
 * through showWebViewAd. With a custom adapter the built dialog waits for showInterstitalAd,
 * otherwise it shows at once. Failures reach customAdapter.sendResult(false, null).
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.api.PublicCustomAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.L;

import java.io.IOException;
import java.io.InputStream;

/**
 * 广告全屏展示
 *
 */
public class ShowFullScreenDialog {
	Activity activity = null;
	boolean fullScreen;
	PublicCustomAdapter customAdapter; //自定义的适配器
	AdsMogoAdapter adsMogoAdapter;
	/**
	 * Created once by initWebView and destroyed and cleared by closeDialog.
	 */
	WebView webView;

	private String landscapeUrl; //横版图片URL
	private String portraitUrl; //竖版图片URL
	private Dialog dialog = null;
	private BitmapDrawable closeDrawable; //关闭按钮背景
	/**
	 * Set only in showMogoFullAdDialog and read later by showWebViewAd, so the layout matches the
	 * orientation at the time the URL was chosen.
	 */
	boolean screenHorizontal;
	/**
	 * Gate for showInterstitalAd; set true when a custom-adapter dialog has been built.
	 */
	private boolean fullAdLoadFinished = false;

	/**
	 * 构造函数
	 *
	 * @param activity 应用运行上下文
	 * @param customAdapter 自定义的适配器
	 * @param portraitUrl 竖版图片URL
	 * @param landscapeUrl 横版图片URL
	 * @param fullScreen 是否是全屏
	 */
	public ShowFullScreenDialog(Activity activity,PublicCustomAdapter customAdapter
			, String portraitUrl, String landscapeUrl, boolean fullScreen) {
		this.activity = activity;
		this.fullScreen = fullScreen;
		this.portraitUrl = portraitUrl;
		this.landscapeUrl = landscapeUrl;
		this.customAdapter = customAdapter;
	}

	/**
	 * No adapter or URLs are set, so showMogoFullAdDialog loads nothing through this instance.
	 */
	public ShowFullScreenDialog(Activity activity) {
		this.activity = activity;
		this.fullScreen = true;
	}
	/**
	 * 构造函数
	 *
	 * @param activity 应用运行上下文
	 * @param fullScreen 是否是全屏
	 */
	public ShowFullScreenDialog(Activity activity, boolean fullScreen) {
		this.activity = activity;
		this.fullScreen = fullScreen;
	}

	/**
	 * 创建用于展示广告的WebView并加载html
	 */
	static void initWebView(ShowFullScreenDialog dialog, String html) {
		// Does nothing when a WebView already exists, so a second call with other HTML is ignored
		// until closeDialog clears it.
		if (dialog.activity != null && dialog.webView == null) {
			dialog.webView = new WebView(dialog.activity);
			dialog.webView.getSettings().setJavaScriptEnabled(true);
			dialog.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			dialog.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			dialog.webView.getSettings().setDefaultTextEncodingName("UTF-8");
			dialog.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			dialog.webView.setWebViewClient(new DialogWebViewClient(dialog, (byte) 0));
			// The name must match window.javaScriptInterface used in the page's onload and onError
			// attributes.
			dialog.webView.addJavascriptInterface(new JavaScriptInterface(dialog), "javaScriptInterface");
			dialog.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
	}

	/**
	 * 按屏幕尺寸计算WebView大小并展示广告
	 */
	static void showWebViewAd(ShowFullScreenDialog dialog) {
		int topOffset = 0;
		// A null or short result skips display, and only a custom adapter is told of the failure.
		int[] widthAndHeight = AdsMogoScreenCalc.getWidthAndHeight(dialog.activity);
		if (widthAndHeight != null && widthAndHeight.length >= 2) {
			if (dialog.fullScreen) {
				// 以640x1136为基准等比放大, 铺满屏幕, 超出部分居中裁掉
				double scale = widthAndHeight[0] / 640.0F;
				double scaleY = widthAndHeight[1] / 1136.0F;
				// Takes the larger ratio so the scaled 640x1136 box covers the screen; for a
				// 1280x2000 screen, 2.0 beats about 1.76, giving 1280x2272 with overflowX 0 and
				// overflowY 272.
				if (!(scale >= scaleY)) {
					scale = scaleY;
				}
				int scaledWidth = (int) (640.0 * scale);
				int scaledHeight = (int) (scale * 1136.0);
				int overflowX = scaledWidth - widthAndHeight[0];
				int overflowY = scaledHeight - widthAndHeight[1];
				// Here the scaled height is passed as the view width and the scaled width as its
				// height, with topOffset and leftOffset as the padding and offset arguments.
				if (dialog.screenHorizontal) {
					int leftOffset;
					if (overflowX > overflowY) {
						leftOffset = overflowX / 2;
					} else if (overflowY > overflowX) {
						topOffset = overflowY / 2;
						leftOffset = 0;
					} else {
						leftOffset = 0;
					}
					dialog.showFullAdDialog(dialog.webView, true, scaledHeight, scaledWidth, topOffset, leftOffset);
				} else {
					int paddingX;
					int paddingY;
					// Half of the larger overflow becomes the crop on that axis; the 1280x2000
					// case gives paddingX 0 and paddingY 136.
					if (overflowX > overflowY) {
						paddingX = overflowX / 2;
						paddingY = 0;
					} else if (overflowY > overflowX) {
						paddingY = overflowY / 2;
						paddingX = 0;
					} else {
						paddingX = 0;
						paddingY = 0;
					}
					dialog.showFullAdDialog(dialog.webView, true, scaledWidth, scaledHeight, paddingX, paddingY);
				}
			} else if (dialog.screenHorizontal) {
				// Takes the smaller ratio so the box fits, and 0.9 is applied again when sizing,
				// so the view is about 81% of the 700x480 base times the fit ratio.
				double scale = widthAndHeight[0] / 400.0F * 0.9F;
				double scaleY = widthAndHeight[1] / 780.0F * 0.9F;
				if (!(scale <= scaleY)) {
					scale = scaleY;
				}
				dialog.showFullAdDialog(dialog.webView, true, (int) (700.0 * scale * 0.9F),
						(int) (scale * 480.0 * 0.9F));
			} else {
				// A 480x700 screen gives scale 0.9 and a view of roughly 0.81 times 480x700,
				// truncated to whole pixels.
				double scale = widthAndHeight[0] / 480.0F * 0.9F;
				double scaleY = widthAndHeight[1] / 700.0F * 0.9F;
				if (!(scale <= scaleY)) {
					scale = scaleY;
				}
				dialog.showFullAdDialog(dialog.webView, true, (int) (scale * 480.0 * 0.9F),
						(int) (scale * 700.0 * 0.9F));
			}
		} else if (dialog.customAdapter != null) {
			dialog.customAdapter.sendResult(false, null);
		}
	}

	/** Builds the ad's WebView and loads the HTML (UrlLoadRunnable). */
	final void urlLoad(String html) {
		initWebView(this, html);
	}

	/** The page's image has loaded: size the WebView and show it (ActionRunnable). */
	final void jump() {
		showWebViewAd(this);
	}

	/**
	 * 关闭当前展示的广告
	 */
	public void closeDialog() {
		// The WebView is destroyed only when a dialog exists, and the dialog is cleared only if it
		// was showing, so a built but unshown dialog survives this call.
		if (dialog != null) {
			if (getDialogIsOpened()) {
				dialog.cancel();
				// Clearing the field makes getDialogIsOpened false and showInterstitalAd a no-op
				// until a new dialog is built.
				dialog = null;
			}
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
		}
	}

	/**
	 * 得到广告是否展示
	 */
	public boolean getDialogIsOpened() {

		return dialog != null ? dialog.isShowing() : false;

	}

	/**
	 * 设置AdsMogoAdapter
	 */
	public void setAdsMogoAdapter(AdsMogoAdapter adsMogoAdapter){
		this.adsMogoAdapter = adsMogoAdapter;
	}
	
	/**
	 * 设置全屏广告是否加载完毕
	 * @param isLoadFinish true for loaded; false for loading
	 */
	public void setFullAdIsLoadFinish(boolean isLoadFinish){
		fullAdLoadFinished = isLoadFinish;
	}

	/**
	 * 展示指定的View(用于展示自定义广告)
	 * @param view 需要展示的view
	 * @param needClose 是否需要关闭按钮
	 */
	public void showFullAdDialog(View view, boolean needClose) {
		// Wraps the view's content with no padding or offset.
		showFullAdDialog(view, needClose, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	}

	/**
	 * 展示指定的View(用于展示自定义广告)
	 */
	public void showFullAdDialog(View view, boolean hasClose, int viewWidth,
                                 int viewHeight) {
		showFullAdDialog(view, hasClose, viewWidth, viewHeight, 0, 0);
	}

	/**
	 * 广告展示
	 */
	public void showFullAdDialog(View view, boolean hasClose, int viewWidth,
                                 int viewHeight, int padding, int offset) {
		if (view != null) {
			AdsMogoScreenCalc.getDensity(activity);
			// Replaces the dialog field on every call.
			dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			RelativeLayout layout = new RelativeLayout(activity);
			RelativeLayout adContainer = new RelativeLayout(activity);
			if (fullScreen) {
				// Negative padding lets the oversized view extend beyond the container by the
				// overflow halves, e.g. 136 above and below a 2272-tall view on a 2000-tall
				// screen.
				adContainer.setPadding(-padding, -offset, -padding, -offset);
			}
			adContainer.addView(view, new RelativeLayout.LayoutParams(
					viewWidth, viewHeight));
			FrameLayout adLayout_content_frame = new FrameLayout(activity);
			FrameLayout frameLayout = new FrameLayout(activity);
			if (!fullScreen) {
				// In windowed mode the 27 px margin leaves room for the border view, which is 12
				// larger than the ad in each dimension.
				frameLayout.setPadding(27, 27, 27, 27);
			}
			frameLayout.setBackgroundColor(Color.TRANSPARENT);
			FrameLayout.LayoutParams paramLayout = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramLayout.gravity = Gravity.CENTER;
			frameLayout.addView(adContainer, paramLayout);

			adLayout_content_frame.addView(frameLayout, paramLayout);
			if (!fullScreen) {
				BorderView borderView = new BorderView(this, activity, viewWidth,
						viewHeight);
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
						viewWidth + 12, viewHeight + 12);
				param.gravity = Gravity.CENTER;
				frameLayout.addView(borderView, param);
			}
			if (hasClose) {
				ImageButton closeButton = new ImageButton(activity);
				// The close image is decoded once per instance and reused by later calls.
				if (this.closeDrawable == null) {
					InputStream closeStream = getClass().getResourceAsStream(
							"/com/adsmogo/assets/adsmogo_fullad_close.png");
					// Falls back to the app's assets when the image is not on the classpath.
					if (closeStream == null) {
						closeStream = AdsMogoUtilTool.getAssetStream(activity, "adsmogo_fullad_close.png");
					}
					this.closeDrawable = new BitmapDrawable(closeStream);
					try {
						closeStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FrameLayout.LayoutParams param4button = new FrameLayout.LayoutParams(
						60, 60);
				param4button.gravity = Gravity.RIGHT | Gravity.TOP;
				closeButton.setBackgroundDrawable(closeDrawable);
				closeButton.setOnClickListener(new FullScreenClickListener(this));
				if (fullScreen)
					param4button.setMargins(0, 20, 20, 0);
				adLayout_content_frame.addView(closeButton, param4button);
			}
			RelativeLayout adLayout_content_relative = new RelativeLayout(
					activity);
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param2.addRule(RelativeLayout.CENTER_IN_PARENT);
			adLayout_content_relative.addView(adLayout_content_frame,
					param2);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(adLayout_content_relative, param);
			dialog.setContentView(layout);
			// With a custom adapter the dialog is only built here, marked loaded and left for
			// showInterstitalAd to display. notifyReady fires once. Otherwise it shows immediately
			// unless the activity is finishing.
			if(customAdapter != null){
				dialog.setOnCancelListener(new FullScreenCancelListener(this));
				fullAdLoadFinished = true;
				if(!customAdapter.isReadyed())
					customAdapter.notifyReady();
			}else{
				if(adsMogoAdapter != null)
					dialog.setOnCancelListener(new FullScreenCloseListener(this));
				if (activity != null && !activity.isFinishing())
					dialog.show();
			}
		}
	}
	/**
	 * 展示插屏广告
	 */
	public void showInterstitalAd() {
		// Nothing is shown once the activity is gone or finishing.
		if (activity == null || activity.isFinishing())
			return;
		// Until the ad is loaded (see setFullAdIsLoadFinish) this returns without showing.
		if (!fullAdLoadFinished)
			return;
		// After closeDialog has cleared the field, this does nothing.
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}
	/**
	 * 设置全屏图片大小
	 */
	public void showMogoFullAdDialog() {
		// Orientation is captured once here; rotating later does not swap the image.
		screenHorizontal = AdsMogoScreenCalc.getScreenIsHorizontal(activity);
		String imgPath = screenHorizontal ? landscapeUrl : portraitUrl;

		// The image fills the page at 100% width and height inside a link, and its onload and
		// onError attributes call back into Java. The URL is HTML-encoded so quotes cannot break
		// the attribute, and a null path is formatted as the text null.
		String htmlString = new StringBuilder(
				"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />")
				.append("<style type='text/css'>")
				.append("*{padding:0px;margin:0px;}")
				.append(" a:link{text-decoration:none;}")
				.append("</style>")
				.append(String
						.format("<a href='http://www.sample-ad.example'><img onError=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
								"100%", "100%", imgPath == null ? null : TextUtils.htmlEncode(imgPath))).toString();
		// Without a custom adapter the page is built but never loaded.
		if (customAdapter != null) {
			if (TextUtils.isEmpty(htmlString)) {
				L.e("Acme SDK", "html is null");
				customAdapter.sendResult(false, null);
				return;
			}
			try {
				if (customAdapter != null) {
					// If the reference yields null or the handler is missing, nothing is posted
					// and no result is sent.
					AdsMogoConfigInterface configInterface = customAdapter.adsMogoConfigInterfaceReference.get();
					if (configInterface != null) {
						Handler handler = configInterface.getHandler();
						if (handler != null) {
							// Posting moves WebView creation onto the handler's thread.
							handler.post(new UrlLoadRunnable(this, htmlString));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Object exposed to the page; its methods are the only route by which the HTML reports image
	 * load or failure.
	 */
	public static final class JavaScriptInterface {
		final ShowFullScreenDialog dialog;

		JavaScriptInterface(ShowFullScreenDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * JavaScript interface methods run off the UI thread, so this posts work to the handler
		 * instead of touching views directly.
		 */
		@JavascriptInterface
		public final void adsmogoImageOnload() {
			L.d("Acme SDK", "acme FUll adsmogoImageOnload");
			if (dialog.customAdapter != null) {
				AdsMogoConfigInterface configInterface = dialog.customAdapter.adsMogoConfigInterfaceReference.get();
				if (configInterface != null) {
					Handler handler = configInterface.getHandler();
					if (handler != null) {
						// Posts an ActionRunnable with code 2 to the handler.
						handler.post(new ActionRunnable(dialog, 2));
					}
				}
			}
		}

		@JavascriptInterface
		public final void adsmogoImageOnError() {
			L.e("Acme SDK", "image err");
			if (dialog.customAdapter != null) {
				// Failure is reported directly from the JavaScript thread, and no dialog is built.
				dialog.customAdapter.sendResult(false, null);
			}
		}
	}
}
