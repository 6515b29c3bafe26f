/*
 * Points the stub server at failure answers, one list screen at a time, and checks each screen's
 * reaction. A body of {"status":"fail"} or a resCode/resMsg refusal must produce a server-error
 * toast, and a null answer must produce the network-failure toast. Screens that have a placeholder
 * row must also show it. check resets recorded toasts before building each screen, so a toast from
 * the previous screen cannot satisfy the wait.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenbenor.MusicTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/** The list screens show the server's refusal (500) and a network failure (900) as toasts, with the placeholder row where they have one. */
@RunWith(RobolectricTestRunner.class)
public class ListErrorsTest {

	private static final String HOST = "api.music.example";
	/**
	 * The toast text is the fixed prefix followed by resMsg, which gives the expected
	 * "服务器返回错误:拒绝".
	 */
	private static final String REFUSAL = "{\"resCode\":\"100001\",\"resMsg\":\"拒绝\"}";
	/**
	 * Expected whenever the stub answers null, which the app meets as a network failure.
	 */
	private static final String NETWORK = "网络错误，请检查网络设置。";

	@Test
	public void refusalAndFailureShowToastsAndPlaceholder() throws Exception {
		MusicTestSupport.start();
		// SearchActivity reads its query from this extra, so the search screens are built with it.
		Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchEditText", "x");

		// The /Base/ endpoints signal failure through status. Their toast uses a fixed message
		// instead of resMsg.
		StubServer.answer(HOST, "/Base/MusicList/", "{\"status\":\"fail\"}");
		check(RecommendMusicActivity.class, null, "服务器返回错误:服务器无返回数据", "cm_ck_recommend_listview");
		StubServer.answer(HOST, "/Base/MusicList/", null);
		check(RecommendMusicActivity.class, null, NETWORK, "cm_ck_recommend_listview");

		StubServer.answer(HOST, "/m/musicCategory/", REFUSAL);
		check(RankActivity.class, null, "服务器返回错误:拒绝", "cm_ck_rank_listview");
		StubServer.answer(HOST, "/m/musicCategory/", null);
		check(RankActivity.class, null, NETWORK, "cm_ck_rank_listview");

		StubServer.answer(HOST, "/m/searchMusicByKey/", REFUSAL);
		check(SearchActivity.class, search, "服务器返回错误:拒绝", "cm_ck_recommend_listview");
		StubServer.answer(HOST, "/m/searchMusicByKey/", null);
		check(SearchActivity.class, search, NETWORK, "cm_ck_recommend_listview");

		StubServer.answer(HOST, "/Base/SingerList/", "{\"status\":\"fail\"}");
		// A null list id skips the placeholder check for this screen.
		check(AlbumlActivity.class, null, "服务器返回错误:服务器无返回数据", null);
		StubServer.answer(HOST, "/Base/SingerList/", null);
		check(AlbumlActivity.class, null, NETWORK, null);
	}

	private static void check(Class<? extends Activity> type, Intent intent, String toast, String list) throws Exception {
		// Clears earlier toasts so the wait below matches only one raised by this screen.
		ShadowToast.reset();
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		MusicTestSupport.waitForToast(toast);
		if (list != null) {
			ListView view = (ListView) screen.findViewById(screen.getResources().getIdentifier(list, "id", screen.getPackageName()));
			// The placeholder row comes after any header views, so its position is the header
			// count.
			assertEquals("暂无数据，点击刷新", MusicTestSupport.text(view, view.getHeaderViewsCount(), "defaulttext"));
		}
	}
}
