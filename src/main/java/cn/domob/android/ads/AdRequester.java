/*
 * Blocking send of one ad request; it must run off the main thread, after prepareRequest.
 */
package cn.domob.android.ads;

import java.util.HashMap;

import cn.domob.android.ads.util.RequestEncoder;

/**
 * Sends the controller's prepared request, signed, and hands back the parsed reply.
 */
final class AdRequester {

	private final AdController controller;

	AdRequester(AdController controller) {
		this.controller = controller;
	}

	void sendRequest() {
		String body = RequestEncoder.encode(controller.request);
		// The signature is computed over the encoded body. Its timestamp, nonce and signature are
		// appended after "&" as a second encoded part.
		SignedParams signed = RequestSigner.sign(body, controller.adKey, controller.placementId);
		HashMap<String, String> signature = new HashMap<String, String>();
		signature.put("tm", signed.getTimestamp());
		signature.put("nc", signed.getNonce());
		signature.put("sg", signed.getSignature());
		String reply = new HttpPoster(controller.getContext()).post(body + "&" + RequestEncoder.encode(signature), null);
		// Whatever parse returns, including null, goes to onResponse, which treats null as a
		// failure.
		controller.onResponse(AdResponse.parse(reply));
	}
}
