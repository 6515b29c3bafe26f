/*
 * Holds a compile-time constant that isBillingEnabled returns; because it is a constant, it cannot
 * change while the app runs.
 */
package org.cocos2dx.config;

/**
 * The build's settings.
 */
public final class AppConfig {

	/** This build sells through the billing SDKs. */
	private static final boolean BILLING_ENABLED = true;

	public static boolean isBillingEnabled() {
		return BILLING_ENABLED;
	}
}
