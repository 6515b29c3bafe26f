/*
 * Before each purchase, bk calls c(). When c() is false, bk calls b() and then reports the order
 * as failed. Otherwise bk calls b(orderId), and the adapter reports the outcome itself.
 */
package org.cocos2dx.lib;

/**
 * A billing adapter: the billing start registers it with bk, which hands it the game's purchases.
 */
public interface BillingAdapter {

	/** Whether a purchase can be made now. */
	boolean c();

	/** Buys the order; the result goes to bk.e (paid) or bk.d (failed). */
	void b(String orderId);

	/** Reports a message to bk.c. */
	void a(String message);

	/** Tells the user the network is unreachable. */
	void b();

	/** The adapter's name. */
	String d();

	void a(int result);
}
