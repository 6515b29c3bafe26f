/*
 * Covers the Local tab, which scans the music and ring folders for .mp3 files and offers play,
 * set-as-sound and delete per row. Files are written straight into the Cons folders before the
 * screen is built. Rows are rendered through the adapter, and player and settings effects are
 * checked through Robolectric shadows. The second test checks that a scan which finds nothing,
 * followed by one that finds files again, replaces the placeholder with the real adapter.
 */
package com.fenbenor.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.Cons;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

	/**
	 * Writes a three-byte file; only its name and folder matter to the scan.
	 */
	private static File put(String dir, String name) throws Exception {
		new File(dir).mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		return file;
	}

	/**
	 * Renders a fresh row from the adapter and finds the button by resource name, so the click
	 * reaches that row's listener.
	 */
	private static View button(ListView list, int row, String id) {
		View view = list.getAdapter().getView(row, null, list);
		return view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()));
	}

	/** The Local tab lists the mp3 files of both folders with their type; play (a paused file resumes), delete after a confirm, set as ringtone and alarm. */
	@Test
	public void localFilesPlayDeleteAndSetAsRingtone() throws Exception {
		MusicTestSupport.start();
		File song = put(Cons.LOACL_MUSIC_PATH, "歌A-歌手甲.mp3");
		// A .tmp file is not an mp3, so the expected count below is 2.
		put(Cons.LOACL_MUSIC_PATH, "歌B-歌手乙.tmp");
		File ring = put(Cons.LOACL_VIBRATE_PATH, "歌C-歌手丙.mp3");
		MusicLibraryActivity library = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
		// The library hosts its tabs through LocalActivityManager, and the local tab is registered
		// under "RECOMMENDONE".
		MusicActivity local = (MusicActivity) library.getLocalActivityManager().getActivity("RECOMMENDONE");
		ListView list = local.mListView;
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the ring-folder file, so music-folder files come first in the list.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("歌C-歌手丙", ((TextView) row.findViewById(row.getResources().getIdentifier("tvMusicName_mlist", "id", row.getContext().getPackageName()))).getText());
		assertEquals("振铃", ((java.util.HashMap) local.lists.get(1)).get("type"));

		button(list, 0, "btmusic_play").performClick();
		// The play intent is started from the application context, so it is read from the
		// application's shadow, not the library's.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(song.getAbsolutePath(), play.getStringExtra("url"));
		assertEquals("歌A-歌手甲", play.getStringExtra("title"));
		// MediaInfo(30000, 0) gives a 30 s duration and no preparation delay, so the path can be
		// prepared and started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
		ShadowLooper.idleMainLooper();
		player.imageButtonPlay.performClick();
		// The first click pauses and the second resumes, so the playing state proves a paused file
		// resumes.
		player.imageButtonPlay.performClick();
		assertTrue(player.mPlayer.isPlaying());

		button(list, 1, "btmusic_default").performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Items 0 and 2 are ticked and confirmed. The assertions show they map to ringtone and
		// alarm, and the notification sound stays unset.
		shadowOf(choice).clickOnItem(0);
		shadowOf(choice).clickOnItem(2);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
		// Both settings point to the same media entry created for the chosen file.
		assertEquals("content://media/internal/audio/media/1", Settings.System.getString(settings, Settings.System.RINGTONE));
		assertEquals("content://media/internal/audio/media/1", Settings.System.getString(settings, Settings.System.ALARM_ALERT));
		assertNull(Settings.System.getString(settings, Settings.System.NOTIFICATION_SOUND));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("来电、闹钟"));

		button(list, 1, "btmusic_del").performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除振铃<歌C-歌手丙>吗？", shadowOf(confirm).getMessage().toString());
		// Confirming deletes only the ring file. The list drops to one row and the song stays on
		// storage.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ring.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(song.exists());
	}

	/** Files, then none, then files again: the list shows the files, not the placeholder. */
	@Test
	public void filesAfterEmptyScanAreListed() throws Exception {
		MusicTestSupport.start();
		File song = put(Cons.LOACL_MUSIC_PATH, "歌A-歌手甲.mp3");
		MusicActivity local = Robolectric.buildActivity(MusicActivity.class).setup().get();
		song.delete();
		// The first refresh finds nothing and shows the placeholder. The second must swap back to
		// MusicLibAdapter once the file exists again.
		local.refresh();
		put(Cons.LOACL_MUSIC_PATH, "歌A-歌手甲.mp3");
		local.refresh();
		assertTrue(local.mListView.getAdapter() instanceof com.fenbenor.view.MusicLibAdapter);
	}
}
