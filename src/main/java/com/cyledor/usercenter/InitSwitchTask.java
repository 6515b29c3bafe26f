/*
 * Second step of init after GetServerTimeTask. It fetches unit/switchConfig using the given time
 * offset and stores the general, heartbeat and storage switches in the CYLEDOR_SDK preferences.
 * general becomes NetworkManager.mGeneral, which every later sendPost checks, and heartbeat goes
 * to the manager's mHeartbeat. INIT_SUCCESS is sent only when all three fields were read; anything
 * else sends INIT_FAILED.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InitSwitchTask extends AsyncTask<String, Void, String> {
    final NetworkManager networkManager;

	public InitSwitchTask(final NetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	@Override
	protected String doInBackground(final String... params) {
		Log.d("test", Long.valueOf(params[0]) + "");
		// general "2" is passed because no switch value is known yet, so the "0" check in sendPost
		// never skips this request.
		return InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
				"unit", "switchConfig", null, null,
				Long.valueOf(params[0]), "2");
	}

	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		final Message msg = new Message();
		msg.what = ResultFlag.INIT_FAILED;
		try {
			final JSONObject temp = new JSONObject(result);
			final boolean flag = Util.checkResult(temp);

			if (flag) {
				final Object data = temp.get("data");
				final JSONObject sJson = new JSONObject(data.toString());

				// All three fields are read before anything is saved, so if one is missing, the
				// previously stored values stay untouched.
				final String general = sJson.getString("general");
				final String heartbeat = sJson.getString("heartbeat");
				final String storage = sJson.getString("storage");
				final SharedPreferences sp = NetworkManager.mContext.getSharedPreferences(
						"CYLEDOR_SDK", Context.MODE_PRIVATE);
				sp.edit().putString("general", general).commit();
				sp.edit().putString("heartbeat", heartbeat).commit();
				sp.edit().putString("storage", storage).commit();
				NetworkManager.mGeneral = general;
				networkManager.mHeartbeat = heartbeat;
				msg.what = ResultFlag.INIT_SUCCESS;
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		} finally {
			// The message is sent from finally, so each run ends with exactly one INIT_SUCCESS or
			// INIT_FAILED after a JSON error or success.
			NetworkManager.mHandler.sendMessage(msg);
		}
	}
}
