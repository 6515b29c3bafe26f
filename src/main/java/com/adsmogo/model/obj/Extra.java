/*
 * Holds the app-wide config settings; the background defaults to white.
 */
package com.adsmogo.model.obj;

/**
 * App-wide settings of a mediation config: the ad background colour as hex without '#'.
 */
public class Extra {
	public String bgColor = "FFFFFF";
}
