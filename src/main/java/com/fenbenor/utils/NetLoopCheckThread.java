/*
 * One lazily created daemon thread, reached through getInstance, whose run flag is the only state
 * shared with other threads.
 */
package com.fenbenor.utils;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.DownloadInfo;

import java.util.ArrayList;

/**
 * Started once after a download fails for the network: while set running, it waits for the
 * network to come back and then resumes every saved download. It never ends, so the one
 * instance can be set running again.
 */
public class NetLoopCheckThread extends Thread {

	private static NetLoopCheckThread mInstance;
	/**
	 * Volatile because setRun is called from other threads while run polls it.
	 */
	private volatile boolean run = false;

	private NetLoopCheckThread() {
		setDaemon(true);
	}

	public static synchronized NetLoopCheckThread getInstance() {
		if (mInstance == null) {
			mInstance = new NetLoopCheckThread();
		}
		return mInstance;
	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	@Override
	public void run() {
		while (true) {
			if (run && Utils.checkNet(FenbeNorInterface.getInstance().getAppContext())) {
				// Cleared before the downloads restart, so one return of the network resumes them
				// once. A caller must set it again for the next outage.
				run = false;
				ArrayList<DownloadInfo> list = Utils.getDownloadList();
				for (int i = 0; i < list.size(); i++) {
					new BackDownLoadThread(list.get(i)).start();
				}
			}
			try {
				// Polls every five seconds. An interrupt ends the loop and the thread, and the
				// same instance cannot be started again.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
