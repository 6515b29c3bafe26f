/*
 * Holds audience data in static fields that the ad networks read.
 */
package com.adsmogo.util;

import java.util.GregorianCalendar;

/**
 * The audience the networks may target; unknown unless the app sets it.
 */
public class AdsMogoTargeting {
	private static Gender gender = Gender.UNKNOWN;
	/**
	 * Null while unknown.
	 */
	private static GregorianCalendar birthDate;
	/**
	 * Null while unknown.
	 */
	private static String postalCode;

	public static Gender getGender() {
		return gender;
	}

	public static GregorianCalendar getBirthDate() {
		return birthDate;
	}

	public static String getPostalCode() {
		return postalCode;
	}
}
