/*
 * handle captures the container and activity, starts a 15 s timer and schedules S2sRequestTask.
 * getRequestUrl, requestHtml and parseS2sXml build the request URL, fetch it and read the XML
 * reply. showNextNetwork builds one WebView layout on first use and walks the networks with
 * networkIndex: a main-frame error moves on, and a finished page reports success. Taps in the page
 * go to openLink, and click() and startTwoWayAnimation swap the overlay with the container's close
 * button. Every result passes through reportResult, so only the first reaches the core.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.S2sEntity;
import com.adsmogo.util.GetUserInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Server-to-server network: S2sRequestTask asks the mediation's server for the ad of the ration
 * and reads the XML reply <ad sid adid><html/><imp/>*<clk/>*<network/>*</ad> into S2sEntity.
 * S2sNetworkTask shows the networks' ad pages one after the other until one loads, or the
 * reply's own HTML when it names no network. A touch on the ad shows an overlay whose close
 * button is reported.
 */
public class AdsMogoS2sAdapter extends AdsMogoAdapter {
	/**
	 * getRequestUrl fills the four %s slots in order: app id, ration nid, ration key and device
	 * IMEI.
	 */
	static String requestUrlFormat = "http://s2s.ads.example/s2s?appid=%s&nid=%s&key=%s&imei=%s";
	AdsMogoConfigInterface adContainer;
	Activity activity;
	View adapterParent;
	S2sEntity s2sEntity;
	/**
	 * Index of the next network to try. It also counts the fallback HTML attempt, so once it
	 * passes the list size everything has been tried.
	 */
	int networkIndex;
	RelativeLayout adView;
	WebView webView;
	View overlayView;
	/**
	 * The same ration as getRation(), copied in handle.
	 */
	Ration reportData;
	float touchX;
	float touchY;
	/**
	 * click() shows the overlay only while this is true and clears it after one use.
	 */
	boolean showOverlay;

