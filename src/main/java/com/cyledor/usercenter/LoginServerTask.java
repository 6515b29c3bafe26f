/*
 * Logs a user in through user/login. The caller passes ten values in a fixed order: name,
 * password, platform, email, nickname, phone, from_id, gender, age and avatar. The password is
 * sent as its MD5 hash. Since url_to is null, the request always goes to the default base URL. The
 * reply is handed to checkLoginResult together with the shared handler.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;

import java.util.HashMap;

class LoginServerTask extends AsyncTask<String, Void, String> {
    final NetworkManager networkManager;

    LoginServerTask(final NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    protected String doInBackground(final String... a_user_info) {
        HashMap map = new HashMap();
        map.put("user_name", a_user_info[0]);
        map.put("password", Util.getMd5(a_user_info[1]));
        map.put("platform", a_user_info[2]);
        map.put("email", a_user_info[3]);
        map.put("nickname", a_user_info[4]);
        map.put("phone", a_user_info[5]);
        map.put("from_id", a_user_info[6]);
        map.put("gender", a_user_info[7]);
        map.put("age", a_user_info[8]);
        map.put("avatar", a_user_info[9]);

        map = NetworkManager.addData(map);
        return InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
                "user", "login", InternetSend.get_JsonData(map), null,
                NetworkManager.mTimeDifference, NetworkManager.mGeneral);
    }

    @Override
    protected void onPostExecute(final String result) {
        networkManager.checkLoginResult(result, NetworkManager.mHandler);
    }
}
