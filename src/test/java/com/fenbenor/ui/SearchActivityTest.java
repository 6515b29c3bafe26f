package com.fenbenor.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.utils.Cons;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static String lastBody() {
		return StubServer.requests().get(StubServer.requests().size() - 1).bodyText();
	}

	/** J20: the key from the extra gives results, the next page appends, a new key searches again. */
	@Test
	public void searchPagesAndSearchesAgain() throws Exception {
		MusicTestSupport.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchEditText", "歌手甲");
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		assertEquals(15, Cons.searchMusicArrayList.size());
		assertEquals(2, Cons.SEARCHMUSIC_MAX_PAGE);
		assertTrue(lastBody().contains("key=%E6%AD%8C%E6%89%8B%E7%94%B2"));

		activity.mImageButtonGetMore.performClick();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Cons.searchMusicArrayList.size() == 30;
			}
		});
		assertTrue(lastBody().contains("pageNum=2"));

		activity.mSearchText.setText("榜歌");
		activity.mSearchButton.performClick();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Cons.searchMusicArrayList.size() == 15 && activity.adapter != null;
			}
		});
		assertTrue(lastBody().contains("pageNum=1"));
		assertTrue(lastBody().contains("key=%E6%A6%9C%E6%AD%8C"));
	}
}
