/*
 * Fetches a record URL for a login token: doInBackground posts the token as an order/record
 * request, and onPostExecute turns the reply into one NetworkManager.mHandler message. If
 * Util.check_General_Switch finds the general switch closed, it has already posted its own
 * message, so nothing more is sent. Otherwise the message always leaves through the finally block,
 * on success or failure.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordTask extends AsyncTask<String, Void, String> {
    final NetworkManager networkManager;

	public RecordTask(final NetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	@Override
	protected String doInBackground(final String... params) {
		final HashMap map = new HashMap();
		// params[0] must be the login token, and the token is the only field sent.
		map.put("login_token", params[0]);
		return InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
				"order", "record", InternetSend.get_JsonData(map),
				NetworkManager.mUrl_To, NetworkManager.mTimeDifference, NetworkManager.mGeneral);
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		final Message msg = new Message();
    if (!Util.check_General_Switch(result, msg, NetworkManager.mHandler)) {
		msg.what = ResultFlag.GET_RECORDURL_FAILED;
		try {
			final JSONObject temp = new JSONObject(result);
			final boolean flag = Util.checkResult(temp);
			if (flag) {
				msg.what = ResultFlag.GET_RECORDURL_SUCCESS;
				final JSONObject data1 = new JSONObject(temp.get("data").toString());
				// The URL sits inside the data object, which is parsed again from its string form
				// before url is read.
				msg.obj = data1.get("url");
			} else {
				msg.obj = temp.get("data");

			}
		} catch (final JSONException e) {
			msg.what = ResultFlag.GET_RECORDURL_FAILED;
			e.printStackTrace();
		} finally {
			NetworkManager.mHandler.sendMessage(msg);
		}
    }
	}
}
