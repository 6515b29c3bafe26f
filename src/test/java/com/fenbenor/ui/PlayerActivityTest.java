/*
 * Checks PlayerActivity two ways: started from a music id, where the stream URL comes back from
 * the server, and started from a direct url. The first test waits for the fetched URL to play,
 * then drives pause, resume, restart, the volume panel and back. The second enables Robolectric's
 * device-like handling of player states, so calls made in a wrong state go through the device
 * error path instead of throwing. It then checks release at destroy and the toast for a source
 * that cannot be set.
 */
package com.fenbenor.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.fenbenor.MusicTestSupport;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/**
	 * The stream URL the server returns for id 600001; it must match the media info registered
	 * below.
	 */
	private static final String STREAM = "http://api.music.example/stream/600001.mp3";

	/** A musicID fetches the preview stream, which the platform serves, and plays it; pause, play, restart, volume panel; back stops and releases. */
	@Test
	public void previewPlaysAndControlsWork() throws Exception {
		MusicTestSupport.start();
		// Without registered info for this URL the shadow player cannot prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(30000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra("musicID", "600001").putExtra("musicName", "推荐歌1").putExtra("isVibrate", false).putExtra("position", "0");
		final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// The URL arrives from a background request, so the test polls until it is set and
		// playback has started.
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return STREAM.equals(activity.url) && activity.mPlayer.isPlaying();
			}
		});
		// The most recent request is the stream lookup, and its body must name the id from the
		// intent.
		assertTrue(StubServer.requests().get(StubServer.requests().size() - 1).bodyText().contains("musicId=600001"));
		assertEquals("推荐歌1", activity.mTitle.getText().toString());
		// Fetching the URL directly returns the same bytes as the download song, so the stub
		// server answers this host.
		assertArrayEquals(DownloadJobTest.song(), new java.net.URL(STREAM).openStream().readAllBytes());

		activity.imageButtonPlay.performClick();
		assertFalse(activity.mPlayer.isPlaying());
		activity.imageButtonPlay.performClick();
		assertTrue(activity.mPlayer.isPlaying());
		activity.imageButtonRefresh.performClick();
		// Restart prepares again through the looper. Afterwards the player runs from position 0.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.mPlayer.isPlaying());
		assertEquals(0, activity.mPlayer.getCurrentPosition());

		assertEquals(View.GONE, activity.RelativeLayout4.getVisibility());
		activity.imageButtonVolumn.performClick();
		assertEquals(View.VISIBLE, activity.RelativeLayout4.getVisibility());
		// The seek bar's progress is written straight to the music stream volume, so 3 reads back
		// as 3.
		activity.soundSeekBar.setProgress(3);
		assertEquals(3, ((android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE))
				.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));

		// Kept because back sets the field to null; the released object is then checked through
		// its shadow.
		MediaPlayer player = activity.mPlayer;
		activity.mBack.performClick();
		assertNull(activity.mPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(activity.isFinishing());
	}

	/** With a device's player states: a url plays once prepared and is released at destroy; a file that cannot be set shows a toast, also on restart, and nothing is started. */
	@Test
	public void playerKeepsDeviceStates() throws Exception {
		MusicTestSupport.start();
		// EMULATE makes the shadow behave like a device on invalid-state calls. The property is
		// cleared in finally so other tests keep the default behaviour.
		System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
		try {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(30000, 0));
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("title", "t");
			// The copy keeps the base intent free of a url, so the second screen gets only the
			// missing path.
			ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, new Intent(intent).putExtra("url", STREAM)).setup();
			ShadowLooper.idleMainLooper();
			MediaPlayer player = screen.get().mPlayer;
			assertTrue(player.isPlaying());
			screen.pause().stop().destroy();
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

			// No media info is registered for "/none.mp3", so setting the source fails and the
			// toast is shown.
			PlayerActivity missing = Robolectric.buildActivity(PlayerActivity.class, intent.putExtra("url", "/none.mp3")).setup().get();
			assertEquals("好像没有获取到试听地址.", ShadowToast.getTextOfLatestToast());
			missing.imageButtonRefresh.performClick();
			// After restart the player is still IDLE, so restart does not start a source that
			// could not be set.
			assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(missing.mPlayer).getState());
		} finally {
			System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
		}
	}
}
