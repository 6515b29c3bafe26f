/*
 * Plain fields: status starts empty, and the others stay null until filled.
 */
package com.adsmogo.adapters.api;

/**
 * The reply of SXuXiXzXoXnXgAPIAdapter's network: status "0" carries an ad (its session id, ad id
 * and rich-media HTML).
 */
final class AdResponse {
	String status = "";
	String sid;
	String adid;
	String html;
}
