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
import server.UserCenterFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J51 cloud saves. */
@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	private static final String HOST = "api.service.example";
	private Context context;
	private NetworkManager manager;
	private Replies replies = new Replies();

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		StubServer.route(HOST, new UserCenterFiles());
		context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE).edit().putString("login_token", "lt-3").commit();
		manager = new NetworkManager(context);
	}

	@Test
	public void listLatestDeleteArchive() throws Exception {
		manager.getDataList("slot1", replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.GET_DATALIST_SUCCESS, msg.what);
		assertEquals("[{\"key\":\"slot1\",\"version\":\"1\"}]", msg.obj);
		assertTrue(Replies.request("/v1/storage/getList").contains("\"login_token\":\"lt-3\""));
		manager.getLastestData("slot1", replies);
		assertEquals(ResultFlag.GET_LASTESTDATA_SUCESS, replies.next().what);
		manager.deleteData("slot1", "1", replies);
		assertEquals(ResultFlag.DELETE_DATA_SUCESS, replies.next().what);
		manager.archiveData("slot1", "2", "/saves/slot1.dat", replies);
		assertEquals(ResultFlag.ARCHIVE_SUCESS, replies.next().what);
		assertTrue(Replies.request("/v1/storage/archive").contains("slot1.dat"));
	}

	@Test
	public void saveThenGetBack() throws Exception {
		File save = new File(context.getFilesDir(), "slot1.dat");
		byte[] content = "level=7\r\ncoins=1200\r\n".getBytes("utf-8");
		Files.write(save.toPath(), content);
		manager.saveData("slot1", "2", save.getPath(), replies);
		assertEquals(ResultFlag.SAVE_DATA_SUCESS, replies.next().what);

		File back = new File(context.getFilesDir(), "back.dat");
		manager.getData("slot1", "2", back.getPath(), replies);
		assertEquals(ResultFlag.GET_DATA_SUCESS, replies.next().what);
		assertArrayEquals(content, Files.readAllBytes(back.toPath()));
	}

	@Test
	public void failures() throws Exception {
		manager.saveData("slot1", "2", new File(context.getFilesDir(), "missing.dat").getPath(), replies);
		assertEquals(ResultFlag.SAVE_DATA_FAILED, replies.next().what);

		File back = new File(context.getFilesDir(), "back.dat");
		manager.getData("slot9", "1", back.getPath(), replies);
		assertEquals(ResultFlag.GET_DATA_FAILED, replies.next().what);
		assertFalse(back.exists());

		StubServer.answer(HOST, "/v1/storage/getList", null);
		manager.getDataList("slot1", replies);
		assertEquals(ResultFlag.GET_DATALIST_FAILED, replies.next().what);

		StubServer.answer(HOST, "/v1/storage/delete", "{\"status\":\"fail\",\"data\":\"no such save\"}");
		manager.deleteData("slot1", "1", replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.DELETE_DATA_FAILED, msg.what);
		assertEquals("no such save", msg.obj);
	}

	@Test
	public void generalSwitchOff() throws Exception {
		StubServer.answer(HOST, "/v1/unit/switchConfig", "{\"status\":\"ok\",\"data\":{\"general\":\"0\",\"heartbeat\":\"0\",\"storage\":\"1\"}}");
		manager.getServerTime(replies, "app1", "secret1");
		assertEquals(ResultFlag.INIT_SUCCESS, replies.next().what);
		manager.getDataList("slot1", replies);
		assertEquals(ResultFlag.GENERAL_SWITCH_OFF, replies.next().what);
		for (StubServer.Request request : StubServer.requests()) {
			assertFalse(request.path.equals("/v1/storage/getList"));
		}
	}
}
