/*
 * Exercises paid downloads through the song list and the resume path of the Downloads tab against
 * the stub HTTP server. Helpers build the state an interrupted download leaves behind: a partial
 * .tmp file plus a preferences record holding max, seek, names and url. lastRange then reads which
 * Range header the resumed request sent. Dialogs and files appear from background threads, so
 * every step polls through MusicTestSupport.waitFor instead of asserting at once. setUp clears the
 * static downloading list so one test's jobs cannot leak into the next.
 */
package com.fenbenor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.callback.GiftCallback;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.MusicPlatform;
import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

	/**
	 * Host the stub server answers for. The song bytes are also read from a folder named after it.
	 */
	static final String HOST = "api.music.example";

	/**
	 * Reads the exact file the stub serves for downloads. Tests compare finished files with it
	 * byte for byte, so any truncation or doubled chunk fails.
	 */
	public static byte[] song() throws IOException {
		return Files.readAllBytes(new File("stubs/server/" + HOST + "/dl/song.mp3").toPath());
	}

	/** An unfinished download as the download thread leaves it: the first bytes in a .tmp and its record. */
	public static void unfinished(String musicID, String name, int done) throws IOException {
		// FileOutputStream fails when the folder is missing, so the folder is created first.
		new File(Cons.LOACL_MUSIC_PATH).mkdirs();
		// The temp name uses the same name-singer pattern as the finished mp3 that the resume test
		// waits for.
		FileOutputStream out = new FileOutputStream(Cons.LOACL_MUSIC_PATH + name + "-歌手甲.tmp");
		out.write(song(), 0, done);
		out.close();
		// max holds the full song length and seek holds the bytes already written. The tab derives
		// its progress from these two, and the resumed request starts at seek.
		RuntimeEnvironment.getApplication().getSharedPreferences(musicID + "012530", 0).edit().putLong("max", song().length)
				.putLong("seek", done).putString("musicName", name).putString("singerName", "歌手甲")
				.putString("url", "http://api.music.example/dl/" + musicID + ".mp3").commit();
	}

	public static String lastRange() {
		// Walks newest first and stops at the latest /dl/ request. It returns null both when that
		// request had no Range header and when there was no download request at all.
		for (int i = StubServer.requests().size() - 1; i >= 0; i--) {
			StubServer.Request request = StubServer.requests().get(i);
			if (request.path.startsWith("/dl/")) {
				return request.headers.containsKey("Range") ? request.headers.get("Range").get(0) : null;
			}
		}
		return null;
	}

	private static View view(View row, String id) {
		return row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
	}

	/**
	 * A null previous accepts the first dialog shown. Otherwise it waits for a dialog other than
	 * the one already seen, because the price lookup runs off the main thread.
	 */
	private static AlertDialog dialogAfter(final AlertDialog previous) throws Exception {
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void waitForFile(final File file) throws Exception {
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return file.exists();
			}
		});
	}

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.start();
		// downloadingList is static and survives between tests in the same JVM.
		Cons.downloadingList.clear();
	}

	/** A row's song and ring buttons ask the song's policy, show its price and gift text, and (once paid) download into their folders. */
	@Test
	public void songAndRingDownloadFromTheRow() throws Exception {
		// The returned text echoes both arguments, so each dialog message shows what the app
		// passed. A 2.0 price arrives as 200 with type 1, and the 1.0 ring arrives as 100 with
		// type 2.
		FenbeNorInterface.getInstance().setGiftCallback(new GiftCallback() {
			public String onPushMsg(int price, int type) {
				return "送" + price + "/" + type;
			}
		});
		final RecommendMusicActivity activity = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		ListView list = activity.mListView;
		// Row 2's dialog is opened but never confirmed. The row 0 dialog must then be a new one,
		// which dialogAfter(other) checks.
		view(activity.adapter.getView(2, null, list), "btqqxz").performClick();
		AlertDialog other = dialogAfter(null);
		assertEquals("下载此单曲<梅花三弄>需要付费3.0元，送300/1。", shadowOf(other).getMessage().toString());
		view(activity.adapter.getView(0, null, list), "btqqxz").performClick();
		AlertDialog dialog = dialogAfter(other);
		assertEquals("下载此单曲<渔舟唱晚>需要付费2.0元，送200/1。", shadowOf(dialog).getMessage().toString());
		// Confirming before payment makes the server refuse. The toast carries its message, and
		// nothing is recorded in the spend ledger.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MusicTestSupport.waitForToast("服务器返回错误:未付费，请先完成支付");
		assertTrue(FenbeNorInterface.getSpend().isEmpty());

		MusicPlatform.paid(true);
		view(activity.adapter.getView(0, null, list), "btqqxz").performClick();
		AlertDialog paid = dialogAfter(dialog);
		paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File mp3 = new File(Cons.LOACL_MUSIC_PATH + "渔舟唱晚-歌手甲.mp3");
		waitForFile(mp3);
		assertArrayEquals(song(), Files.readAllBytes(mp3.toPath()));
		// The ledger is keyed by the price as a string. One paid 2.0 download gives "200" → 1.
		assertEquals(Integer.valueOf(1), FenbeNorInterface.getSpend().get("200"));
		// A finished download leaves no entry in the download list.
		assertTrue(Utils.getDownloadList().isEmpty());

		view(activity.adapter.getView(0, null, list), "btzldg").performClick();
		AlertDialog ring = dialogAfter(paid);
		assertEquals("下载此振铃<渔舟唱晚>需要付费1.0元，送100/2。", shadowOf(ring).getMessage().toString());
		ring.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File ringFile = new File(Cons.LOACL_VIBRATE_PATH + "渔舟唱晚-歌手甲.mp3");
		waitForFile(ringFile);
		assertEquals(Integer.valueOf(1), FenbeNorInterface.getSpend().get("100"));

		// A ring already on storage is not offered for payment again.
		view(activity.adapter.getView(0, null, list), "btzldg").performClick();
		MusicTestSupport.waitForToast("在路径" + ringFile.getAbsolutePath() + "已有同名曲目。");
		// The latest dialog is still the ring dialog, which proves no payment dialog was shown for
		// the file already on storage.
		assertEquals(ring, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The Downloads tab lists an unfinished download with its progress; "continue" resumes it with a Range and charges nothing. */
	@Test
	public void downloadsTabResumesWithRange() throws Exception {
		// Leaves 1000 bytes written for music id 600001.
		unfinished("600001", "歌A", 1000);
		DownloadMusicActivity activity = Robolectric.buildActivity(DownloadMusicActivity.class).setup().get();
		ListView list = activity.downloadList;
		View row = activity.adapter.getView(0, null, list);
		assertEquals("歌A", ((TextView) view(row, "tvMusicName")).getText());
		// With a 3000-byte song, 1000 * 100 / 3000 truncates to 33, which matches the Range end
		// asserted below.
		assertEquals("33%", ((TextView) view(row, "progresstext1")).getText());
		assertEquals(View.VISIBLE, view(row, "downloadgoon1").getVisibility());

		view(row, "downloadgoon1").performClick();
		File mp3 = new File(Cons.LOACL_MUSIC_PATH + "歌A-歌手甲.mp3");
		waitForFile(mp3);
		// The resumed request starts at the recorded seek of 1000.
		assertEquals("bytes=1000-3000", lastRange());
		assertArrayEquals(song(), Files.readAllBytes(mp3.toPath()));
		assertTrue(FenbeNorInterface.getSpend().isEmpty());
		// Idles the main looper so cleanup posted at completion runs before the download list is
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(Utils.getDownloadList().isEmpty());
		// None left shows the placeholder; a later download is listed again.
		activity.onResume();
		unfinished("600002", "歌B", 1000);
		activity.onResume();
		// After one onResume with nothing pending, a newly recorded download must bring back the
		// real adapter in place of the placeholder.
		assertTrue(list.getAdapter() instanceof com.fenbenor.view.DownloadListAdapter);
	}

	/** The tab's 2 s refresh stops with the screen. */
	@Test
	public void timerStopsAtDestroy() throws Exception {
		org.robolectric.android.controller.ActivityController<DownloadMusicActivity> screen = Robolectric.buildActivity(DownloadMusicActivity.class).setup();
		// The handler is passed so the helper can check that the periodic refresh stops once the
		// screen is destroyed.
		MusicTestSupport.assertTimerStops(screen, screen.get().handler);
	}
}
