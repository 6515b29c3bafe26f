/*
 * Lists the gender values used for targeting.
 */
package com.adsmogo.util;

public enum Gender {
	UNKNOWN, MALE, FEMALE
}
