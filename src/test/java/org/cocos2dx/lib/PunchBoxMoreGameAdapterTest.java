/*
 * Checks that the more-games flow through MoreGameWrapper and PunchBoxMoreGameAdapter pauses the
 * game while the recommended view is up. The game must resume when the view is dismissed, when its
 * load fails, or when the activity has no such view. setUp initializes PunchBox through the
 * wrapper before giving the game to the adapter. AdHelper.canLoadAd is checked as the guard that
 * blocks a second load while the view is shown.
 */
package org.cocos2dx.lib;

import static com.adsmogo.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.punchbox.PunchBox;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.cocos2dx.FishGame.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** More games pause the game while PunchBox's recommended view is up. */
@RunWith(RobolectricTestRunner.class)
public class PunchBoxMoreGameAdapterTest {
	FishingJoyWrapper game;

	@Before
	public void setUp() {
		game = GameAds.start();
		PunchBoxAdWrapper.init("PB_ID", "PB_KEY", "ch1");
		PunchBoxMoreGameAdapter.init(game);
	}

	@After
	public void tearDown() {
		GameAds.end();
	}

	@Test
	public void moreGamesPauseTheGameUntilDismissed() throws Exception {
		assertTrue(MoreGameWrapper.isMoreGameEnabled());
		View more = game.findViewById(R.id.recommendedview);
		MoreGameWrapper.showMoreGame();
		ShadowLooper.idleMainLooper();
		assertEquals(1, GameAds.heard("nativeSetGameScenePause(true)"));
		assertTrue(more.isShown());
		assertFalse("no second load while it is up", AdHelper.canLoadAd());

		// The click runs the view's listener at once, which hides it and reports the dismissal, so
		// no looper idling is needed before these checks.
		more.performClick();
		assertEquals(1, GameAds.heard("nativeSetGameScenePause(false)"));
		assertFalse(more.isShown());
		assertTrue(AdHelper.canLoadAd());

		MoreGameWrapper.checkAppPromotionAward();
		PunchBoxMoreGameAdapter.showFullScreenAdView();
		ShadowLooper.idleMainLooper();
		assertTrue(game.findViewById(R.id.fullscr).isShown());
	}

	@Test
	public void aFailedLoadResumesTheGame() throws Exception {
		// After release, the load posted for the view fails as not initialized, and the adapter
		// must answer that failure by resuming the game.
		PunchBox.getInstance().release();
		MoreGameWrapper.showMoreGame();
		assertTrue(waitFor(() -> GameAds.heard("nativeSetGameScenePause(false)") == 1));
		assertFalse(game.findViewById(R.id.recommendedview).isShown());
	}

	@Test
	public void noViewLeavesTheGameRunning() {
		// A plain Activity has no recommended view. The pause and resume counts must therefore
		// match, whether both are zero or one each.
		PunchBoxMoreGameAdapter.init(Robolectric.buildActivity(Activity.class).setup().get());
		MoreGameWrapper.showMoreGame();
		ShadowLooper.idleMainLooper();
		assertEquals(GameAds.heard("nativeSetGameScenePause(false)"), GameAds.heard("nativeSetGameScenePause(true)"));
	}
}
