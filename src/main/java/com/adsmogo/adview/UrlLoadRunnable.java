/*
 * Stores a URL and passes it to the full-screen dialog's urlLoad when run, so the load can be
 * deferred as a Runnable.
 */
package com.adsmogo.adview;

final class UrlLoadRunnable implements Runnable {

    private ShowFullScreenDialog dialog;

   private String url;


    public UrlLoadRunnable(ShowFullScreenDialog dialog, String loadUrl) {

	this.dialog = dialog;
	this.url = loadUrl;
    }

   
    @Override
    public final void run() {

	dialog.urlLoad(url);
    }

}
