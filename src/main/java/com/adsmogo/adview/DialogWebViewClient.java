/*
 * WebViewClient for a ShowFullScreenDialog that treats any navigation inside the ad page as a
 * click. It reports onWebClick to the custom adapter and closes the dialog, then returns true so
 * the WebView never loads the URL.
 */
package com.adsmogo.adview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DialogWebViewClient extends WebViewClient {

   private ShowFullScreenDialog dialog;

    private DialogWebViewClient(ShowFullScreenDialog dialog) {

	this.dialog = dialog;
    }

    DialogWebViewClient(ShowFullScreenDialog dialog, byte unused) {

	this(dialog);
    }

   
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

	    dialog.customAdapter.onWebClick();
	    dialog.closeDialog();
	    return true;
    }

   
    @Override
    public final void onPageFinished(WebView webView, String url) {
    }

}
