/*
 * Public-field holder for one app update record; every string starts as an empty string and
 * versionCode as 0, so unassigned fields read as empty rather than null.
 */
package com.adsmogo.model.obj;

/**
 * 此类为应用更新对象
 * 
 */
public class Update {
	public int versionCode = 0;
	public String packageName = "";
	public String appName = "";
	public String version = "";
	public String date = "";
	public String description = "";
	public String download_url = "";

}
