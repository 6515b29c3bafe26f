/*
 * Checks RecordHelper.getRecordUrl. With a login token stored, it posts the token to
 * /v1/order/record and replies with a URL, which UIutils.createRecordLayout loads into a WebView;
 * a "fail" status or no active network instead gives a failure code.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase-record page. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private Context context;
	private Replies replies = new Replies();

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void recordUrlOpensInWebView() throws Exception {
		context.getSharedPreferences("CYLEDOR_SDK", Context.MODE_PRIVATE).edit().putString("login_token", "lt-9").commit();
		new RecordHelper(context).getRecordUrl(replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.GET_RECORDURL_SUCCESS, msg.what);
		// obj is the URL string that the server's reply carried.
		assertEquals("http://api.service.example/record/", msg.obj);
		assertTrue(Replies.request("/v1/order/record").contains("\"login_token\":\"lt-9\""));
		WebView view = UIutils.createRecordLayout(context, (String) msg.obj);
		// The shadow's last loaded URL shows that the layout starts loading the URL as soon as it
		// is built.
		assertEquals(msg.obj, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void failures() throws Exception {
		StubServer.answer("api.service.example", "/v1/order/record", "{\"status\":\"fail\",\"data\":\"not logged in\"}");
		new RecordHelper(context).getRecordUrl(replies);
		assertEquals(ResultFlag.GET_RECORDURL_FAILED, replies.next().what);

		// A null active network means the device is offline, so the helper answers NO_NET; this
		// second call stores no token first.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new RecordHelper(context).getRecordUrl(replies);
		assertEquals(ResultFlag.NO_NET, replies.next().what);
	}
}
