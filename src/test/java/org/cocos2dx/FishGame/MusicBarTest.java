/*
 * Drives the game activity under Robolectric to check the music bar and the club's coin payout.
 * startGame resets static flags and creates a music folder with two empty tracks, each registered
 * with ShadowMediaPlayer as 60-second media. It then builds the activity and blocks until
 * Constants.INIT_OK is true. Both tests must call it first because they read views through the
 * game and controller fields it stores. Payouts are seen by counting log lines under the tag
 * "game".
 */
package org.cocos2dx.FishGame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fishjoycmomp.Constants;
import com.fenbenor.MusicTestSupport;
import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.ui.CMCKMainActivity;
import com.fenbenor.utils.Cons;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicBarTest {

	private ActivityController<FishingJoyWrapper> controller;
	private FishingJoyWrapper game;

	/** The game with a China Mobile SIM and two downloaded tracks, once the music platform's sign-in is done. */
	private void startGame() throws Exception {
		MusicTestSupport.start();
		// Clearing INIT_OK and the init count means the wait below passes only once this start has
		// set the flag again, not because an earlier test left it set.
		Constants.INIT_OK = false;
		Constants.cmccInitCount = 0;
		Cons.LOACL_MUSIC_PATH = Environment.getExternalStorageDirectory() + "/FenbeNor/";
		new File(Cons.LOACL_MUSIC_PATH).mkdirs();
		// These names, without .mp3, are what the bar's title shows: the first track before any
		// click and the second after next.
		for (String name : new String[] { "歌A-歌手甲.mp3", "歌B-歌手乙.mp3" }) {
			File track = new File(Cons.LOACL_MUSIC_PATH, name);
			// Empty files are enough because the shadow media player plays the durations
			// registered below, not file content.
			new FileOutputStream(track).close();
			// MediaInfo(60000, 0) registers a 60-second track with no preparation delay, so
			// playback can start at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		controller = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
		game = controller.get();
		// waitFor polls the callable, so setup returns only after sign-in has set INIT_OK.
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.INIT_OK;
			}
		});
	}

	/**
	 * Gives the resource id the button's drawable was created from, so the tests compare
	 * R.drawable ids instead of Drawable objects.
	 */
	private int image(int id) {
		return shadowOf(((ImageButton) game.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The bar shows and hides on messages 1/2; play, pause and next over the downloaded tracks; the game's pause; glgo opens the club only when signed in and online. */
	@Test
	public void musicBar() throws Exception {
		startGame();
		View bar = game.findViewById(R.id.musicplayerrelativelayout);
		// Messages sent to CMGCMusicPlayer's handler take effect only when the main looper runs,
		// hence the idle after each send.
		CMGCMusicPlayer.getHandler().sendEmptyMessage(1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, bar.getVisibility());
		CMGCMusicPlayer.getHandler().sendEmptyMessage(2);
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, bar.getVisibility());

		TextView name = (TextView) game.findViewById(R.id.gltext);
		assertEquals("歌A-歌手甲", name.getText().toString());
		game.findViewById(R.id.glstart).performClick();
		// Each click toggles the button: playing shows the pause icon, paused shows the play icon.
		assertEquals(R.drawable.music_pause, image(R.id.glstart));
		game.findViewById(R.id.glstart).performClick();
		assertEquals(R.drawable.music_play, image(R.id.glstart));
		game.findViewById(R.id.glnext).performClick();
		assertEquals("歌B-歌手乙", name.getText().toString());
		// Next starts the following track playing, so the button shows pause without another
		// click.
		assertEquals(R.drawable.music_pause, image(R.id.glstart));

		// Pausing the activity pauses the music; restartMusic and pauseMusic then drive the same
		// button from outside the bar.
		controller.pause();
		assertEquals(R.drawable.music_play, image(R.id.glstart));
		CMGCMusicPlayer.restartMusic();
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.music_pause, image(R.id.glstart));
		CMGCMusicPlayer.pauseMusic();
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.music_play, image(R.id.glstart));
		controller.resume();

		// The real active network is kept so it can be restored after the offline check.
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, glgo only shows a toast; this check comes before the sign-in
		// check below.
		shadowOf(cm).setActiveNetworkInfo(null);
		game.findViewById(R.id.glgo).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("当前网络状态不可用，请稍后再试", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		// Back online but not signed in, glgo gives a different toast and starts nothing.
		Constants.INIT_OK = false;
		game.findViewById(R.id.glgo).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("音乐数据未初始化成功，请稍后再试", ShadowToast.getTextOfLatestToast());
		Constants.INIT_OK = true;
		game.findViewById(R.id.glgo).performClick();
		ShadowLooper.idleMainLooper();
		// Only with a network and INIT_OK both true does glgo start the club activity.
		assertEquals(CMCKMainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	/** Leaving the club hands the spend ledger's coins to the game once, and resetReward clears the ledger. */
	@Test
	public void exitRewardPaysOnce() throws Exception {
		// Three spends totalling 900 must produce exactly one addReward(390) line once the club
		// closes.
		startGame();
		game.findViewById(R.id.glgo).performClick();
		ShadowLooper.idleMainLooper();
		// The intent is kept so the club can be built and destroyed twice with the same extras.
		Intent club = shadowOf(game).getNextStartedActivity();
		FenbeNorInterface.addSpend(200);
		FenbeNorInterface.addSpend(200);
		FenbeNorInterface.addSpend(500);
		// Taking the club through its whole lifecycle triggers the payout on exit.
		Robolectric.buildActivity(CMCKMainActivity.class, club).setup().pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(1, rewards("addReward(390)"));
		assertTrue(FenbeNorInterface.getSpend().isEmpty());
		// A second exit with an empty ledger must log no addReward of any amount, so the count of
		// the bare prefix stays 1.
		Robolectric.buildActivity(CMCKMainActivity.class, club).setup().pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals(1, rewards("addReward("));

		FenbeNorInterface.addSpend(100);
		// resetReward empties the ledger directly, without a club exit.
		CMGCMusicPlayer.resetReward();
		ShadowLooper.idleMainLooper();
		assertTrue(FenbeNorInterface.getSpend().isEmpty());
	}

	/**
	 * Counts game-tagged log lines that start with prefix; the bare "addReward(" prefix counts
	 * payouts of every amount.
	 */
	private static int rewards(String prefix) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			n += item.msg.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}
}
