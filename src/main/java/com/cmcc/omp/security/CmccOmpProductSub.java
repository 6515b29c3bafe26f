/*
 * Builds subscription requests for CmccOmpInit.request, passing func, and optionally a
 * verification code, as inline XML elements in the body. The two subscribe methods return the
 * reply's statuscode parsed as an int, while getSubVerificationUrl returns the whole reply table.
 */
package com.cmcc.omp.security;

import java.util.Hashtable;

public class CmccOmpProductSub 
{
	/** The server's answer with the page where the user gets a verification code for the subscription, as a table. */
	static Hashtable getSubVerificationUrl(String serverURL, String appid, String func)
	{
		return CmccOmpInit.request(serverURL, appid, "subverificationurlreq", "<func>" + func + "</func>");
	}

	static int productSubWithVeriCode(String serverURL, String appid, String func, String vericode)
	{
		// Integer.parseInt throws NumberFormatException when statuscode is missing or not numeric,
		// so callers get an exception rather than a code.
		return Integer.parseInt((String) CmccOmpInit.request(serverURL, appid, "terminalsubscriptionreq",
				"<func>" + func + "</func><vericode>" + vericode + "</vericode>").get("statuscode"));
	}

	static int productSub(String serverURL, String appid, String func)
	{
		return Integer.parseInt((String) CmccOmpInit.request(serverURL, appid, "terminalsubscriptionreq",
				"<func>" + func + "</func>").get("statuscode"));
	}
}
