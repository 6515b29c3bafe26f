/*
 * An Activity that opens an ad link in a WebView with a bottom toolbar of image buttons: back,
 * forward, refresh/pause, share and close. onCreate builds the layout and reads the "link" and
 * "sendClickSingleton" extras. It then either hands tel: or market: links to other apps and
 * finishes, or loads the link in the WebView. The package-visible methods are the entry points for
 * the toolbar listeners, clients and timer task registered here. The singleton key names an
 * adapter in AdapterRegistry; notifyPageComplete removes it and calls onPageComplete at most once,
 * while onDestroy removes it without notifying.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;

public class AdsMogoWebView extends Activity {

    /**
     * Set to true by showPauseButton and back to false by updateNavigationButtons, so it tracks
     * whether the refresh button currently shows the pause image.
     */
    boolean paused = false;

    /**
     * Holds the single timer that runs the HideToolbarTask scheduled in onCreate; cancelTimer
     * stops it and sets it to null.
     */
    private Timer timer;
    /**
     * Key into AdapterRegistry's adapter map, taken from the sendClickSingleton extra. When it is
     * empty or null, all registry handling is skipped.
     */
    private String singletonKey;
    /**
     * Guards notifyPageComplete so the registered adapter is notified at most once for this
     * activity.
     */
    private boolean pageCompleted = false;

    final int handleSpecialUrl(String url) {
	int result = -1;
	if (url.indexOf("tel:") >= 0) {
	    // A failed dialer launch is only logged; result is still 0, so onCreate finishes the
	    // activity anyway.
	    try {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));

	    } catch (Exception e) {
		L.w("AdsMOGO SDK", "open tel err:" + e);
	    }
	    result = 0;
	} else if (url.contains("market://")) {
	    Uri uri = Uri.parse(url);
    	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	    PackageManager pManager= getPackageManager();
            // Checks that some activity can handle the market intent before starting it, since
            // startActivity with no match throws ActivityNotFoundException; with no match, only a
            // toast is shown.
            List<ResolveInfo> activities = pManager.queryIntentActivities(intent,0);
            if(activities.size()>0){
            	startActivity(intent);
            }else{
            	Toast.makeText(this, "无可用市场", 200).show();
            }
	    // Counted as handled whether or not a market app exists, so the WebView never loads market
	    // links.
	    result = 0;
	}
	return result;
    }
    
    /**
     * These buttons are swapped between images, ids and touch listeners as pages load.
     * refreshButton switches its id between 6 (pause image) and 3 (refresh image).
     */
    ImageView backButton;
    ImageView nextButton;
    ImageView refreshButton;
    /**
     * Loaded once in addToolbarButtons; barBackground is set as the background of every toolbar
     * button.
     */
    BitmapDrawable barBackground;
    BitmapDrawable barPressedBackground;

    /**
     * Cancels the timer and sets it to null, so repeated calls, such as the later one in
     * onDestroy, do nothing.
     */
    private void cancelTimer() {
	if (timer != null) {
	    timer.cancel();
	    timer = null;
	}
    }
    /**
     * Loads each image from the class path under /com/adsmogo/assets, falling back to the app's
     * assets via AdsMogoUtilTool. It then adds five buttons in the order back, next, refresh,
     * share, close. An IOException while closing a stream skips everything after it, so no buttons
     * are added.
     */
    private void addToolbarButtons(LinearLayout toolbarLayout, LinearLayout.LayoutParams buttonLayout) {
	    InputStream stream;
		try {
			stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_bgimg.png");
			if (stream == null){
				stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_bgimg.png");
			}
			barBackground = new BitmapDrawable(stream);
			stream.close();
			stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_bgimg_prs.png");
			if (stream == null){
				stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_bgimg_prs.png");
			}
			barPressedBackground = new BitmapDrawable(stream);
			stream.close();
			
			stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_back_grey.png");
			if (stream == null){
				stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_back_grey.png");
			}
			BitmapDrawable backGrey = new BitmapDrawable(stream);
			stream.close();
			stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_next_grey.png");
			if (stream == null){
				stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_next_grey.png");
			}
			BitmapDrawable nextGrey = new BitmapDrawable(stream);
			stream.close();
			stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_pause.png");
			if (stream == null){
				stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_pause.png");
			}
			BitmapDrawable refresh = new BitmapDrawable(stream);
			stream.close();
			stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_share.png");
			if (stream == null){
				stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_share.png");
			}
			BitmapDrawable share = new BitmapDrawable(stream);
			stream.close();
			stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_close.png");
			if (stream == null){
				stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_close.png");
			}
			BitmapDrawable close = new BitmapDrawable(stream);
			stream.close();
		    // Ids 1, 2, 6, 4 and 5 tell back, next, refresh, share and close apart. Back and next
		    // start grey with no touch listener, so they ignore touches until
		    // updateNavigationButtons runs.
		    backButton = new ImageView(this);
		    backButton.setId(1);
		    backButton.setImageDrawable(backGrey);
		    backButton.setBackgroundDrawable(barBackground);
		    backButton.setPadding(0, 12, 0, 12);
		
		    nextButton = new ImageView(this);
		    nextButton.setId(2);
		    nextButton.setBackgroundDrawable(barBackground);
		    nextButton.setImageDrawable(nextGrey);
		    nextButton.setPadding(0, 12, 0, 12);
		
		    // Refresh starts with the pause image, id 6 and no touch listener; showPauseButton and
		    // updateNavigationButtons attach its listener later.
		    refreshButton = new ImageView(this);
		    refreshButton.setId(6);
		    refreshButton.setImageDrawable(refresh);
		    refreshButton.setBackgroundDrawable(barBackground);
		    refreshButton.setPadding(0, 12, 0, 12);
		
		    ImageView shareButton = new ImageView(this);
		    shareButton.setId(4);
		    shareButton.setImageDrawable(share);
		    shareButton.setBackgroundDrawable(barBackground);
		    shareButton.setOnTouchListener(new ToolbarTouchListener(this));
		    shareButton.setPadding(0, 12, 0, 12);
		
		    ImageView closeButton = new ImageView(this);
		    closeButton.setId(5);
		    closeButton.setImageDrawable(close);
		    closeButton.setBackgroundDrawable(barBackground);
		    closeButton.setOnTouchListener(new ToolbarTouchListener(this));
		    closeButton.setPadding(0, 12, 0, 12);
		
		    // All buttons share one params object with weight 1, so they split the toolbar width
		    // equally.
		    toolbarLayout.addView(backButton, buttonLayout);
		    toolbarLayout.addView(nextButton, buttonLayout);
		    toolbarLayout.addView(refreshButton, buttonLayout);
		    toolbarLayout.addView(shareButton, buttonLayout);
		    toolbarLayout.addView(closeButton, buttonLayout);
	} catch (IOException e) {
		e.printStackTrace();
	}
    }

    /**
     * Placed over the top edge of the web layout, but set to GONE in onCreate.
     */
    AdsMogoAdView infoBar;

    WebView webView;

    /**
     * The URL from the link extra; onCreate loads it and shareLink sends it.
     */
    String link;

    /**
     * Stops the timer on every call. Only the first call with a non-empty key removes that adapter
     * from AdapterRegistry and calls its onPageComplete, so onDestroy later finds nothing to
     * remove.
     */
    final void notifyPageComplete() {
	cancelTimer();
	if (pageCompleted == false) {
		pageCompleted = true;
		if(!TextUtils.isEmpty(singletonKey)){
			AdapterRegistry.getInstance();
		    if(AdapterRegistry.getAdapters().containsKey(singletonKey)){
		    	AdsMogoAdapter preAdapter = (AdsMogoAdapter) AdapterRegistry.getAdapters().remove(singletonKey);
		    	preAdapter.onPageComplete();
		    }
		}
	}
    }

    // 分享当前链接
    final void shareLink() {
	// Shares the link as plain text through a system chooser with an empty subject;
	// FLAG_ACTIVITY_NEW_TASK starts it in a new task.
	Intent intent = new Intent(Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_SUBJECT, "");
	intent.putExtra(Intent.EXTRA_TEXT, link);
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(Intent.createChooser(intent, "选择分享方式"));
    }

    // 页面加载结束：刷新前进/后退按钮状态，并显示刷新按钮
    final void updateNavigationButtons() {
	// Reloads both arrow images on every call. A direction the WebView can move in gets the
	// coloured image and a ToolbarTouchListener; otherwise it gets the grey image and its listener
	// is removed, so a disabled arrow ignores touches.
	try {
	    paused = false;
	    if (webView.canGoBack()) {
		InputStream stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_back.png");
		if (stream == null) {
		    stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_back.png");
		}
		backButton.setImageDrawable(new BitmapDrawable(stream));
		stream.close();
		backButton.setOnTouchListener(new ToolbarTouchListener(this));
	    } else {
		InputStream stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_back_grey.png");
		if (stream == null) {
		    stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_back_grey.png");
		}
		backButton.setImageDrawable(new BitmapDrawable(stream));
		stream.close();
		backButton.setOnTouchListener(null);
	    }
	    if (webView.canGoForward()) {
		InputStream stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_next.png");
		if (stream == null) {
		    stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_next.png");
		}
		nextButton.setImageDrawable(new BitmapDrawable(stream));
		stream.close();
		nextButton.setOnTouchListener(new ToolbarTouchListener(this));
	    } else {
		InputStream stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_next_grey.png");
		if (stream == null) {
		    stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_next_grey.png");
		}
		nextButton.setImageDrawable(new BitmapDrawable(stream));
		stream.close();
		nextButton.setOnTouchListener(null);
	    }
	    InputStream stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_refresh.png");
	    if (stream == null) {
		stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_refresh.png");
	    }
	    refreshButton.setImageDrawable(new BitmapDrawable(stream));
	    stream.close();
	    // Id 3 marks refresh mode and showPauseButton sets it back to 6, so the id always matches
	    // the image shown.
	    refreshButton.setId(3);
	    refreshButton.setOnTouchListener(new ToolbarTouchListener(this));
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    // 页面加载中：显示暂停按钮
    final void showPauseButton() {
	// A failed stream close is only printed; by then the pause image is already set, and the id
	// and listener are still applied.
	paused = true;
	InputStream stream = this.getClass().getResourceAsStream("/com/adsmogo/assets/webview_bar_pause.png");
	if (stream == null) {
	    stream = AdsMogoUtilTool.getAssetStream(this, "webview_bar_pause.png");
	}
	refreshButton.setImageDrawable(new BitmapDrawable(stream));
	try {
	    stream.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	refreshButton.setId(6);
	refreshButton.setOnTouchListener(new ToolbarTouchListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	// Toolbar height 43 and info bar height 10 are converted with the screen density; the int
	// casts below drop any fraction.
	double density = AdsMogoScreenCalc.getDensity(this);
	double toolbarHeightD = AdsMogoScreenCalc.convertToScreenPixels(43, density);
	double infoBarHeightD = AdsMogoScreenCalc.convertToScreenPixels(10, density);
	
	FrameLayout root = new FrameLayout(this);

	FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	FrameLayout.LayoutParams infoBarDimensions = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)infoBarHeightD);

	infoBar = new AdsMogoAdView(this);
	infoBar.setVisibility(View.GONE);

	RelativeLayout layout = new RelativeLayout(this);

	RelativeLayout.LayoutParams webDimensions = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	// 51 is the toolbar's id set below, so the WebView ends above the bottom-aligned toolbar
	// instead of running under it.
	webDimensions.addRule(RelativeLayout.ABOVE, 51);

	RelativeLayout.LayoutParams toolbarDimensions = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)toolbarHeightD);
	toolbarDimensions.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

	webView = new WebView(this);
	webView.setVerticalScrollBarEnabled(false);

	LinearLayout toolbarLayout = new LinearLayout(this);
	toolbarLayout.setId(51);
	toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
	// WRAP_CONTENT width with weight 1 gives each button an equal share of the toolbar's spare
	// width.
	LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)toolbarHeightD, 1f);
	buttonLayout.gravity = Gravity.CENTER_VERTICAL;
	addToolbarButtons(toolbarLayout, buttonLayout);

	layout.addView(toolbarLayout, toolbarDimensions);
	layout.addView(webView, webDimensions);

	// The FrameLayout draws the info bar on top of the web layout's top edge.
	root.addView(layout, fill);
	root.addView(infoBar, infoBarDimensions);

	addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

	// The client is attached before any URL is loaded, so it sees the first page load.
	webView.setWebViewClient(new ToolbarWebViewClient(this));

	// The starting intent must carry extras that include link; getExtras returns null when the
	// intent has no extras.
	Bundle bundle = this.getIntent().getExtras();

	link = bundle.getString("link");
	singletonKey = bundle.getString("sendClickSingleton");
	// With a registry key, a HideToolbarTask runs 2000 ms later on the timer's background thread;
	// the earlier cancel keeps at most one timer alive.
	if(!TextUtils.isEmpty(singletonKey)){
	    if (timer != null) {
		timer.cancel();
		timer = null;
	    }
	    timer = new Timer();
	    timer.schedule(new HideToolbarTask(this), 2000);
	}
	// Special links never load here: the adapter is notified as complete and the activity finishes
	// at once.
	int handleResult = this.handleSpecialUrl(link);
	if (handleResult == -1) {
	    webView.setDownloadListener(new ToolbarDownloadListener(this));
	    webView.setWebChromeClient(new ToolbarChromeClient(this));

	    // A wide viewport plus an initial scale of 25 percent opens the page zoomed out; zoom and
	    // the built-in zoom controls are enabled.
	    WebSettings settings = webView.getSettings();
	    settings.setUseWideViewPort(true);

	    settings.setJavaScriptEnabled(true);

	    settings.setPluginsEnabled(true);

	    settings.setSupportZoom(true);

	    settings.setBuiltInZoomControls(true);

	    webView.setInitialScale(25);

	    webView.loadUrl(link);
	} else {
	    this.notifyPageComplete();
	    this.finish();
	}
    }

    @Override
    protected void onDestroy() {
	// Stops the timer and tears down the WebView. If notifyPageComplete never ran, it drops the
	// registry entry so the adapter is released without being notified.
	cancelTimer();
	if (webView != null) {
	    webView.stopLoading();
	    webView.destroy();
	    webView = null;
	}
	if(!TextUtils.isEmpty(singletonKey)){
		AdapterRegistry.getInstance();
	    if(AdapterRegistry.getAdapters().containsKey(singletonKey)){
	    	AdapterRegistry.getAdapters().remove(singletonKey);
	    }
	}
	super.onDestroy();
    }


    
    @Override
    protected void onPause() {
    	super.onPause();
    }
}
