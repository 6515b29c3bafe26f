/*
 * Covers NetworkManager's init, login and logout, and RegisterHelper's register, all against
 * StubServer. getServerTime stores the offset from the device clock, the switches and the app key
 * in the "CYLEDOR_SDK" preferences and mirrors the offset in a static field. A login whose reply
 * sets url_to moves later calls of the same manager to that address. A successful login sets the
 * static NetworkManager.mTimer, which sends heartbeats, and logout clears it. Since mTimer is
 * static, the tests check it right after each login or logout.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server clock and switches, register, login with heartbeat, logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private static final String HOST = "api.service.example";
	private Context context;
	private Replies replies = new Replies();

	/**
	 * The one user every test sends; its password "secret" must reach the server only in hashed
	 * form.
	 */
	static UserInfo user() {
		return new UserInfo("player", "secret", "android", "p@mail.example", "Player", "13800000000", "1", "1", "20", "");
	}

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void initStoresClockDifferenceAndSwitches() throws Exception {
		new NetworkManager(context).getServerTime(replies, "app1", "secret1");
		assertEquals(ResultFlag.INIT_SUCCESS, replies.next().what);
		SharedPreferences sp = context.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE);
		// The expected offset is the stub's server time, 1700000000 s, minus the device clock in
		// seconds. If the device reads 1690000000, for example, the offset is 10000000. The 5 s
		// tolerance covers the clock moving while the test runs.
		long expected = 1700000000L - System.currentTimeMillis() / 1000;
		assertTrue(Math.abs(sp.getLong("timeDifference", 0) - expected) <= 5);
		assertEquals(sp.getLong("timeDifference", 0), NetworkManager.mTimeDifference);
		assertEquals("1", sp.getString("general", null));
		assertEquals("5", sp.getString("heartbeat", null));
		assertEquals("app1", sp.getString("app_key", null));
		// the switches are asked for with the server's clock
		assertTrue(Replies.request("/v1/unit/switchConfig").startsWith("token=app1.170000000"));
	}

	@Test
	public void initFailsWithoutServerTime() throws Exception {
		// A null answer leaves init without a server time, so it fails.
		StubServer.answer(HOST, "/v1/unit/serverTime", null);
		new NetworkManager(context).getServerTime(replies, "app1", "secret1");
		assertEquals(ResultFlag.INIT_FAILED, replies.next().what);
	}

	@Test
	public void registerSendsHashedPassword() throws Exception {
		new RegisterHelper(context).register(user(), replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.REGISTER_SUCCESS, msg.what);
		assertEquals("{\"user_id\":\"1001\"}", msg.obj);
		// A 32-hex-digit digest is sent in place of the plain password.
		assertTrue(Replies.request("/v1/user/register").contains("\"password\":\"5eb65d433a752f20d1da4eb86c784c8a\""));
	}

	@Test
	public void loginStartsHeartbeatAndLogoutStopsIt() throws Exception {
		// url_to points later calls at /v2/, which is why logout is answered under /v2/ and the
		// heartbeat is awaited there.
		StubServer.answer(HOST, "/v1/user/login", "{\"status\":\"ok\",\"data\":{\"login_token\":\"lt-7\","
				+ "\"url_to\":\"http://api.service.example/v2/\",\"user_id\":\"7\",\"user_name\":\"player\",\"login_time\":\"1\"}}");
		StubServer.answer(HOST, "/v2/user/logout", "{\"status\":\"ok\",\"data\":\"bye\"}");
		NetworkManager manager = new NetworkManager(context);
		manager.getServerTime(replies, "app1", "secret1");
		assertEquals(ResultFlag.INIT_SUCCESS, replies.next().what);

		manager.LoginServer(user(), replies);
		Message login = replies.next();
		assertEquals(ResultFlag.LOGIN_SUCCEED, login.what);
		assertTrue(((String) login.obj).contains("lt-7"));
		assertNotNull(NetworkManager.mTimer);
		// The heartbeat goes to the address the login gave and carries the user_id from the login
		// reply.
		assertTrue(Replies.request("/v2/user/heartbeat").contains("\"user_id\":\"7\""));

		// the same manager logs out with the token and the address the login gave
		manager.LogoutServer(replies);
		assertEquals(ResultFlag.LOGOUT_SUCCESS, replies.next().what);
		assertTrue(Replies.request("/v2/user/logout").contains("\"login_token\":\"lt-7\""));
		assertNull(NetworkManager.mTimer);
	}

	@Test
	public void failures() throws Exception {
		StubServer.answer(HOST, "/v1/user/login", "{\"status\":\"fail\",\"data\":\"wrong password\"}");
		new NetworkManager(context).LoginServer(user(), replies);
		assertEquals(ResultFlag.LOGIN_FAILED, replies.next().what);
		// A failed login must not start the heartbeat timer.
		assertNull(NetworkManager.mTimer);
		// an "ok" reply that lacks the login's fields is no success
		StubServer.answer(HOST, "/v1/user/login", "{\"status\":\"ok\",\"data\":{\"login_token\":\"lt-8\"}}");
		new NetworkManager(context).LoginServer(user(), replies);
		assertEquals(ResultFlag.LOGIN_FAILED, replies.next().what);

		// Register checks the network first: with no active network, it answers NO_NET.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new RegisterHelper(context).register(user(), replies);
		assertEquals(ResultFlag.NO_NET, replies.next().what);
	}
}
