/*
 * A mutable request and result holder shared by a container, its config loader and its core. The
 * container sets the request fields before start(), the loader reads them and stores the parsed
 * config, and the core reads the rations from it.
 */
package com.adsmogo.controller.adsmogoconfigsource;

/**
 * What one ad container asks the config server for (app id, ad type, size, country, image size)
 * and the config it got back.
 */
public class AdsMogoConfigCenter {
	/**
	 * Starts empty and is filled by AdsMogoConfigLoader. AdsMogoCore reads the current rations
	 * from it on every next().
	 */
	public AdsMogoConfigDataList adsMogoConfigDataList = new AdsMogoConfigDataList();
	private String appid;
	/**
	 * Sent as "adtype"; AdsMogoLayout sets 2 for banners.
	 */
	private int adType;
	/**
	 * width and height are sent as "w" and "h"; a banner asks for 320 by 50.
	 */
	private int width;
	private int height;
	private boolean expressMode;
	private String countryCode;
	/**
	 * Set from AdsMogoScreenCalc.getPngSize and sent as "pngsize".
	 */
	private int pngSize;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setExpressMode(boolean expressMode) {
		this.expressMode = expressMode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getPngSize() {
		return pngSize;
	}

	public void setPngSize(int pngSize) {
		this.pngSize = pngSize;
	}
}
