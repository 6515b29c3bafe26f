/*
 * Timer job that, on each period set by NetworkManager.HeartBeat, starts a HeartBeatTask with the
 * login details captured when the task was built.
 */
package com.cyledor.usercenter;

import java.util.TimerTask;

class HeartBeatTimerTask extends TimerTask {
    final NetworkManager networkManager;

    HeartBeatTimerTask(final NetworkManager networkManager, final String user_id, final String user_name, final String login_time, final String url_to) {
        this.networkManager = networkManager;

        this.login_time = login_time;
        this.user_id = user_id;
        this.user_name = user_name;
        this.url_to = url_to;
    }

    private final String user_id;
    private final String user_name;
    private final String login_time;
    private final String url_to;

    @Override
    public void run() {
        // Beats are skipped, not queued, unless both Util checks pass on the shared static
        // context.
        if (Util.isAppOnForeground(NetworkManager.mContext) && Util.isHide(NetworkManager.mContext)) {
            new HeartBeatTask(networkManager).execute(user_id, user_name, login_time, url_to);
        }
    }
}
