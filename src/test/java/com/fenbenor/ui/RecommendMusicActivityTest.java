/*
 * Covers the hot-song list: it loads its first page, pages through the footer button until the
 * last page, then removes the footer. The search button starts SearchActivity with the typed text.
 * Songs live in the static Cons.recommendMusicArrayList, so a second screen opened in the same
 * test starts over a filled list. The second test checks that such a screen adds only one footer,
 * and that a failed next page is requested again as page 2.
 */
package com.fenbenor.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.Cons;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendMusicActivityTest {

	/**
	 * Resolves a view id by name on the given activity.
	 */
	private static int id(android.app.Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** The hot list loads, pages to its last page (the next songs, up to the end), then says there is no more; search opens SearchActivity. */
	@Test
	public void hotListPagesAndSearches() throws Exception {
		MusicTestSupport.start();
		final RecommendMusicActivity activity = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(id(activity, "cm_ck_recommend_listview"));
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		// The first page holds 15 songs at the default page size, and the server reports 2 pages
		// in all.
		assertEquals(15, Cons.recommendMusicArrayList.size());
		assertEquals("渔舟唱晚", MusicTestSupport.text(list, 1, "tvMusicName"));
		assertEquals(2, Cons.RECOMMENDMUSIC_MAX_PAGE);

		assertEquals(1, list.getFooterViewsCount());
		ImageButton more = (ImageButton) activity.mFooterView.findViewById(id(activity, "cm_ck_last_one_button"));
		more.performClick();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 24 = 15 from page 1 plus 9 from page 2. The flag is also checked so the wait
				// ends only after page 2 has been merged.
				return Cons.recommendMusicArrayList.size() == 24 && activity.isFinishedLoadingNextPage;
			}
		});
		assertTrue(StubServer.requests().get(StubServer.requests().size() - 1).bodyText().contains("page=2"));
		// Index 15 is the first song of page 2.
		assertEquals("喜相逢", Cons.recommendMusicArrayList.get(15).get("songName"));
		more.performClick();
		// Page 2 is the last of 2, so another click raises the no-more toast and removes the
		// footer.
		MusicTestSupport.waitForToast("好像没有更多的内容了.");
		assertEquals(0, list.getFooterViewsCount());

		((EditText) activity.findViewById(id(activity, "edt_operator_name"))).setText("歌手甲");
		activity.findViewById(id(activity, "search_button")).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("歌手甲", next.getStringExtra("searchEditText"));
	}

	/** Opened again over a full list: one footer; a failed next page can be asked for again; the timer stops at destroy. */
	@Test
	public void reopenedListRetriesFailedPageAndStopsTimer() throws Exception {
		MusicTestSupport.start();
		// The first screen fills the shared static list. The second must still add only one footer
		// over it.
		final RecommendMusicActivity first = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
		MusicTestSupport.waitFor(() -> first.adapter != null);
		ActivityController<RecommendMusicActivity> screen = Robolectric.buildActivity(RecommendMusicActivity.class).setup();
		final RecommendMusicActivity activity = screen.get();
		MusicTestSupport.waitFor(() -> activity.adapter != null);
		assertEquals(1, ((ListView) activity.findViewById(id(activity, "cm_ck_recommend_listview"))).getFooterViewsCount());

		// Only the next-page request fails; reset below clears it and the recorded requests, so
		// request 0 is the retry.
		StubServer.answer("api.music.example", "/Base/MusicList/", null);
		activity.mImageButtonGetMore.performClick();
		MusicTestSupport.waitForToast("网络错误，请检查网络设置。");
		StubServer.reset();
		activity.mImageButtonGetMore.performClick();
		MusicTestSupport.waitFor(() -> Cons.recommendMusicArrayList.size() == 24 && activity.isFinishedLoadingNextPage);
		assertTrue(StubServer.requests().get(0).bodyText().contains("page=2"));
		MusicTestSupport.assertTimerStops(screen, activity.handler);
	}
}
