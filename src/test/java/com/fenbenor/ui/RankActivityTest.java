/*
 * Covers RankActivity's two-level view: a chart list that swaps to one chart's song list and back
 * on onBackPressed. Each chart click issues a request whose body names the chart code, and songs
 * accumulate in the static Cons.rankMusicArrayList. The second test shrinks Cons.PERPAGE to 3 to
 * force paging, makes one next-page request fail, and checks the retry still asks for page 2. The
 * timer check comes last because it destroys the screen.
 */
package com.fenbenor.ui;

import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

	/** The charts load, a chart opens its songs, back returns to the charts, another chart opens its own songs. */
	@Test
	public void chartsThenSongsThenBack() throws Exception {
		MusicTestSupport.start();
		final RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.chartListadapter != null;
			}
		});
		ListView charts = activity.mChartListView;
		// Three rows in all. Position 1 holds the first chart name, so position 0 is not a chart
		// row.
		assertEquals(3, MusicTestSupport.rows(charts));
		assertEquals("热歌榜", MusicTestSupport.text(charts, 1, "cm_ck_rank_name"));

		// Clicks position 1 with id 1; a null view is enough for the item listener.
		charts.performItemClick(null, 1, 1);
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.musicListAdapter != null;
			}
		});
		assertEquals(View.VISIBLE, activity.mChartMusicListView.getVisibility());
		assertEquals(View.GONE, charts.getVisibility());
		assertEquals("渔舟唱晚", MusicTestSupport.text(activity.mChartMusicListView, 0, "tvMusicName"));
		String body = StubServer.requests().get(StubServer.requests().size() - 1).bodyText();
		// Position 1 maps to chart code c2 in the request body.
		assertTrue(body, body.contains("chartCode=c2"));

		activity.onBackPressed();
		assertEquals(View.VISIBLE, charts.getVisibility());
		assertEquals(View.GONE, activity.mChartMusicListView.getVisibility());

		charts.performItemClick(null, 2, 2);
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// After back, the song list is hidden and still holds the previous chart's rows.
				// The wait also needs this chart's 5 songs, so old content cannot satisfy it.
				return activity.mChartMusicListView.getVisibility() == View.VISIBLE && Cons.rankMusicArrayList.size() == 5;
			}
		});
		assertEquals("高山流水", MusicTestSupport.text(activity.mChartMusicListView, 0, "tvMusicName"));
	}

	/** Pages of 3: a chart's failed next page can be asked for again, as page 2; the timer stops at destroy. */
	@Test
	public void failedPageIsAskedAgainAndTimerStops() throws Exception {
		MusicTestSupport.start();
		// PERPAGE is static and shared, so finally restores the default 15 even when an assertion
		// fails.
		Cons.PERPAGE = 3;
		try {
			ActivityController<RankActivity> screen = Robolectric.buildActivity(RankActivity.class).setup();
			final RankActivity activity = screen.get();
			MusicTestSupport.waitFor(() -> activity.chartListadapter != null);
			activity.mChartListView.performItemClick(null, 1, 1);
			MusicTestSupport.waitFor(() -> activity.musicListAdapter != null);
			// A null answer makes only the next-page request fail.
			StubServer.answer("api.music.example", "/m/musicList/", null);
			activity.mImageButtonGetMore.performClick();
			MusicTestSupport.waitForToast("网络错误，请检查网络设置。");
			// reset clears the failure and the recorded requests, so index 0 below is the retry.
			StubServer.reset();
			activity.mImageButtonGetMore.performClick();
			// 6 = the first page of 3 plus a retried second page of 3.
			MusicTestSupport.waitFor(() -> Cons.rankMusicArrayList.size() == 6);
			assertTrue(StubServer.requests().get(0).bodyText().contains("pageNum=2"));
			MusicTestSupport.assertTimerStops(screen, activity.handler);
		} finally {
			Cons.PERPAGE = 15;
		}
	}
}
