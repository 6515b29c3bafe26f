/*
 * Holds an HTML string and, when run, passes it to the adapter's handle method.
 */
package com.adsmogo.adapters.api;

final class MojivaHtmlRunnable implements Runnable {
	private MojivaAdapter adapter;
	private String html;
	public MojivaHtmlRunnable(MojivaAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}
	@Override
	public final void run() {
		this.adapter.handle(this.html);
	}
}
