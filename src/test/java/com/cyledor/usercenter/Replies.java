/*
 * Collects, on the main looper, every message the user center posts to its caller, and reads back
 * what StubServer received. next returns the messages in arrival order through a read cursor.
 * request finds a request by its path. Both poll by idling the main looper and sleeping 10 ms, up
 * to 1000 times (about 10 s).
 */
package com.cyledor.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.junit.Assert.fail;

/** The caller's Handler: keeps what the user center sends it; waits are bounded. */
class Replies extends Handler {
	private final List<Message> messages = new ArrayList<Message>();
	/**
	 * Index of the next unread message; messages are never removed, so the count of unread
	 * messages is messages.size() minus read.
	 */
	private int read;

	Replies() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// The looper recycles a Message once it has been dispatched, so a copy is kept; the fields
		// of the original would be cleared.
		Message copy = new Message();
		copy.copyFrom(msg);
		messages.add(copy);
	}

	/** The next message, running the main looper until it arrives. */
	Message next() throws InterruptedException {
		// Worker threads post to the main looper, which runs queued messages only while the test
		// idles it.
		for (int i = 0; i < 1000 && messages.size() <= read; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		if (messages.size() <= read) {
			fail("no message after " + messages.size());
		}
		return messages.get(read++);
	}

	/** The first request to path, its body and query decoded, waiting for it; null if none came. */
	static String request(String path) throws Exception {
		for (int i = 0; i < 1000; i++) {
			for (StubServer.Request request : StubServer.requests()) {
				if (request.path.equals(path)) {
					// The body and the query are joined by "?" before decoding, so contains()
					// matches text in either part, while startsWith() matches only the body.
					return URLDecoder.decode(request.bodyText() + "?" + request.query, "utf-8");
				}
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return null;
	}
}
