/*
 * Fetches the most recent entry stored under a key from storage/getLastestData on a background
 * thread, adding the login token and addData's common fields. Unless Util.check_General_Switch
 * claims the reply, GET_LASTESTDATA_SUCESS or GET_LASTESTDATA_FAILED goes to
 * NetworkManager.mHandler.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLastestDataTask extends AsyncTask<String, Void, String> {
    final NetworkManager networkManager;

	public GetLastestDataTask(final NetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	@Override
	protected String doInBackground(final String... a_save_info) {
		final HashMap map = new HashMap();
		map.put("key", a_save_info[0]);
		map.put("login_token", networkManager.mLogin_Token);
		NetworkManager.addData(map);

		return InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
				"storage", "getLastestData",
				InternetSend.get_JsonData(map), NetworkManager.mUrl_To,
				NetworkManager.mTimeDifference, NetworkManager.mGeneral);
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		final Message msg = new Message();
    if (!Util.check_General_Switch(result, msg, NetworkManager.mHandler)) {
		// Failure is the default, so an unparsable reply still reaches the handler through
		// finally.
		msg.what = ResultFlag.GET_LASTESTDATA_FAILED;
		try {
			final JSONObject temp = new JSONObject(result);

			final boolean flag = Util.checkResult(temp);

			if (flag) {
				msg.what = ResultFlag.GET_LASTESTDATA_SUCESS;
			}
			// Unlike GetDataTask, the raw JSON value is attached rather than its text, so the
			// handler may receive a JSONObject, a String or another type.
			msg.obj = temp.get("data");
		} catch (final JSONException e) {
			e.printStackTrace();
		} finally {
			NetworkManager.mHandler.sendMessage(msg);
		}
    }
	}
}
