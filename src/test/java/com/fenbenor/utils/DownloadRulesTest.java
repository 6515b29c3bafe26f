package com.fenbenor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.ui.DownloadJobTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download resume and record rules, and the choice of a download policy. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

	private static final String HOST = "api.music.example";
	private final List<Integer> replies = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			replies.add(msg.what);
		}
	};

	private TempInfo saved(String musicID, String name, String url) {
		TempInfo info = new TempInfo();
		info.handler = handler;
		info.musicID = musicID;
		info.musicName = name;
		info.singerName = "歌手甲";
		info.url = url;
		return info;
	}

	private static File record(String musicID) {
		return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/shared_prefs/" + musicID + "012530.xml");
	}

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.start();
		Cons.downloadingList.clear();
	}

	/** A saved link resumed from a server that ignores the Range gets a full 200: it starts again from zero and charges nothing; then 202, 800 and 201. */
	@Test
	public void savedLinkAnsweredInFullThenTheStops() throws Exception {
		DownloadJobTest.unfinished("600001", "歌A", 1000);
		String whole = "whole song ".repeat(100);
		StubServer.answer(HOST, "/dl/600001.mp3", whole);
		new MusicDownLoadThread(saved("600001", "歌A", "http://api.music.example/dl/600001.mp3")).run();
		ShadowLooper.idleMainLooper();
		assertEquals("bytes=1000-3000", DownloadJobTest.lastRange());
		File mp3 = new File(Cons.LOACL_MUSIC_PATH + "歌A-歌手甲.mp3");
		assertEquals(whole, new String(Files.readAllBytes(mp3.toPath()), "UTF-8"));
		assertTrue(FenbeNorInterface.getSpend().isEmpty());
		assertFalse(record("600001").exists());
		assertEquals(302, (int) replies.get(replies.size() - 1));

		replies.clear();
		new MusicDownLoadThread(saved("600001", "歌A", "http://api.music.example/dl/song.mp3")).run();
		Cons.downloadingList.add("6000020");
		new MusicDownLoadThread(saved("600002", "歌B", "http://api.music.example/dl/song.mp3")).run();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FenbeNorInterface.init(FenbeNorInterface.getInstance().getAppInstance());
		new MusicDownLoadThread(saved("600003", "歌C", "http://api.music.example/dl/song.mp3")).run();
		ShadowLooper.idleMainLooper();
		assertEquals(java.util.Arrays.asList(202, 800, 201), replies);
	}

	/** In the background a .tmp is resumed with a Range, renamed to .mp3 and its record dropped; a finished one only loses its record. */
	@Test
	public void backgroundResumeRenamesAndDropsTheRecord() throws Exception {
		DownloadJobTest.unfinished("600001", "歌A", 1000);
		DownloadJobTest.unfinished("600002", "歌B", 2000);
		new File(Cons.LOACL_MUSIC_PATH + "歌B-歌手甲.mp3").createNewFile();
		assertEquals(2, Utils.getDownloadList().size());
		for (Object info : Utils.getDownloadList()) {
			new BackDownLoadThread((com.fenbenor.bean.DownloadInfo) info).run();
		}
		assertArrayEquals(DownloadJobTest.song(), Files.readAllBytes(new File(Cons.LOACL_MUSIC_PATH + "歌A-歌手甲.mp3").toPath()));
		assertFalse(new File(Cons.LOACL_MUSIC_PATH + "歌A-歌手甲.tmp").exists());
		assertTrue(Utils.getDownloadList().isEmpty());
	}

	private static int fetches(String path) {
		int n = 0;
		for (StubServer.Request request : StubServer.requests()) {
			n += request.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	/** A refused file ends in 900; two requests for one track at once fetch it once, in front or behind; a finished file in a subfolder counts. */
	@Test
	public void refusalTwinsAndSubfolders() throws Exception {
		StubServer.answer(HOST, "/dl/600001.mp3", null);
		new MusicDownLoadThread(saved("600001", "歌A", "http://api.music.example/dl/600001.mp3")).run();
		ShadowLooper.idleMainLooper();
		assertEquals(java.util.Arrays.asList(900), replies);

		DownloadJobTest.unfinished("600003", "歌C", 1000);
		Thread[] twins = { new MusicDownLoadThread(saved("600002", "歌B", "http://api.music.example/dl/600002.mp3")),
				new MusicDownLoadThread(saved("600002", "歌B", "http://api.music.example/dl/600002.mp3")),
				new BackDownLoadThread((com.fenbenor.bean.DownloadInfo) Utils.getDownloadList().get(0)),
				new BackDownLoadThread((com.fenbenor.bean.DownloadInfo) Utils.getDownloadList().get(0)) };
		for (Thread twin : twins) {
			twin.start();
		}
		for (Thread twin : twins) {
			twin.join();
		}
		assertEquals(1, fetches("/dl/600002.mp3"));
		assertEquals(1, fetches("/dl/600003.mp3"));

		File old = new File(Cons.LOACL_MUSIC_PATH + "old/歌D-歌手甲.mp3");
		old.getParentFile().mkdirs();
		old.createNewFile();
		ShadowLooper.idleMainLooper();
		replies.clear();
		new MusicDownLoadThread(saved("600004", "歌D", "http://api.music.example/dl/600004.mp3")).run();
		ShadowLooper.idleMainLooper();
		assertEquals(java.util.Arrays.asList(202), replies);
	}

	/** A download that fails for the network (900) is resumed in the background once the network is back. */
	@Test
	public void networkReturnResumesDownloads() throws Exception {
		DownloadJobTest.unfinished("600001", "歌A", 1000);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		new MusicDownLoadThread(saved("600001", "歌A", "http://api.music.example:1/dl/song.mp3")).run();
		ShadowLooper.idleMainLooper();
		assertEquals(java.util.Arrays.asList(900), replies);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		final File mp3 = new File(Cons.LOACL_MUSIC_PATH + "歌A-歌手甲.mp3");
		for (int i = 0; i < 150 && !mp3.exists(); i++) {
			Thread.sleep(100);
		}
		assertArrayEquals(DownloadJobTest.song(), Files.readAllBytes(mp3.toPath()));
	}

	/** The policy kept is the last one of bizType 11 or 00, from a list or a single object; none of them gives 200. */
	@Test
	public void policyChoice() throws Exception {
		String[] answers = {
				"{\"BizInfo\":[{\"bizCode\":\"a\",\"bizType\":\"11\",\"originalPrice\":\"200\",\"salePrice\":\"200\"},"
						+ "{\"bizCode\":\"b\",\"bizType\":\"00\",\"originalPrice\":\"100\",\"salePrice\":\"100\"},"
						+ "{\"bizCode\":\"c\",\"bizType\":\"01\",\"originalPrice\":\"50\",\"salePrice\":\"50\"}],\"resCode\":\"000000\",\"resMsg\":\"ok\"}",
				"{\"BizInfo\":{\"bizCode\":\"d\",\"bizType\":\"11\",\"originalPrice\":\"300\",\"salePrice\":\"300\"},\"resCode\":\"000000\",\"resMsg\":\"ok\"}",
				"{\"BizInfo\":[{\"bizCode\":\"e\",\"bizType\":\"01\",\"originalPrice\":\"50\",\"salePrice\":\"50\"}],\"resCode\":\"000000\",\"resMsg\":\"ok\"}",
				"{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"BizInfo\":[{\"bizCode\":\"f\",\"bizType\":\"00\",\"originalPrice\":\"50\",\"salePrice\":\"50\"}]}" };
		String[] kept = { "b", "d", null, "f" };
		for (int i = 0; i < answers.length; i++) {
			StubServer.answer(HOST, "/m/songPolicy/", answers[i]);
			final TempInfo info = saved("600001", "歌A", null);
			replies.clear();
			GetDataUtils.getInstance().getMusicPolicy(info);
			MusicTestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !replies.isEmpty();
				}
			});
			assertEquals(kept[i] == null ? 200 : 3, (int) replies.get(0));
			assertEquals(kept[i], info.bizInfo == null ? null : info.bizInfo.getBizCode());
		}
	}
}
