/*
 * Stand-in for the PunchBox ad SDK's "more games" request (com.punchbox.request.RecommendedRequest).
 */
package com.punchbox.request;

public class RecommendedRequest extends FullScreenAdRequest {

	public RecommendedRequest(int count) {
		super(count);
	}
}
