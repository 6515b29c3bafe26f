/*
 * Exercises NetworkManager's cloud-save calls against StubServer, each call answering with exactly
 * one message on the Replies handler. save writes bytes to a file and uploads that file as a
 * version of slot1. read downloads one version into another file and returns its bytes, so each
 * save-and-read pair is a byte-exact round trip. Every request must carry the login token that
 * setUp stores in the "CYLEDOR_SDK" preferences. The last test shows that the switches fetched by
 * getServerTime gate later storage calls.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Cloud saves. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	private static final String HOST = "api.service.example";
	private Context context;
	private NetworkManager manager;
	/**
	 * JUnit builds a new test object for each test, so each test gets its own Replies and no
	 * queued message carries over into the next test.
	 */
	private Replies replies = new Replies();

	@Before
	public void setUp() {
		StubServer.start();
		// reset runs after start so that answers set by an earlier test, such as the switchConfig
		// answer below, no longer apply.
		StubServer.reset();
		context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the token is already stored when the manager is built;
		// the getList request later shows it as "lt-3".
		context.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE).edit().putString("login_token", "lt-3").commit();
		manager = new NetworkManager(context);
	}

	@Test
	public void savesListLatestDelete() throws Exception {
		byte[] first = "level=7\r\ncoins=1200\r\n".getBytes("utf-8");
		// The zero byte, 0xff and the CR LF pair prove that the content is handled as raw bytes,
		// with no text decoding and no change to line endings.
		byte[] second = {0, 1, (byte) 0xff, '\r', '\n', 2};
		// Both saves write to the same slot1.dat path. Version 2 overwrites the local file, so
		// reading version 1 back proves that the server kept each version's content separately.
		save("1", first);
		save("2", second);
		assertArrayEquals(first, read("1", ResultFlag.GET_DATA_SUCESS));
		assertArrayEquals(second, read("2", ResultFlag.GET_DATA_SUCESS));
		manager.getDataList("slot1", replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.GET_DATALIST_SUCCESS, msg.what);
		assertEquals("[{\"key\":\"slot1\",\"version\":\"1\"},{\"key\":\"slot1\",\"version\":\"2\"}]", msg.obj);
		assertTrue(Replies.request("/v1/storage/getList").contains("\"login_token\":\"lt-3\""));
		manager.getLastestData("slot1", replies);
		msg = replies.next();
		assertEquals(ResultFlag.GET_LASTESTDATA_SUCESS, msg.what);
		assertEquals("{\"key\":\"slot1\",\"version\":\"2\"}", msg.obj.toString());
		manager.deleteData("slot1", "2", replies);
		assertEquals(ResultFlag.DELETE_DATA_SUCESS, replies.next().what);
		// back.dat already exists from the read of version 2 above. A null result therefore proves
		// that the failed download leaves no file at that path.
		assertNull(read("2", ResultFlag.GET_DATA_FAILED));
		manager.getDataList("slot1", replies);
		assertEquals("[{\"key\":\"slot1\",\"version\":\"1\"}]", replies.next().obj);
		// The archive is checked only by its reply code and by the file name appearing in the
		// decoded request.
		manager.archiveData("slot1", "2", "/saves/slot1.dat", replies);
		assertEquals(ResultFlag.ARCHIVE_SUCESS, replies.next().what);
		assertTrue(Replies.request("/v1/storage/archive").contains("slot1.dat"));
	}

	private void save(String version, byte[] content) throws Exception {
		// Every save reuses this one file, so its content is whatever was written last.
		File file = new File(context.getFilesDir(), "slot1.dat");
		Files.write(file.toPath(), content);
		manager.saveData("slot1", version, file.getPath(), replies);
		assertEquals(ResultFlag.SAVE_DATA_SUCESS, replies.next().what);
	}

	/** The file read back for that version of slot1, null when none; the reply must be what. */
	private byte[] read(String version, int what) throws Exception {
		File back = new File(context.getFilesDir(), "back.dat");
		manager.getData("slot1", version, back.getPath(), replies);
		assertEquals(what, replies.next().what);
		// Null stands for "no file written", which lets callers tell a failed download from an
		// empty one.
		return back.exists() ? Files.readAllBytes(back.toPath()) : null;
	}

	@Test
	public void failures() throws Exception {
		// missing.dat is never created, so the upload has no file to read and must report
		// SAVE_DATA_FAILED.
		manager.saveData("slot9", "1", new File(context.getFilesDir(), "missing.dat").getPath(), replies);
		assertEquals(ResultFlag.SAVE_DATA_FAILED, replies.next().what);

		manager.deleteData("slot9", "1", replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.DELETE_DATA_FAILED, msg.what);
		// On failure, obj carries the reason text taken from the server's reply.
		assertEquals("no such save", msg.obj);
	}

	@Test
	public void generalSwitchOff() throws Exception {
		// A general switch of "0" turns all calls off, even though storage is "1".
		StubServer.answer(HOST, "/v1/unit/switchConfig", "{\"status\":\"ok\",\"data\":{\"general\":\"0\",\"heartbeat\":\"0\",\"storage\":\"1\"}}");
		// getServerTime is the init call that fetches and stores the switches, so it must finish
		// before getDataList for the switch to take effect.
		manager.getServerTime(replies, "app1", "secret1");
		assertEquals(ResultFlag.INIT_SUCCESS, replies.next().what);
		manager.getDataList("slot1", replies);
		assertEquals(ResultFlag.GENERAL_SWITCH_OFF, replies.next().what);
		// The switch is checked before any network call, so no getList request may appear among
		// the recorded requests.
		for (StubServer.Request request : StubServer.requests()) {
			assertFalse(request.path.equals("/v1/storage/getList"));
		}
	}
}
