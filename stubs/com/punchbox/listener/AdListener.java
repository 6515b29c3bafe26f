/*
 * Stand-in for the PunchBox ad SDK's ad listener (com.punchbox.listener.AdListener): what an ad
 * view tells the app.
 */
package com.punchbox.listener;

import com.punchbox.exception.PBException;

public interface AdListener {
	void onDismissScreen();

	void onFailedToReceiveAd(PBException exception);

	void onPresentScreen();

	void onReceiveAd();
}
