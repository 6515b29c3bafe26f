package com.fenbenor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.fenbenor.MusicTestSupport;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The list-parsing rules the screens rest on: array or single object, the page count, the error codes; the rows' images and the player. */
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

		String song = "{\"musicId\":\"8\",\"songName\":\"曲\",\"singerId\":\"1\",\"singerName\":\"甲\",\"price\":\"200\"}";
		StubServer.answer(HOST, "/m/searchMusicListbyalbum/", "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"resCounter\":2,\"MusicInfo\":[" + song + "," + song + "]}");
		GetDataUtils.getInstance().getAlbumMusicByAlbumID(handler, "a", rows, 1);
		assertEquals(60, reply().what);
		assertEquals(2, rows.size());
		StubServer.answer(HOST, "/m/musicList/", "{\"MusicInfo\":" + song + ",\"resCode\":\"000000\",\"resMsg\":\"ok\",\"resCounter\":1}");
		GetDataUtils.getInstance().getMusicListByCharID(handler, "c", rows, 1);
		assertEquals(1, reply().what);
		assertEquals("200", rows.get(0).get("price"));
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

	/** The rows' image fetcher closes while an image is still on its way. */
	@Test
	public void imageFetcherClosesWhileFetching() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("stub.server.address", "127.0.0.1")));
		final ImageFetcher fetcher = new ImageFetcher(0);
		fetcher.addTask("http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/a.png", File.createTempFile("row", ".png"), new ImageView(RuntimeEnvironment.getApplication()));
		Socket socket = server.accept();
		Thread closing = new Thread() {
			public void run() {
				fetcher.close();
			}
		};
		closing.start();
		Thread.sleep(200);
		socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
		socket.close();
		server.close();
		closing.join(5000);
		assertFalse(closing.isAlive());
	}

	/** A path the player cannot open is reported, and no player is kept. */
	@Test
	public void playerReportsABadPath() {
		PlayEngine.getInstance().initPlayEngine("/none/song.mp3");
		assertFalse(PlayEngine.getInstance().play());
		PlayEngine.getInstance().resume();
	}
}
