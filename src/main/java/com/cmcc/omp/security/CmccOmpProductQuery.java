/*
 * Sends a productqueryreq with no extra body to the caller's server URL and hands back the reply
 * table as CmccOmpInit.request built it.
 */
package com.cmcc.omp.security;

import java.util.Hashtable;

public class CmccOmpProductQuery 
{
	/** The server's answer on the application's products, or the failed check's code, as a table. */
	static Hashtable productQuery(String serverURL, String appid)
	{
		return CmccOmpInit.request(serverURL, appid, "productqueryreq", "");
	}
}
