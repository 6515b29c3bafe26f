/*
 * Stand-in for the com.qq.e ad SDK's banner sizes (com.qq.e.ads.AdSize).
 */
package com.qq.e.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
