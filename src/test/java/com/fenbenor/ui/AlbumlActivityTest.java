/*
 * Drives AlbumlActivity through its levels with data from StubServer. currentLab holds the level
 * shown: 2 for a singer's albums and 3 for an album's songs. A tap loads the next level
 * asynchronously, and back returns one level until the screen finishes. The get-more button pages
 * whichever list is showing, with page size Cons.PERPAGE. The second test shows that paging
 * survives a list's last page and a failed request.
 */
package com.fenbenor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.CacheHelper;
import com.fenbenor.utils.Cons;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumlActivityTest {

	/** Taps the row of the list and waits for the level it leads to. */
	private static void open(final AlbumlActivity activity, ListView list, int row, final int level) throws Exception {
		// The view argument is null; both the position and the id are the row index. Loading is
		// asynchronous, hence the wait on currentLab.
		list.performItemClick(null, row, row);
		MusicTestSupport.waitFor(() -> activity.currentLab == level);
	}

	/** Singers, then a singer's albums, then an album's songs, each their own; back climbs a level; the singer's image is fetched into cm_ck_image; a song's ringback price is asked first. */
	@Test
	public void singersAlbumsSongsAndBack() throws Exception {
		MusicTestSupport.start();
		final AlbumlActivity activity = Robolectric.buildActivity(AlbumlActivity.class).setup().get();
		// The stub lists 4 singers, all on one page of the default size.
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.singerAdapter != null && activity.singerAdapter.getCount() == 4;
			}
		});
		assertEquals("歌手甲", MusicTestSupport.text(activity.mSingerListView, 0, "cm_ck_singer_name"));
		// The first binding fetches the image into the cache; a later binding shows it from there.
		activity.singerAdapter.getView(0, null, activity.mSingerListView);
		final File image = new File(CacheHelper.getImageDir(RuntimeEnvironment.getApplication()), "singer1001.png");
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return image.length() > 0;
			}
		});
		View row = activity.singerAdapter.getView(0, null, activity.mSingerListView);
		// A second, fresh binding finds the image in the cache and shows it.
		assertNotNull(((ImageView) row.findViewById(row.getResources().getIdentifier("touxiang", "id", row.getContext().getPackageName()))).getDrawable());

		open(activity, activity.mSingerListView, 0, 2);
		assertEquals(View.VISIBLE, activity.mAlbumListView.getVisibility());
		assertEquals("箫声", MusicTestSupport.text(activity.mAlbumListView, 1, "cm_ck_album_name"));

		open(activity, activity.mAlbumListView, 0, 3);
		assertEquals(4, activity.musicAdapter.getCount());
		assertEquals("渔舟唱晚", MusicTestSupport.text(activity.mAlbumMusicListView, 0, "tvMusicName"));
		// An album's song comes without its ringback price ("-1"): the order button asks the platform for it first.
		AlertDialog dialog = RingbackJobTest.order(activity.musicAdapter, activity.mAlbumMusicListView, null);
		assertEquals("订购此彩铃<渔舟唱晚>需要付费2.0元。", shadowOf(dialog).getMessage().toString());
		assertEquals("/m/crbtPreListen/", StubServer.requests().get(StubServer.requests().size() - 1).path);

		// Back from the songs returns to the albums.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.mAlbumListView.getVisibility());
		open(activity, activity.mAlbumListView, 1, 3);
		assertEquals("平沙落雁", MusicTestSupport.text(activity.mAlbumMusicListView, 0, "tvMusicName"));
		// Two backs climb from songs to albums and then to singers.
		activity.onBackPressed();
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.mSingerListView.getVisibility());
		open(activity, activity.mSingerListView, 1, 2);
		// The second singer has a single album.
		assertEquals(1, activity.albumAdapter.getCount());
		assertEquals("筝鸣", MusicTestSupport.text(activity.mAlbumListView, 0, "cm_ck_album_name"));
		// The first back returns to the singers; the second, from the top level, finishes the
		// activity.
		activity.onBackPressed();
		activity.onBackPressed();
		assertEquals(true, activity.isFinishing());
	}

	/** Pages of 3: after the songs' last page, and after a failed page, the singers still page; the timer stops at destroy. */
	@Test
	public void singersPageAfterSongsLastPageAndFailure() throws Exception {
		MusicTestSupport.start();
		// PERPAGE is static, so the finally block restores it to 15 for the other tests. A value
		// of 3 forces paging of the 4-item lists.
		Cons.PERPAGE = 3;
		try {
			ActivityController<AlbumlActivity> screen = Robolectric.buildActivity(AlbumlActivity.class).setup();
			final AlbumlActivity activity = screen.get();
			MusicTestSupport.waitFor(() -> activity.singerAdapter != null);
			open(activity, activity.mSingerListView, 0, 2);
			open(activity, activity.mAlbumListView, 0, 3);
			activity.mImageButtonGetMore.performClick();
			// The first page held 3 songs, so one press of get-more adds the fourth. The next
			// press finds nothing and shows a toast.
			MusicTestSupport.waitFor(() -> Cons.albumMusicArrayList.size() == 4);
			activity.mImageButtonGetMore.performClick();
			MusicTestSupport.waitForToast("好像没有更多的内容了.");
			// Two backs return to the singers, so get-more now pages the singer list.
			activity.onBackPressed();
			activity.onBackPressed();

			// A null answer makes the next singer page fail, which shows the network-error toast.
			StubServer.answer("api.music.example", "/Base/SingerList/", null);
			activity.mImageButtonGetMore.performClick();
			MusicTestSupport.waitForToast("网络错误，请检查网络设置。");
			// reset restores the default answer, so the retry succeeds: 3 singers plus 1 gives 4.
			StubServer.reset();
			activity.mImageButtonGetMore.performClick();
			MusicTestSupport.waitFor(() -> Cons.albumSingerArrayList.size() == 4);
			MusicTestSupport.assertTimerStops(screen, activity.handler);
		} finally {
			Cons.PERPAGE = 15;
		}
	}
}
