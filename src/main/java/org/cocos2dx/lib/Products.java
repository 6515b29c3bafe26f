/*
 * Loads products.json from the assets on the first lookup and keeps the parsed object in a static
 * field. Every lookup goes through product(orderId), which never returns null. A failed load, an
 * unknown order or a null order id all yield an empty object. For such an order, price gives 0,
 * payCode gives null and analyticsName gives the order id itself.
 */
package org.cocos2dx.lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The game's products (asset products.json, by order id): price, analytics name and each billing's
 * pay code.
 */
public final class Products {

	private static JSONObject products = null;

	private static JSONObject product(String orderId) {
		// A failed load leaves products null, so each call retries the asset until it parses.
		if (products == null) {
			try {
				InputStream in = CocosAppHelper.getActivity().getAssets().open("products.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				products = new JSONObject(out.toString("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				// Returns an empty object for this call only; nothing is cached.
				return new JSONObject();
			}
		}
		JSONObject product = orderId == null ? null : products.optJSONObject(orderId);
		return product == null ? new JSONObject() : product;
	}

	/** The price in yuan. */
	public static int price(String orderId) {
		// optInt gives 0 when the price is missing or not a number.
		return product(orderId).optInt("price");
	}

	/** The pay code of the order in the billing that key names, or null. */
	public static String payCode(String orderId, String key) {
		// The null fallback lets callers tell a missing pay code apart from a present one.
		return product(orderId).optString(key, null);
	}

	/** The name analytics know the order by. */
	public static String analyticsName(String orderId) {
		// An order that is unknown or has no name is reported under its own id.
		return product(orderId).optString("name", orderId);
	}
}
