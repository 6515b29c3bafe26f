/*
 * A TimerTask that completes the browser's click by posting notifyPageComplete() to the browser
 * activity's UI thread.
 */
package com.adsmogo.adview;

import java.util.TimerTask;

/**
 * Two seconds after the browser opened, the click completes even if the page has not loaded.
 */
final class HideToolbarTask extends TimerTask {
    private AdsMogoWebView webView;

    HideToolbarTask(AdsMogoWebView webView) {
	this.webView = webView;
    }

    @Override
    public final void run() {
	// A TimerTask runs on the Timer's own thread, so the call is handed to the activity's UI
	// thread.
	webView.runOnUiThread(new Runnable() {
	    public void run() {
		webView.notifyPageComplete();
	    }
	});
    }
}
