/*
 * Stand-in for the social network that the share composers (org.cocos2dx.ShareKit) post to:
 * posts the text to http://share.example/<network> (the stand-in server) and reports whether the
 * network accepted it (HTTP 200).
 */
package share;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ShareService {

	public interface Listener {
		void onShareResult(boolean shared);
	}

	/** Posts in the background; the listener hears on that thread. */
	public static void share(final String network, final String text, final Listener listener) {
		new Thread() {
			@Override
			public void run() {
				boolean shared = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL("http://share.example/" + network).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(text.getBytes("UTF-8"));
					out.close();
					shared = conn.getResponseCode() == 200;
					conn.disconnect();
				} catch (Exception e) {
					shared = false;
				}
				listener.onShareResult(shared);
			}
		}.start();
	}
}
