/*
 * Provides public static entry points to the billing functions. Each method first normalises an
 * exactly 12-character appid or cashId to 18 characters by prefixing "001100". It then delegates
 * to the matching implementation class and returns that class's result unchanged. Ids of any other
 * length pass through as they are, and a null id throws NullPointerException on length().
 */
package com.cmcc.omp.security;

import android.content.Context;

import java.util.Hashtable;

public class CmccOmpSecurityInterface 
{
	/**
	 * This field is public and non-final, so getVersion returns whatever value was last assigned
	 * to it.
	 */
	public static String version = "1.1.0.20121012.sichuan";
	

	/**
	 * 本接口查询版本信息。
	 * @return 版本信息。
	 */
	public static String getVersion() {
		return version;
	}

	public static Hashtable EnablerCalling(String OmpServerUrl, String appid,
			String func, Hashtable cb,byte[] prmKey) {
		
		// 12位appid补上"001100"前缀
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		return CmccOmpEnableCalling.enablerCalling(OmpServerUrl, appid, func,
				cb,prmKey);
	}

	public static boolean ProductCheck(String appid)
	{
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		
		return CmccOmpProductCheck.productCheck(appid);
	}
	public static Hashtable GetSubVerificationUrl(String serverURL, String appid,
			String func) {
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		return CmccOmpProductSub.getSubVerificationUrl(serverURL, appid, func);
	}
	
	public static Hashtable ProductQuery(String serverURL, String appid) 
	{
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		return CmccOmpProductQuery.productQuery(serverURL, appid);
	}
	public static int ProductSubWithVeriCode(String serverURL, String appid,
			String func,String vericode) {
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		return CmccOmpProductSub.productSubWithVeriCode(serverURL, appid, func,vericode);
	}

	public static int ProductSub(String serverURL, String appid,
			String func) {
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		return CmccOmpProductSub.productSub(serverURL, appid, func);
	}
	
	public static int ProductUnsub(String ompServerurl,String appid)
	{
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		
		return CmccOmpProductUnsub.unsubscribeProduct(ompServerurl, appid);
	}
	
	public static int InitOmpEnv(Context mContext,String log_url, String cashId)
	{
		// The cashId passed to initialisation gets the same padding as the appid does in the other
		// methods.
		if(cashId.length()==12){
			cashId = "001100"+cashId;
		}
		return CmccOmpInit.initOmpEnv(mContext, log_url, cashId);
	}
	
	public static int InitOmpEnv_inappbilling(Context mContext,String log_url, String cashId){
		if(cashId.length()==12){
			cashId = "001100"+cashId;
		}
		return CmccOmpInit.initOmpEnvInAppBilling(mContext, log_url, cashId);
	}
	
	public static Hashtable TerProductSubQuery(String serverURL, String appid) 
	{
		if(appid.length()==12){
			appid = "001100"+appid;
		}
		return CmccOmpTerProductSubQuery.terProductSubQuery(serverURL, appid);
	}
}
