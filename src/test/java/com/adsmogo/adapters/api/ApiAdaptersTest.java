package com.adsmogo.adapters.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.TestAds;
import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.controller.service.UpdateService;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.suizong.mobile.ads.lite.SZEventListener;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebSettings;

import server.StubServer;

/** Each network's adapter through the banner mediation against its stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiAdaptersTest {
	final TestAds.Events events = new TestAds.Events();
	Activity activity;
	AdsMogoLayout layout;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		AdsMogoAdapter.mogoAdapterList.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15) Mobile");
		shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
	}

	@After
	public void tearDown() {
		if (layout != null)
			layout.clearThread();
	}

	static String ration(int type, String name, String key) {
		return "{\"nid\":\"n" + type + "\",\"type\":" + type + ",\"name\":\"" + name + "\",\"key\":" + JSONObject.quote(key) + "}";
	}

	void mediate(String... rations) {
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(rations));
		layout = new AdsMogoLayout(activity, "app1");
		layout.setAdsMogoListener(events);
		activity.setContentView(layout);
	}

	/** The adapter's ad page once it is loading (the host WebView loads nothing itself). */
	WebView adPage(Class adapterClass) throws Exception {
		final AdsMogoAdapter[] adapter = new AdsMogoAdapter[1];
		assertTrue(TestAds.waitFor(() -> {
			synchronized (AdsMogoAdapter.mogoAdapterList) {
				for (AdsMogoAdapter a : AdsMogoAdapter.mogoAdapterList)
					if (adapterClass.isInstance(a) && adapterClass.getDeclaredField("webView").get(a) != null)
						adapter[0] = a;
			}
			return adapter[0] != null;
		}));
		return (WebView) adapterClass.getDeclaredField("webView").get(adapter[0]);
	}

	/** The page finishes loading: the ad is shown. */
	WebViewClient showPage(WebView webView, String name) throws Exception {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageFinished(webView, "about:blank");
		assertTrue(events.toString(), TestAds.waitFor(() -> events.contains("received " + name)));
		assertTrue(layout.getChildAt(0) == webView || layout.getChildAt(0) == webView.getParent());
		return client;
	}

	/** A tap went to AdsMogoWebView through the registry; its page loaded counts the click. */
	void assertClickCounted(String link) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdsMogoWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("link"));
		((AdsMogoAdapter) AdapterRegistry.getAdapters().remove(intent.getStringExtra("sendClickSingleton"))).onPageComplete();
		assertTrue(TestAds.waitFor(() -> requested("imp.ads.example", "")));
	}

	static boolean requested(String host, String query) {
		for (StubServer.Request r : StubServer.requests())
			if (r.host.startsWith(host) && String.valueOf(r.query).contains(query))
				return true;
		return false;
	}

	static boolean hit(String path) {
		return StubServer.requests().stream().anyMatch(r -> r.path.equals(path));
	}

	@Test
	public void caseeBannerShowsItsImageAndOpensItsPage() throws Exception {
		mediate(ration(25, "casee", "app9"));
		assertTrue(events.toString(), TestAds.waitFor(() -> events.contains("received casee")));
		assertTrue(requested("wap.casee.cn", "_m=getAd&appid=app9"));
		assertEquals(CXaXsXeXeSourceAdapter.caseeAd.getuLogoDrawable(),
				((android.widget.ImageView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getDrawable());
		TestAds.tap(layout.getChildAt(0));
		assertClickCounted("http://wap.casee.cn/landing");
		assertEquals("[request casee, received casee, click casee, real click]", events.toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void smaatoBannerSendsAnEncodedUserAgent() throws Exception {
		mediate(ration(35, "smaato", "{\"AdSpaceId\":\"s1\",\"PublisherId\":\"p1\"}"));
		WebViewClient client = showPage(adPage(SXmXaXaXtXoAdapter.class), "smaato");
		StubServer.Request request = StubServer.requests().stream().filter(r -> r.host.startsWith("smaato")).findFirst().get();
		String userAgent = android.webkit.WebSettings.getDefaultUserAgent(activity);
		assertTrue(request.query, request.query.contains("adspace=s1&pub=p1"));
		assertTrue(request.query, request.query.contains("device=" + java.net.URLEncoder.encode(userAgent, "UTF-8")));
		assertEquals(userAgent, request.headers.get("User-agent").get(0));
		client.shouldOverrideUrlLoading(null, "http://smaato.ads.example/landing");
		assertClickCounted("http://smaato.ads.example/landing");
	}

	@Test
	public void weiQianBannerFiresItsBeaconsAndOpensItsClickUrl() throws Exception {
		mediate(ration(47, "weiqian", "{\"AppID\":\"a1\",\"PublisherID\":\"p1\"}"));
		WebView webView = adPage(WXeXiXQXiXaXnAPIAdapter.class);
		WebViewClient client = showPage(webView, "weiqian");
		assertTrue(TestAds.waitFor(() -> requested("weiqian.ads.example", "pid=p1&aid=a1&") && hit("/view")));
		assertTrue(requested("weiqian.ads.example", "&ua=Mozilla%2F5.0+%28Linux%3B+Android+15%29+Mobile"));
		client.shouldOverrideUrlLoading(webView, "http://other/");
		assertClickCounted("http://weiqian.ads.example/landing");
		assertTrue(TestAds.waitFor(() -> hit("/click")));
	}

	@Test
	public void weiQianSecureClickUrlOpensInApp() throws Exception {
		StubServer.answer("weiqian.ads.example", "/api/ad", "{\"status\":\"ok\",\"ad\":{\"type\":\"image\",\"click_url\":\"https://weiqian.ads.example/landing\"}}");
		mediate(ration(47, "weiqian", "{\"AppID\":\"a\",\"PublisherID\":\"p\"}"));
		WebView webView = adPage(WXeXiXQXiXaXnAPIAdapter.class);
		showPage(webView, "weiqian").shouldOverrideUrlLoading(webView, "http://other/");
		assertClickCounted("https://weiqian.ads.example/landing");
	}

	/** No AdsMogoWebView and no app for the link: a tap opens nothing and counts nothing. */
	@Test
	public void tapsNothingCanOpenAreDropped() throws Exception {
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, AdsMogoWebView.class));
		StubServer.answer("mobfox.ads.example", "/request.php", "<response type='textAd'><htmlString>x</htmlString><clickurl>http://m/</clickurl><clicktype>browser</clicktype></response>");
		mediate(ration(48, "lmmob", "a"));
		showPage(adPage(LXmXMXoXbAPIAdapter.class), "lmmob").shouldOverrideUrlLoading(null, "http://lmmob.ads.example/landing");
		layout.clearThread();
		mediate(ration(39, "mobfox", "{\"publisherId\":\"p\",\"requestURL\":\"x\"}"));
		showPage(adPage(MobFoxBannerApiAdapter.class), "mobfox").shouldOverrideUrlLoading(null, "http://m/");
		assertEquals("[request lmmob, received lmmob, request mobfox, received mobfox]", events.toString());
	}

	@Test
	public void leadboltBannerShowsItsHtml() throws Exception {
		mediate(ration(36, "leadbolt", "{\"section_id\":\"s7\",\"secret_key\":\"k7\"}"));
		WebViewClient client = showPage(adPage(LeadboltAdapter.class), "leadbolt");
		assertTrue(requested("leadbolt.ads.example", "section_id=s7&secret=k7"));
		client.shouldOverrideUrlLoading(null, "http://leadbolt.ads.example/landing");
		assertClickCounted("http://leadbolt.ads.example/landing");
	}

	@Test
	public void lmMobBannerMakesAnImageLink() throws Exception {
		mediate(ration(48, "lmmob", "aid5"));
		WebView webView = adPage(LXmXMXoXbAPIAdapter.class);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<img width='320' height='50' src='http://lmmob.ads.example/ad.png'>"));
		WebViewClient client = showPage(webView, "lmmob");
		client.shouldOverrideUrlLoading(webView, "http://lmmob.ads.example/landing");
		assertClickCounted("http://lmmob.ads.example/landing");
	}

	@Test
	public void mobFoxBannerOpensItsClickUrlInApp() throws Exception {
		mediate(ration(39, "mobfox", "{\"publisherId\":\"pub3\",\"requestURL\":\"x\"}"));
		WebViewClient client = showPage(adPage(MobFoxBannerApiAdapter.class), "mobfox");
		assertTrue(requested("mobfox.ads.example", "s=pub3&"));
		client.shouldOverrideUrlLoading(null, "http://any/");
		assertClickCounted("http://mobfox.ads.example/landing");
	}

	@Test
	public void mojivaBannerShowsItsHtml() throws Exception {
		mediate(ration(40, "mojiva", "zone4"));
		WebViewClient client = showPage(adPage(MojivaAdapter.class), "mojiva");
		assertTrue(requested("mojiva.ads.example", "zone=zone4"));
		client.shouldOverrideUrlLoading(null, "http://mojiva.ads.example/landing");
		assertClickCounted("http://mojiva.ads.example/landing");
	}

	@Test
	public void richMediaAdRunsItsActions() throws Exception {
		mediate(ration(46, "sz", "key1"));
		WebView webView = adPage(SXuXiXzXoXnXgAPIAdapter.class);
		showPage(webView, "sz");
		assertTrue(TestAds.waitFor(() -> requested("sz.ads.example", "sid=s1&adid=a1")));
		SZEventListener.Bridge bridge = (SZEventListener.Bridge) shadowOf(webView).getJavascriptInterface("SZSDK");

		bridge.action("makeCall", "10086", null, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:10086", call.getAction() + " " + call.getData());
		assertTrue(TestAds.waitFor(() -> requested("imp.ads.example", "")));

		bridge.action("downloadApp", "http://sz.ads.example/app.apk", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://sz.ads.example/app.apk 3", download.getStringExtra("mogo_link") + " " + download.getStringExtra("aduuValidaction"));

		SXuXiXzXoXnXgAPIAdapter adapter = (SXuXiXzXoXnXgAPIAdapter) AdsMogoAdapter.mogoAdapterList.get(0);
		adapter.adController = (AdsMogoConfigInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { AdsMogoConfigInterface.class }, (proxy, method, args) -> method.getName().equals("getDownloadIsShowDialog"));
		bridge.action("downloadApp", "http://sz.ads.example/app2.apk", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		download = shadowOf(activity).getNextStartedService();
		assertTrue(download.getBooleanExtra("isAduu", false) && download.getStringExtra("mogo_link").endsWith("app2.apk"));

		bridge.action("openInnerBrowser", "http://sz.ads.example/landing", null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertClickCounted("http://sz.ads.example/landing");
	}

	@Test
	public void s2sWalksItsNetworksUntilOneLoads() throws Exception {
		mediate(ration(45, "s2s", "k2"));
		WebView webView = adPage(AdsMogoS2sAdapter.class);
		assertEquals("http://s2s.ads.example/net1", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onReceivedError(webView, new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse("http://s2s.ads.example/net1");
			}
			public boolean isForMainFrame() {
				return true;
			}
			public boolean isRedirect() {
				return false;
			}
			public boolean hasGesture() {
				return false;
			}
			public String getMethod() {
				return "GET";
			}
			public Map<String, String> getRequestHeaders() {
				return null;
			}
		}, null);
		assertEquals("http://s2s.ads.example/net2", shadowOf(webView).getLastLoadedUrl());
		showPage(webView, "s2s");
		assertTrue(TestAds.waitFor(() -> hit("/imp")));
		client.shouldOverrideUrlLoading(webView, "http://s2s.ads.example/landing");
		assertClickCounted("http://s2s.ads.example/landing");
		assertTrue(TestAds.waitFor(() -> hit("/clk")));
	}

	@Test
	public void s2sOwnAdTouchShowsTheOverlayWhoseCloseIsReported() throws Exception {
		StubServer.answer("s2s.ads.example", "/s2s", "<ad sid='s' adid='a'><html>&lt;a href='x'&gt;own&lt;/a&gt;</html></ad>");
		mediate(ration(45, "s2s", "k"));
		WebView webView = adPage(AdsMogoS2sAdapter.class);
		assertEquals("<a href='x'>own</a>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
		showPage(webView, "s2s");
		AdsMogoS2sAdapter adapter = (AdsMogoS2sAdapter) AdsMogoAdapter.mogoAdapterList.get(0);
		webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.VISIBLE, adapter.overlayView.getVisibility());
		assertEquals(View.GONE, layout.getChildAt(1).getVisibility()); // the banner's close control gives way
		adapter.overlayView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, adapter.overlayView.getVisibility());
		assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
		assertEquals("/1?", adapter.getRation().cc);
		assertTrue(TestAds.waitFor(() -> requested("imp.ads.example", "")));
	}

	@Test
	public void theNetworksAdImagesLoad() throws Exception {
		for (String host : new String[] { "weiqian", "leadbolt", "lmmob", "mojiva" })
			assertNotNull(host, BitmapFactory.decodeStream(new URL("http://" + host + ".ads.example/ad.png").openStream()));
	}

	/** Every network's refusal in the form its helper reads fails over to the next one. */
	@Test
	public void eachNetworkRefusalFailsOver() throws Exception {
		StubServer.answer("wap.casee.cn", "/mo/Mogo.ad", "ad is null");
		StubServer.answer("smaato.ads.example", "/oapi/reqAd.jsp", "<a href='x'>no sponsor</a>");
		StubServer.answer("weiqian.ads.example", "/api/ad", "{\"status\":\"fail\",\"message\":\"no ad\"}");
		StubServer.answer("leadbolt.ads.example", "/ad", null);
		StubServer.answer("lmmob.ads.example", "/ad", null);
		StubServer.answer("mobfox.ads.example", "/request.php", "<response type=\"noAd\"/>");
		StubServer.answer("mojiva.ads.example", "/ad", "");
		StubServer.answer("s2s.ads.example", "/s2s", "no xml");
		StubServer.answer("sz.ads.example", "/ad", "{\"status\":\"1\"}");
		mediate(ration(25, "casee", "a"), ration(35, "smaato", "{\"AdSpaceId\":\"s\",\"PublisherId\":\"p\"}"),
				ration(47, "weiqian", "{\"AppID\":\"a\",\"PublisherID\":\"p\"}"),
				ration(36, "leadbolt", "{\"section_id\":\"s\",\"secret_key\":\"k\"}"), ration(48, "lmmob", "a"),
				ration(39, "mobfox", "{\"publisherId\":\"p\",\"requestURL\":\"x\"}"), ration(40, "mojiva", "z"),
				ration(45, "s2s", "k"), ration(46, "sz", "k"));
		assertTrue(events.toString(), TestAds.waitFor(() -> events.contains("failed")));
		assertEquals("[request casee, request smaato, request weiqian, request leadbolt, request lmmob, request mobfox, "
				+ "request mojiva, request s2s, request sz, failed]", events.toString());
	}
}
