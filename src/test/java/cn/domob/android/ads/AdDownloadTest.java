package cn.domob.android.ads;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.adsmogo.TestAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {

	Activity activity;
	final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void clickOnABannerDownloadsItsFile() throws Exception {
		DomobAdView view = new DomobAdView(activity, "pub-download", "place-3", "320x50");
		DomobAdViewTest.Listener listener = new DomobAdViewTest.Listener();
		view.setAdListener(listener);
		view.requestAd();
		assertTrue(TestAds.waitFor(() -> listener.returned != null));
		((TextView) view.getChildAt(0)).performClick();
		assertEquals("开始下载 。。。", ShadowToast.getTextOfLatestToast());
		final File file = new File(activity.getCacheDir(), "app.apk");
		assertTrue(TestAds.waitFor(() -> file.length() > 0));
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/api.adservice.example/app.apk").toPath())),
				new String(Files.readAllBytes(file.toPath())));
	}

	DownloadListener recorder() {
		return new DownloadListener() {
			public void onDownloadReady(AdDownload ad) {
				events.add("ready");
			}

			public void onDownloadFailed(AdDownload ad) {
				events.add("failed");
			}

			public void onDownloadStart(AdDownload ad) {
				events.add("start");
			}

			public void onDownloadPause(AdDownload ad) {
			}

			public void onDownloadSuccess(AdDownload ad) {
				events.add("success");
			}

			public void onDownloadResume(AdDownload ad) {
			}

			public void onDownloadFinish(AdDownload ad) {
				events.add("finish");
			}
		};
	}

	@Test
	public void downloadReportsSuccessOrFailure() throws Exception {
		AdDownload ok = new AdDownload(activity, "http://api.adservice.example/app.apk");
		ok.listener = recorder();
		ok.start();
		assertTrue(TestAds.waitFor(() -> events.contains("finish")));
		assertEquals("[start, success, ready, finish]", events.toString());

		events.clear();
		AdDownload missing = new AdDownload(activity, "http://api.adservice.example/missing.apk");
		missing.listener = recorder();
		missing.start();
		assertTrue(TestAds.waitFor(() -> events.contains("finish")));
		assertEquals("[start, failed, ready, finish]", events.toString());
		assertTrue(!new File(activity.getCacheDir(), "missing.apk").exists());
	}
}
