/*
 * Checks CmccOmpSecurityInterface's static entry points against StubServer, where every answer
 * seen here yields 1001. Each call builds an XML request, and the recorded body is checked for its
 * operation, app id, token, counter, pid and parameters; the call returns the statuscode from the
 * response. The client keeps its state in static fields of CmccOmpInit and
 * CmccOmpSharedPreferences and in the cmcc_omp_security preferences file. setUp resets the
 * statics, and tests seed the file with keep. InitOmpEnv must run before the product calls, which
 * otherwise fail early with their own codes.
 */
package com.cmcc.omp.security;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CmccOmpSecurityInterfaceTest {

	private static final String URL = "http://omp.example/omp";
	/**
	 * Twelve-digit app id. Requests send it as 001100 followed by these digits, the
	 * eighteen-character form checked in the request bodies.
	 */
	private static final String APPID = "123456789012";
	/**
	 * Thirty-two hex characters, stored as the pid by tests that need a previously accepted init.
	 */
	private static final String PID = "0123456789abcdef0123456789abcdef";

	private Application app;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		// The client keeps its init state and cached preferences in statics, which are reset so
		// each test starts uninitialised.
		CmccOmpInit.initialized = false;
		CmccOmpInit.config = new CmccOmpInit.Config("0", null);
		CmccOmpSharedPreferences.preferences = null;
	}

	/** What an earlier init the server had accepted would have left on the device (the test's own call). */
	private void keep(String key, String value) {
		// Writes straight into the file the client reads; in checksFailEarlyWithTheirCodes, adding
		// each key changes the code a product call returns.
		app.getSharedPreferences("cmcc_omp_security", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	private String lastRequest() {
		// Body of the most recent request StubServer recorded; the lookup throws if nothing was
		// recorded.
		return StubServer.requests().get(StubServer.requests().size() - 1).bodyText();
	}

	@Test
	public void initIsRefusedAndKeepsNoLicence() {
		// With nothing stored, a refused init returns the server's code and stores no pid, so
		// ProductCheck stays false.
		assertEquals(1001, CmccOmpSecurityInterface.InitOmpEnv(app, URL, APPID));
		assertTrue(lastRequest().contains("<operation>terminalinitreq</operation><appid>001100123456789012</appid>"));
		assertNull(CmccOmpSharedPreferences.getPid());
		assertFalse(CmccOmpSecurityInterface.ProductCheck(APPID));

		assertEquals(1001, CmccOmpSecurityInterface.InitOmpEnv_inappbilling(app, URL, APPID));
		// After a refused in-app init, ProductUnsub still fails before sending, with the same code
		// as when no init has run at all.
		assertEquals(5053, CmccOmpSecurityInterface.ProductUnsub(URL, APPID));
	}

	@Test
	public void subscriptionsAreRefusedByTheServer() {
		keep("pid", PID);
		keep("tokenseed", "seed");
		// Init runs against the seeded pid and tokenseed; its own result is not checked.
		CmccOmpSecurityInterface.InitOmpEnv(app, URL, APPID);

		assertEquals(1001, CmccOmpSecurityInterface.ProductUnsub(URL, APPID));
		String request = lastRequest();
		assertTrue(request.contains("<operation>terminalunsubscriptionreq</operation><appid>001100123456789012</appid>"));
		// The token is 43 Base64 characters plus one '=', which is the encoded length of 32 bytes;
		// counter 0 and the seeded pid follow it.
		assertTrue(request.matches(".*<token>[A-Za-z0-9+/]{43}=</token>.*<counter>0</counter><pid>" + PID + "</pid>.*"));

		assertEquals(1001, CmccOmpSecurityInterface.ProductSub(URL, APPID, "f1"));
		assertTrue(lastRequest().contains("<operation>terminalsubscriptionreq</operation>"));
		assertEquals(1001, CmccOmpSecurityInterface.ProductSubWithVeriCode(URL, APPID, "f1", "1234"));
		// With a verification code, the request ends in the function name followed by the code.
		assertTrue(lastRequest().endsWith("<func>f1</func><vericode>1234</vericode></request>"));
		assertEquals("1001", CmccOmpSecurityInterface.GetSubVerificationUrl(URL, APPID, "f1").get("statuscode"));
		// The first recorded request is the init, and each of the four calls above sent exactly
		// one more.
		assertEquals(4, StubServer.requests().size() - 1);
	}

	@Test
	public void queriesAndEnablerCallsGetTheServersRefusal() {
		keep("pid", PID);
		keep("tokenseed", "seed");
		CmccOmpSecurityInterface.InitOmpEnv(app, URL, APPID);

		assertFalse(CmccOmpSecurityInterface.ProductCheck(APPID));
		assertTrue(lastRequest().contains("<operation>productcheckreq</operation>"));
		assertEquals("1001", CmccOmpSecurityInterface.ProductQuery(URL, APPID).get("statuscode"));
		assertEquals("1001", CmccOmpSecurityInterface.TerProductSubQuery(URL, APPID).get("statuscode"));
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("msisdn", "13800000000");
		assertEquals("1001", CmccOmpSecurityInterface.EnablerCalling(URL, APPID, "sms", params, "k".getBytes()).get("statuscode"));
		// Each Hashtable entry becomes an element named by its key inside params, followed by a
		// 44-character prmsign, again the Base64 length of 32 bytes.
		assertTrue(lastRequest().matches(".*<func>sms</func><params><msisdn>13800000000</msisdn></params><prmsign>.{44}</prmsign>.*"));
	}

	@Test
	public void checksFailEarlyWithTheirCodes() throws Exception {
		// Before any init, product calls return 5053 without sending a request.
		assertEquals(5053, CmccOmpSecurityInterface.ProductUnsub(URL, APPID));
		assertEquals(5053, CmccOmpSecurityInterface.ProductSub(URL, APPID, "f1"));
		// An app id of five characters fails with 5100, and a URL without a scheme fails with
		// 5251. That failed init also leaves later product calls at 5251.
		assertEquals(5100, CmccOmpSecurityInterface.InitOmpEnv(app, URL, "12345"));
		assertEquals(5251, CmccOmpSecurityInterface.InitOmpEnv(app, "omp.example/omp", APPID));
		assertEquals(5251, CmccOmpSecurityInterface.ProductUnsub(URL, APPID));

		// Binding to port 0 and closing again yields a port nothing listens on, so the connection
		// is refused and init returns 5151.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals(5151, CmccOmpSecurityInterface.InitOmpEnv(app, "http://omp.example:" + closed.getLocalPort() + "/omp", APPID));

		// This init is the one request the final count allows.
		CmccOmpSecurityInterface.InitOmpEnv(app, URL, APPID);
		// Once init is done, the app id itself is checked: 16 characters or a trailing letter give
		// 5100, and a leading '-' gives 5050.
		assertEquals(5100, CmccOmpSecurityInterface.ProductUnsub(URL, "0011001234567890"));
		assertEquals(5100, CmccOmpSecurityInterface.ProductSub(URL, "00110012345678901x", "f1"));
		assertEquals(5050, CmccOmpSecurityInterface.ProductUnsub(URL, "-01100123456789012"));
		assertEquals(5050, CmccOmpSecurityInterface.ProductSub(URL, "-01100123456789012", "f1"));
		// A valid id with no stored tokenseed gives 5004. With only the tokenseed stored it gives
		// 5052. With both stored, a missing active network gives 5150.
		assertEquals(5004, CmccOmpSecurityInterface.ProductUnsub(URL, APPID));
		assertEquals(5004, CmccOmpSecurityInterface.ProductSub(URL, APPID, "f1"));
		keep("tokenseed", "seed");
		assertEquals(5052, CmccOmpSecurityInterface.ProductUnsub(URL, APPID));
		assertEquals(5052, CmccOmpSecurityInterface.ProductSub(URL, APPID, "f1"));
		keep("pid", PID);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(5150, CmccOmpSecurityInterface.ProductUnsub(URL, APPID));
		assertEquals(5150, CmccOmpSecurityInterface.ProductSub(URL, APPID, "f1"));
		// Only the earlier init reached StubServer; every other call here, the closed-port one
		// included, stopped before anything was recorded.
		assertEquals(1, StubServer.requests().size());
	}

	@Test
	public void onCmwapTheRequestGoesThroughTheDevicesProxy() throws Exception {
		// A loopback listener with backlog 1 acts as the HTTP proxy. Its 10-second accept timeout
		// makes received.get throw instead of hanging if no request comes.
		ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		proxy.setSoTimeout(10000);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		Future<String> received = executor.submit(() -> {
			try (Socket socket = proxy.accept()) {
				// Reads the request with the client's own readStream helper, then answers with an
				// explicit Content-Length so the client can read a complete body.
				String request = new String(CmccOmpInit.readStream(socket.getInputStream()), "utf-8");
				byte[] refusal = "<response><statuscode>1001</statuscode></response>".getBytes("utf-8");
				socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + refusal.length + "\r\n\r\n").getBytes("utf-8"));
				socket.getOutputStream().write(refusal);
				return request;
			}
		});
		// A connected mobile network whose extra info is cmwap is what makes the client route
		// through the proxy given by the http.proxyHost and http.proxyPort properties.
		NetworkInfo cmwap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cmwap).setExtraInfo("cmwap");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(cmwap);
		System.setProperty("http.proxyHost", proxy.getInetAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		try {
			assertEquals(1001, CmccOmpSecurityInterface.InitOmpEnv(app, URL, APPID));
			// Through a proxy, the request line carries the absolute URL with the default port
			// made explicit, and nothing reaches StubServer directly.
			assertTrue(received.get().startsWith("POST http://omp.example:80/omp HTTP/1.1\r\n"));
			assertTrue(StubServer.requests().isEmpty());
		} finally {
			// The proxy properties apply to the whole JVM, so they are cleared to let later tests
			// connect directly.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			executor.shutdownNow();
			proxy.close();
		}
	}
}
