/*
 * Holds the one config that the core reads, and lets the loader swap in a new one.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.AdsMogoConfigData;

/**
 * Holds the config that the last load brought; empty (no rations) until then.
 */
public class AdsMogoConfigDataList {
	/**
	 * Never null, so getRationList() works before any load and gives an empty walk.
	 */
	private AdsMogoConfigData curConfigData = new AdsMogoConfigData();

	public AdsMogoConfigData getCurConfigData() {
		return curConfigData;
	}

	public void setCurConfigData(AdsMogoConfigData configData) {
		// The whole config is replaced, never merged; a load that fails leaves the old one in
		// place.
		curConfigData = configData;
	}
}
