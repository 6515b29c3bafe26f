package com.fenbenor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmsc.fenbenor.init.GetAppInfoInterface;
import com.fenbenor.MusicTestSupport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The network kind decides the connection: on a cmwap APN the requests go through the device's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionUtilTest {

	@Test
	public void cmwapGoesThroughTheProxySetting() throws Exception {
		MusicTestSupport.start();
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo("cmnet");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		assertEquals("CMNET", GetAppInfoInterface.getNetMode(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", GetAppInfoInterface.getNetMode(context));
		shadowOf(mobile).setExtraInfo("cmwap");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		assertEquals("CMWAP", GetAppInfoInterface.getNetMode(context));

		// The gateway: one request, whose request line it keeps, answered with a reply body.
		final ServerSocket gateway = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("stub.server.address", "127.0.0.1")));
		final String[] line = new String[1];
		Thread thread = new Thread() {
			public void run() {
				try {
					Socket s = gateway.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					line[0] = in.readLine();
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes("UTF-8"));
					out.close();
				} catch (Exception e) {
				}
			}
		};
		thread.start();
		Map params = new HashMap();
		params.put("musicId", null);
		assertNull(HttpConnectionUtil.androidHttpConnection("http://api.music.example/none/", params));
		System.setProperty("http.proxyHost", gateway.getInetAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(gateway.getLocalPort()));
		try {
			assertEquals("ok", HttpConnectionUtil.androidHttpConnectionWAP(Cons.SEARCH_KEY, params));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			gateway.close();
		}
		assertEquals("POST " + Cons.SEARCH_KEY + " HTTP/1.1", line[0]);
	}
}
