/*
 * Reports that a user is still logged in by sending user id, name and login time, in that order,
 * plus addData's common fields, to user/heartbeat as a GET. The reply is read and dropped and the
 * task returns null, so nothing is reported back.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

class HeartBeatTask extends AsyncTask<String, Void, String> {
    final NetworkManager networkManager;

    HeartBeatTask(final NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    protected String doInBackground(final String... Heartbeat_info) {

        HashMap map = new HashMap();
        map.put("user_id", Heartbeat_info[0]);
        map.put("user_name", Heartbeat_info[1]);
        map.put("login_time", Heartbeat_info[2]);
        map = NetworkManager.addData(map);
        Log.d("timer", "-----------------Timer---------------------");
        InternetSend.sendGet("user", "heartbeat", map);
        return null;
    }

}
