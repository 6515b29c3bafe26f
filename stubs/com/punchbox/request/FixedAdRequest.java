/*
 * Stand-in for the PunchBox ad SDK's banner request (com.punchbox.request.FixedAdRequest).
 */
package com.punchbox.request;

import android.app.Activity;

public class FixedAdRequest {

	public FixedAdRequest(Activity activity) {
	}
}
