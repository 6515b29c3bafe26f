/*
 * Sends one enabler call to the OMP server. The parameter table becomes XML elements, with an
 * optional signature, and goes through CmccOmpInit.request.
 */
package com.cmcc.omp.security;

import java.util.Enumeration;
import java.util.Hashtable;

public class CmccOmpEnableCalling 
{
	/** Calls the enabler's function with the parameters in cb (signed with prmKey when given): the server's answer as a table. */
	static Hashtable enablerCalling(String OmpServerUrl, String appid, String func, Hashtable cb, byte[] prmKey)
	{
		StringBuffer params = new StringBuffer();
		// Hashtable order is not defined, so the parameter order, and the signature over it,
		// follows the table's hash order.
		for(Enumeration keys = cb.keys(); keys.hasMoreElements();){
			Object key = keys.nextElement();
			params.append("<" + key + ">" + cb.get(key) + "</" + key + ">");
		}
		// The signature is the HMAC token computed over the parameter XML and the saved counter.
		String sign = prmKey == null ? "" : "<prmsign>"
				+ CmccOmpInit.generateToken(params.toString(), CmccOmpSharedPreferences.getCounter(), prmKey) + "</prmsign>";
		return CmccOmpInit.request(OmpServerUrl, appid, "enablercallingreq",
				"<func>" + func + "</func><params>" + params + "</params>" + sign);
	}
}
