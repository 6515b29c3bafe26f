/*
 * One touch listener serves all of the browser activity's toolbar buttons and chooses the action
 * by the touched view's id.
 */
package com.adsmogo.adview;

import android.view.MotionEvent;
import android.view.View;

/**
 * The browser's toolbar buttons: pressed look while touched; on release back 1, next 2,
 * refresh 3, share 4, close 5, pause (stop loading) 6.
 */
final class ToolbarTouchListener implements View.OnTouchListener {
    private AdsMogoWebView webView;

    ToolbarTouchListener(AdsMogoWebView webView) {
	this.webView = webView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    // The pressed background is set on DOWN and put back on UP; each action runs only on
	    // release.
	    v.setBackgroundDrawable(webView.barPressedBackground);
	} else if (event.getAction() == MotionEvent.ACTION_UP) {
	    v.setBackgroundDrawable(webView.barBackground);
	    // The view ids must match the ones the browser activity gives its buttons; any other id
	    // only gets its background back.
	    switch (v.getId()) {
	    case 1:
		webView.webView.goBack();
		break;
	    case 2:
		webView.webView.goForward();
		break;
	    case 3:
		webView.webView.reload();
		break;
	    case 4:
		webView.shareLink();
		break;
	    case 5:
		webView.finish();
		break;
	    case 6:
		webView.webView.stopLoading();
		break;
	    default:
		break;
	    }
	}
	// The event is always consumed; without this the view would not receive the UP that follows
	// its DOWN.
	return true;
    }
}
