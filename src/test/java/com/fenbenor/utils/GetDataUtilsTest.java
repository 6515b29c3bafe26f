package com.fenbenor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenbenor.MusicTestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/** The list-parsing rules the screens rest on: array or single object, the page count, the error codes. */
@RunWith(RobolectricTestRunner.class)
public class GetDataUtilsTest {

	private static final String HOST = "api.music.example";
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.start();
	}

	private Message reply() throws Exception {
		final int before = replies.size();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return replies.size() > before;
			}
		});
		return replies.get(replies.size() - 1);
	}

	@Test
	public void arrayOrSingleObject() throws Exception {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		GetDataUtils.getInstance().getMusicByKeyList(handler, "歌手", 1, rows);
		assertEquals(2, reply().what);
		assertEquals(15, rows.size());

		StubServer.answer(HOST, "/m/searchMusicByKey/", "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"resCounter\":1,"
				+ "\"MusicInfo\":{\"musicId\":\"7\",\"songName\":\"独曲\",\"singerId\":\"1\",\"singerName\":\"{}\"}}");
		GetDataUtils.getInstance().getMusicByKeyList(handler, "k", 1, rows);
		assertEquals(2, reply().what);
		assertEquals(1, rows.size());
		assertEquals("佚名", rows.get(0).get("singerName"));
		assertEquals("-1", rows.get(0).get("price"));
	}

	@Test
	public void pageCountIsTheCeilingOfTheTotal() throws Exception {
		List rows = new ArrayList();
		StubServer.answer(HOST, "/m/musicList/", "{\"MusicInfo\":[],\"resCode\":\"000000\",\"resMsg\":\"ok\",\"resCounter\":31}");
		GetDataUtils.getInstance().getMusicListByCharID(handler, "c1", rows, 1);
		assertEquals(1, reply().what);
		assertEquals(3, Cons.RANKMUSIC_MAX_PAGE);
	}

	/** A reply that is not JSON counts as a network failure (the refusal and no reply: ListErrorsTest). */
	@Test
	public void replyNotJsonIsAFailure() throws Exception {
		StubServer.answer(HOST, "/m/musicCategory/", "not json");
		GetDataUtils.getInstance().getChartList(handler, 1);
		assertEquals(900, reply().what);
	}
}