	public AdsMogoS2sAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		adContainer = adsMogoConfigInterfaceReference.get();
		// Both references are weak. If either is gone the request is dropped and the timer never
		// starts.
		if (adContainer == null)
			return;
		activity = (Activity) adContainer.getActivityReference().get();
		if (activity == null)
			return;
		adapterParent = (View) adContainer;
		reportData = getRation();
		// 15 s here instead of the base class's 30 s default.
		startTimer(15000);
		// Zero delay, so the task starts as soon as the scheduler allows.
		adContainer.getScheduler().schedule(new S2sRequestTask(this, (byte) 0), 0L, TimeUnit.SECONDS);
	}

	final String getRequestUrl() {
		return String.format(requestUrlFormat, adContainer.getAdsMogoConfigCenter().getAppid(), getRation().nid,
				getRation().key, GetUserInfo.getImei(activity));
	}

	final String requestHtml(String url) {
		return new AdsMogoNetWorkHelper(5000).getContentByGetType(url);
	}

	final S2sEntity parseS2sXml(String xml) throws Exception {
		// Throws on malformed XML, so callers must handle the exception.
		Element ad = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		S2sEntity entity = new S2sEntity();
		entity.setSid(ad.getAttribute("sid"));
		entity.setAdid(ad.getAttribute("adid"));
		ArrayList html = texts(ad, "html");
		// Only the first html element counts. None gives an empty string, which handleNoNetworks
		// treats as no ad.
		entity.setAd_html(html.isEmpty() ? "" : (String) html.get(0));
		entity.setImp_url(texts(ad, "imp"));
		entity.setClk_url(texts(ad, "clk"));
		entity.setNetworks(texts(ad, "network"));
		return entity;
	}

	private static ArrayList texts(Element parent, String name) {
		ArrayList list = new ArrayList();
		NodeList nodes = parent.getElementsByTagName(name);
		// getElementsByTagName searches all descendants, not only direct children, and each text
		// is trimmed.
		for (int i = 0; i < nodes.getLength(); i++)
			list.add(nodes.item(i).getTextContent().trim());
		return list;
	}

	/** A reply without networks: its own HTML is the ad, if it has one. */
	final void handleNoNetworks() {
		// The handler is null while the container view is not attached to a window, so no ad can
		// be shown then.
		if (TextUtils.isEmpty(s2sEntity.getAd_html()) || adapterParent.getHandler() == null)
			notifyResult(false, null);
		else
			adapterParent.getHandler().post(new S2sNetworkTask(this));
	}

	/** Shows the next network's page, or the reply's HTML; none left fails the request. */
	final void showNextNetwork() {
		// The WebView and its layout are built once per adapter and reused for every network
		// tried.
		if (webView == null) {
			adView = new RelativeLayout(activity);
			webView = new WebView(activity);
			webView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					// Impression trackers fire only while a result is still pending. notifyResult
					// then reports success, or nothing if a result was already reported.
					if (adsMogoCoreListener != null)
						new LoadUrlThread(AdsMogoS2sAdapter.this, s2sEntity.getImp_url()).start();
					notifyResult(true, adView);
				}

				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					// Only main-frame errors move on; a failed sub-resource such as an image does
					// not. This overload exists from API 23.
					if (adsMogoCoreListener != null && request.isForMainFrame())
						showNextNetwork();
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every navigation the page starts is taken as a click and kept out of the
					// WebView.
					openLink(url);
					return true;
				}
			});
			webView.setOnTouchListener(new S2sTouchToggleListener(this));
			adView.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			Button closeButton = new Button(activity);
			closeButton.setText("X");
			closeButton.setOnTouchListener(new S2sCloseButtonTouchListener(this));
			// Hidden until click() reveals it.
			closeButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			adView.addView(closeButton, closeParams);
			// The close button is the overlay that click() shows and startTwoWayAnimation fades.
			overlayView = closeButton;
		}
		ArrayList networks = s2sEntity.getNetworks();
		// With two networks, the first two calls load network 0 and then 1; the third finds index
		// 2, tests 2 == 0 as false and fails. With no networks, the first call loads the reply's
		// HTML and the next one fails.
		if (networks != null && networkIndex < networks.size())
			webView.loadUrl((String) networks.get(networkIndex++));
		else if (networkIndex++ == 0)
			webView.loadDataWithBaseURL(null, s2sEntity.getAd_html(), "text/html", "UTF-8", null);
		else
			notifyResult(false, adView);
	}

	/** A tap on the ad: its click trackers fire and the link opens in AdsMogoWebView. */
	final void openLink(String url) {
		// Click trackers fire on every tap, before the page opens.
		new LoadUrlThread(this, s2sEntity.getClk_url()).start();
		String key = toString();
		// The key put in AdapterRegistry is the same string passed as sendClickSingleton.
		AdapterRegistry.getAdapters().put(key, this);
		Bundle extras = new Bundle();
		extras.putString("link", url);
		extras.putString("sendClickSingleton", key);
		activity.startActivity(new Intent(activity, AdsMogoWebView.class).putExtras(extras));
	}

	/** Fades the overlay out; its end hides it and gives the container's close button back. */
	final void startTwoWayAnimation(int fromX, int fromY) {
		// Fades from fully opaque to transparent over 300 ms.
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(300);
		animation.setAnimationListener(new S2sAnimationEndListener(this));
		overlayView.startAnimation(animation);
	}

	final void sendReport(Ration ration) {
		AdsMogoCore core = adsMogoCoreReference.get();
		if (core != null)
			core.countClick(ration);
	}

	final void notifyResult(boolean isSuccess, ViewGroup view) {
		// Every result passes through reportResult, so the first one wins and the timer stops.
		reportResult(isSuccess, view);
	}

	static void access$2900(AdsMogoS2sAdapter adapter) {
		// Fails the request and hands over adView, which is still null if showNextNetwork never
		// ran.
		adapter.notifyResult(false, adapter.adView);
	}

	/** A tap on the ad shows the overlay the touch asked for, in place of the container's close button. */
	@Override
	public Ration click() {
		if (showOverlay && overlayView != null) {
			// Cleared first so a second tap does not repeat the swap.
			showOverlay = false;
			overlayView.setVisibility(View.VISIBLE);
			adContainer.setCloseButtonVisibility(View.GONE);
		}
		// Returning null leaves the click count for later.
		return null;
	}

	@Override
	public void requestTimeOut() {
		// Replaces the base timeout. S2sTimeoutRunnable runs right here on the calling thread,
		// which is the container's handler thread or the Timer thread.
		new S2sTimeoutRunnable(this, (byte) 0).run();
	}
}
