/*
 * XML banner adapter. handle checks for a live config interface and activity, prepares a
 * LocationHelper and an encoded user agent, and schedules MobFoxRequestRunnable at once. The
 * runnable, not shown here, uses parseResponse and then, when there is an ad, hands its HTML to
 * handle(String), which loads it into a new WebView. sendResult and notifyClick forward outcomes
 * and clicks to the base adapter.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.io.StringReader;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML banner network: MobFoxRequestRunnable asks for the ad (key JSON publisherId, requestURL),
 * parseResponse reads the reply <response type="textAd|noAd"><htmlString/><clickurl/><clicktype/>
 * </response> and the HTML reaches handle(String) on the container's thread.
 */
public class MobFoxBannerApiAdapter extends AdsMogoAdapter {
	/**
	 * Ten placeholders; the adjacent %s%s after v= are filled by two separate arguments.
	 */
	String requestUrlFormat = "http://mobfox.ads.example/request.php?s=%s&u=%s&i=%s&m=%s&adblock=%s&o=%s&v=%s%s&w=%s&h=%s";
	Activity activity;
	View adLayout;
	LocationHelper configData;
	String userAgent;
	MobFoxAdInfo adInfo;
	WebView webView;

	public MobFoxBannerApiAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		AdsMogoConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;
		activity = (Activity) configInterface.getActivityReference().get();
		if (activity == null)
			return;
		adLayout = (View) configInterface;
		configData = new LocationHelper(activity);
		// Shares LeadboltAdapter's encoder, so a user agent that cannot be encoded becomes "".
		userAgent = LeadboltAdapter.encodeParam(WebSettings.getDefaultUserAgent(activity));
		startTimer(8000);
		configInterface.getScheduler().schedule(new MobFoxRequestRunnable(this), 0L, TimeUnit.SECONDS);
	}

	/** The reply's ad, or null when it is no XML of that form. */
	static MobFoxAdInfo parseResponse(String xml) {
		try {
			// The root element is taken whatever its tag is. e.g. "<response type=\"noAd\"/>"
			// gives type "noAd" and three empty strings.
			Element response = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			return new MobFoxAdInfo(response.getAttribute("type"), text(response, "htmlString"), text(response, "clickurl"),
					text(response, "clicktype"));
		} catch (Exception e) {
			// Malformed or empty XML gives null, so callers must check for null before reading
			// fields.
			return null;
		}
	}

	/**
	 * getElementsByTagName searches all descendants, so the first match at any depth wins. e.g.
	 * "<clicktype> inapp </clicktype>" gives "inapp", and a missing element gives "".
	 */
	private static String text(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	final void handle(String html) {
		webView = new WebView(activity);
		webView.setWebViewClient(new MobFoxWebViewClient(this, (byte) 0));
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	final void sendResult(boolean isSuccess, ViewGroup view) {
		reportResult(isSuccess, view);
	}

	final void notifyClick() {
		onPageComplete();
	}
}
