/*
 * Holds one parsed mediation config: the Extra settings and the Ration list, which is empty until
 * filled.
 */
package com.adsmogo.model.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * One mediation config as the config server sends it: the extra settings and the rations in the
 * order they are tried.
 */
public class AdsMogoConfigData {
	private Extra extra = new Extra();
	/**
	 * The order of the list is the order in which networks are tried.
	 */
	private List<Ration> rationList = new ArrayList<Ration>();

	public Extra getExtra() {
		return extra;
	}

	public List<Ration> getRationList() {
		return rationList;
	}
}
