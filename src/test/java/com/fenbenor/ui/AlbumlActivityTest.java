package com.fenbenor.ui;

import android.view.View;
import android.widget.ImageView;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.CacheHelper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AlbumlActivityTest {

	/** J19: singers, then a singer's albums, then an album's songs; back climbs a level; the singer's image is fetched into cm_ck_image. */
	@Test
	public void singersAlbumsSongsAndBack() throws Exception {
		MusicTestSupport.start();
		final AlbumlActivity activity = Robolectric.buildActivity(AlbumlActivity.class).setup().get();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.singerAdapter != null && activity.singerAdapter.getCount() == 3;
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
		assertNotNull(((ImageView) row.findViewById(row.getResources().getIdentifier("touxiang", "id", row.getContext().getPackageName()))).getDrawable());

		activity.mSingerListView.performItemClick(null, 0, 0);
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.currentLab == 2;
			}
		});
		assertEquals(View.VISIBLE, activity.mAlbumListView.getVisibility());
		assertEquals("专辑2", MusicTestSupport.text(activity.mAlbumListView, 1, "cm_ck_album_name"));

		activity.mAlbumListView.performItemClick(null, 0, 0);
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.currentLab == 3;
			}
		});
		assertEquals(3, activity.musicAdapter.getCount());
		assertEquals("专歌1", MusicTestSupport.text(activity.mAlbumMusicListView, 0, "tvMusicName"));

		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.mAlbumListView.getVisibility());
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.mSingerListView.getVisibility());
		activity.onBackPressed();
		assertEquals(true, activity.isFinishing());
	}
}
