/*
 * Stand-in for the PunchBox ad SDK's full-screen ad request (com.punchbox.request.FullScreenAdRequest).
 */
package com.punchbox.request;

public class FullScreenAdRequest {

	public FullScreenAdRequest(int count) {
	}
}
