/*
 * Starts SDK initialisation. It stores the app and secret keys, asks unit/serverTime for the
 * server clock, and saves the offset between server and device time in seconds. On success it
 * chains InitSwitchTask with that offset. On any failure, INIT_FAILED goes to
 * NetworkManager.mHandler.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public class GetServerTimeTask extends AsyncTask<String, Void, String> {
    final NetworkManager networkManager;

    public GetServerTimeTask(final NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    protected String doInBackground(final String... params) {
        // The keys are saved on the background thread. The request below signs with the static
        // NetworkManager.mApp_key and mSecret_key, not with these parameters.
        networkManager.mSharedPreferences.edit().putString("app_key", params[0]).commit();
        networkManager.mSharedPreferences.edit().putString("secret_key", params[1]).commit();
        // No offset is known yet, so the token uses 0, with no json data. general is "2", which is
        // not "0", so sendPost does make the request.
        return InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
                "unit", "serverTime", null, null, 0, "2");
    }

    @Override
    protected void onPostExecute(final String result) {
        final Message msg = new Message();
        msg.what = ResultFlag.INIT_FAILED;
        try {
            final JSONObject temp = new JSONObject(result);
            final boolean flag = Util.checkResult(temp);
            if (flag) {
                final String data = temp.get("data").toString();

                final long serverTime = Long.parseLong(data);
                final long localTime = System.currentTimeMillis() / 1000;
                // For example, a server time of 1000100 and a device time of 1000000 give +100.
                // InternetSend.getToken adds this to device time, so tokens carry server time.
                final long timeDifference = serverTime - localTime;
                Log.d("test", "timeDifference+" + timeDifference);
                // The offset is persisted under CYLEDOR_SDK and is also held in memory in
                // NetworkManager.mTimeDifference.
                NetworkManager.mContext.getSharedPreferences("CYLEDOR_SDK",
                        Context.MODE_PRIVATE)
                        .edit()
                        .putLong("timeDifference", timeDifference)
                        .commit();
                NetworkManager.mTimeDifference = timeDifference;
                new InitSwitchTask(networkManager).execute(String.valueOf(timeDifference));
            } else {
                NetworkManager.mHandler.sendMessage(msg);
            }
        } catch (final Exception e) {
            NetworkManager.mHandler.sendMessage(msg);
        }
    }
}
