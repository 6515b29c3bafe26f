/*
 * Sends a terminalsubscriptionqueryreq with an empty body to the caller's server URL and returns
 * the reply table unchanged.
 */
package com.cmcc.omp.security;

import java.util.Hashtable;

public class CmccOmpTerProductSubQuery 
{
	/** The server's answer on this terminal's subscriptions to the application, or the failed check's code, as a table. */
	static Hashtable terProductSubQuery(String serverURL, String appid)
	{
		return CmccOmpInit.request(serverURL, appid, "terminalsubscriptionqueryreq", "");
	}
}
