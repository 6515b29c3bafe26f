/*
 * An empty Runnable: running it changes nothing.
 */
package org.cocos2dx.lib;

/** An interstitial is closed by the player on its own screen: there is nothing to hide. */
final class HideInterstitialTask implements Runnable {
	@Override
	public final void run() {
	}
}
