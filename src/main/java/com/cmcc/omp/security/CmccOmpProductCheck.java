/*
 * Sends a productcheckreq with an empty body to the configured URL; only a statuscode of exactly
 * "0" yields true, and a missing code yields false.
 */
package com.cmcc.omp.security;

public class CmccOmpProductCheck 
{
	/** Whether the OMP server given at init confirms the product's licence. */
	static boolean productCheck(String appid)
	{
		return "0".equals(CmccOmpInit.request(CmccOmpInit.config.url, appid, "productcheckreq", "").get("statuscode"));
	}
}
