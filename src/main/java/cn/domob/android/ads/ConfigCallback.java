/*
 * Receives the finished HttpRequest, whose getResponse is null unless the server answered 200.
 */
package cn.domob.android.ads;

interface ConfigCallback {

	void onComplete(HttpRequest request);
}
