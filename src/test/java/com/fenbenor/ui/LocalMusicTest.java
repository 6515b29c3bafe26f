package com.fenbenor.ui;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.Cons;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

	/** The device's media store (Robolectric's fake refuses a delete by path): keeps the rows it is given. */
	public static class Media extends ContentProvider {
		final Map<Long, ContentValues> rows = new HashMap<Long, ContentValues>();

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			long id = rows.size() + 1;
			rows.put(id, values);
			return ContentUris.withAppendedId(uri, id);
		}

		public int delete(Uri uri, String selection, String[] args) {
			int n = rows.size();
			for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext();) {
				if (it.next().getAsString(MediaStore.MediaColumns.DATA).equals(args[0])) {
					it.remove();
				}
			}
			return n - rows.size();
		}

		public String getType(Uri uri) {
			return rows.get(ContentUris.parseId(uri)).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static File put(String dir, String name) throws Exception {
		new File(dir).mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		return file;
	}

	private static View button(ListView list, int row, String id) {
		View view = list.getAdapter().getView(row, null, list);
		return view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()));
	}

	/** J24: the Local tab lists the mp3 files of both folders with their type; play (a paused file resumes), delete after a confirm, set as ringtone and alarm. */
	@Test
	public void localFilesPlayDeleteAndSetAsRingtone() throws Exception {
		MusicTestSupport.start();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		File song = put(Cons.LOACL_MUSIC_PATH, "歌A-歌手甲.mp3");
		put(Cons.LOACL_MUSIC_PATH, "歌B-歌手乙.tmp");
		File ring = put(Cons.LOACL_VIBRATE_PATH, "歌C-歌手丙.mp3");
		MusicLibraryActivity library = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
		MusicActivity local = (MusicActivity) library.getLocalActivityManager().getActivity("RECOMMENDONE");
		ListView list = local.mListView;
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("歌C-歌手丙", ((TextView) row.findViewById(row.getResources().getIdentifier("tvMusicName_mlist", "id", row.getContext().getPackageName()))).getText());
		assertEquals("振铃", ((java.util.HashMap) local.lists.get(1)).get("type"));

		button(list, 0, "btmusic_play").performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(song.getAbsolutePath(), play.getStringExtra("url"));
		assertEquals("歌A-歌手甲", play.getStringExtra("title"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
		ShadowLooper.idleMainLooper();
		player.imageButtonPlay.performClick();
		player.imageButtonPlay.performClick();
		assertTrue(player.mPlayer.isPlaying());

		button(list, 1, "btmusic_default").performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0);
		shadowOf(choice).clickOnItem(2);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
		assertEquals("content://media/internal/audio/media/1", Settings.System.getString(settings, Settings.System.RINGTONE));
		assertEquals("content://media/internal/audio/media/1", Settings.System.getString(settings, Settings.System.ALARM_ALERT));
		assertNull(Settings.System.getString(settings, Settings.System.NOTIFICATION_SOUND));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("来电、闹钟"));

		button(list, 1, "btmusic_del").performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除振铃<歌C-歌手丙>吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ring.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(song.exists());
	}
}
