package com.fenbenor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.Cons;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.MusicPlatform;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static String lastBody() {
		return StubServer.requests().get(StubServer.requests().size() - 1).bodyText();
	}

	/** Every row of the search holds the key in its song or singer name. */
	private static void assertRowsHold(String key) {
		for (Object row : Cons.searchMusicArrayList) {
			assertTrue(row.toString(), (((HashMap) row).get("songName") + "" + ((HashMap) row).get("singerName")).contains(key));
		}
	}

	/** The key from the extra gives its songs, the next page appends the rest up to the end, a new key gives its own songs. */
	@Test
	public void searchPagesAndSearchesAgain() throws Exception {
		MusicTestSupport.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchEditText", "歌手");
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		assertEquals(15, Cons.searchMusicArrayList.size());
		assertEquals(2, Cons.SEARCHMUSIC_MAX_PAGE);
		assertTrue(lastBody().contains("key=%E6%AD%8C%E6%89%8B"));

		activity.mImageButtonGetMore.performClick();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Cons.searchMusicArrayList.size() == 24;
			}
		});
		assertTrue(lastBody().contains("pageNum=2"));
		assertEquals(24, new HashSet<Object>(Cons.searchMusicArrayList).size());
		assertRowsHold("歌手");

		activity.mSearchText.setText("月");
		activity.mSearchButton.performClick();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Cons.searchMusicArrayList.size() == 4 && activity.adapter != null;
			}
		});
		assertTrue(lastBody().contains("pageNum=1"));
		assertRowsHold("月");
	}

	/** Runs a new search for the key and waits for its first page. */
	private static void search(final SearchActivity activity, String key) throws Exception {
		activity.mSearchText.setText(key);
		activity.mSearchButton.performClick();
		MusicTestSupport.waitFor(() -> activity.adapter != null && Cons.searchMusicArrayList.size() == 15);
	}

	/** Asks for the next page and waits for all 24 rows. */
	private static void more(SearchActivity activity) throws Exception {
		activity.mImageButtonGetMore.performClick();
		MusicTestSupport.waitFor(() -> Cons.searchMusicArrayList.size() == 24);
		assertTrue(lastBody().contains("pageNum=2"));
	}

	/** Results after a retry: a row tap retries no more; a new search keeps one footer; a failed next page, the last page and a new search while a page is pending leave paging open. */
	@Test
	public void retryFailedPageAndLastPageKeepPaging() throws Exception {
		MusicTestSupport.start();
		StubServer.answer("api.music.example", "/m/searchMusicByKey/", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchEditText", "歌手");
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		MusicTestSupport.waitForToast("网络错误，请检查网络设置。");
		StubServer.reset();
		activity.mListView.performItemClick(null, 0, 0);
		MusicTestSupport.waitFor(() -> activity.adapter != null);
		activity.mListView.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, activity.mListView.getVisibility());

		search(activity, "歌手");
		assertEquals(1, activity.mListView.getFooterViewsCount());
		StubServer.answer("api.music.example", "/m/searchMusicByKey/", null);
		ShadowToast.reset();
		activity.mImageButtonGetMore.performClick();
		MusicTestSupport.waitForToast("网络错误，请检查网络设置。");
		StubServer.reset();
		more(activity);

		activity.mImageButtonGetMore.performClick();
		assertEquals("好像没有更多的内容了.", ShadowToast.getTextOfLatestToast());
		search(activity, "歌手");
		more(activity);

		search(activity, "歌手");
		activity.mImageButtonGetMore.performClick();
		rowsWhilePending(24);
		// The new search's reply is held until page 2's late reply has met its emptied list.
		Semaphore held = new Semaphore(0);
		MusicPlatform platform = new MusicPlatform();
		StubServer.route("api.music.example", (request, exchange) -> {
			held.acquireUninterruptibly();
			return platform.answer(request, exchange);
		});
		activity.mSearchButton.performClick();
		rowsWhilePending(0);
		ShadowLooper.idleMainLooper();
		held.release();
		StubServer.route("api.music.example", platform);
		MusicTestSupport.waitFor(() -> activity.adapter != null);
		more(activity);
	}

	/** Waits for the shared list to hold this many rows without running the main looper, so the page replies stay pending. */
	private static void rowsWhilePending(int rows) throws Exception {
		for (int i = 0; i < 250 && Cons.searchMusicArrayList.size() != rows; i++) {
			Thread.sleep(20);
		}
	}
}
