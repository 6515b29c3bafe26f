/*
 * Holds one network entry of the mediation config; all fields are public and are set directly by
 * whoever parses the config.
 */
package com.adsmogo.model.obj;

/**
 * One network of the app's mediation config: the network type (which picks the adapter), its
 * name and key (a plain id or the network's JSON), and the counting fields sent with clicks.
 */
public class Ration {
	public String nid;
	public int type;
	public String name;
	public String key;
	public boolean testmodel;
	public boolean isCc;
	public String cc;
	public String tag;
}
